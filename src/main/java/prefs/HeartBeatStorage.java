/*
 * Manages heart-beat records in a MutablePreferences map. Each user agent's key maps to a set of
 * day strings, next to a count and a last-used date under fixed keys. formatTimestamp turns epoch
 * millis into the day string stored in those sets, and update removes one such day from the set
 * that holds it.
 */
package prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import prefs.PreferencesKey;
import prefs.MutablePreferences;

/**
 * Library leftover: Firebase's heart-beat storage (firebase-common's HeartBeatInfoStorage, not
 * public) with the members CallbackFunction and CallbackResult use. The stored preferences hold
 * one set of dates per user agent, the heart-beat count and the last stored date.
 */
public final class HeartBeatStorage {
    public static final PreferencesKey countKey = new PreferencesKey("fire-count");
    public static final PreferencesKey LAST_USED_DATE_KEY = new PreferencesKey("last-used-date");

    /** The UTC day of millis as the stored dates write it. */
    public String formatTimestamp(long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The UTC zone
        // makes 86399999 millis format as 1970-01-01 on any device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Removes date from the user agent's set that holds it, and the set once it is empty. */
    public void update(MutablePreferences map, String date) {
        // Iterates over asMap's copy, so removing from backingMap inside the loop cannot raise
        // ConcurrentModificationException.
        for (Map.Entry<PreferencesKey, Object> entry : map.asMap().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(date)) {
                // Works on a copy of the set, so the stored set is never changed in place.
                Set<Object> dates = new HashSet<>((Set) entry.getValue());
                dates.remove(date);
                if (dates.isEmpty()) {
                    // Called by hand because the removal goes straight to backingMap and so
                    // bypasses put's own check.
                    map.checkMutable();
                    map.backingMap.remove(entry.getKey());
                } else {
                    map.put(entry.getKey(), dates);
                }
                // Stops at the first set that holds the date; any other set containing it keeps
                // it.
                return;
            }
        }
    }
}
