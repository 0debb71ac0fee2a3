/*
 * Ties each consent source to the single character written for it, kept in the final code field.
 */
package measurement;

/**
 * Stand-in for the measurement library's consent sources; each writes one code character.
 */
public enum ConsentStatus {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
