/*
 * Identifies a preference by its name alone: equals and hashCode use the name, so two separately
 * built keys with the same name find the same map entry. toString prints the bare name.
 */
package prefs;

/**
 * Stand-in for DataStore's Preferences.Key: a named key; keys with the same name are equal.
 */
public class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PreferencesKey && name.equals(((PreferencesKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
