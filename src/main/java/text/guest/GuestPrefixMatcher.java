/*
 * Recognises guest display names by a case-insensitive prefix after trimming, decides whether a
 * chat pair involves a guest, and strips that prefix for display. isGuestPairDefault fills in
 * defaults chosen by mask bits, then delegates.
 */
package text.guest;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class GuestPrefixMatcher {
    public static final List guestPrefixes = CollectionsKt.listOf(new String[]{"gæst-", "guest-"});

    public static final boolean isGuestName(String name) {
        if (!StringsKt.isBlank(name)) {
            // Locale.ROOT keeps lowercasing independent of the device locale, so "  Guest-Ann"
            // becomes "guest-ann" and matches.
            String trimmedName = StringsKt.trim(name).toString().toLowerCase(Locale.ROOT);
            for (String prefix : (List<String>) guestPrefixes) {
                if (trimmedName.startsWith(prefix)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static final boolean isGuestPair(String aName, String bName, Integer chatType) {
        // Chat type 3 is a guest pair whatever the names. A null or other type needs at least one
        // guest name.
        if (chatType == null || chatType != 3) {
            if (!isGuestName(aName) && !isGuestName(bName)) {
                return false;
            }

            return true;
        }

        return true;
    }

    public static final String stripGuestPrefix(String displayName) {
        String trimmed = StringsKt.trim(displayName).toString();
        if (StringsKt.isBlank(trimmed)) {
            return "";
        }

        String lowerName = trimmed.toLowerCase(Locale.ROOT);

        for (String prefix : (List<String>) guestPrefixes) {
            if (lowerName.startsWith(prefix)) {
                // The original-case text after the prefix is returned, so "Guest- Ann" gives
                // "Ann". A prefix-only name like "guest-" breaks out and falls back to the whole
                // trimmed name.
                String candidate = StringsKt.trim(trimmed.substring(prefix.length())).toString();
                if (!StringsKt.isBlank(candidate)) {
                    return candidate;
                }
                break;
            }
        }

        return trimmed;
    }

    // Applies the default arguments selected by the mask bits.
    public static boolean isGuestPairDefault(String aName, String bName, Integer chatType, int mask) {
        // Bit 2 resets bName to "" and bit 4 resets chatType to null, while aName has no default.
        if ((mask & 2) != 0) {
            bName = "";
        }

        if ((mask & 4) != 0) {
            chatType = null;
        }

        return isGuestPair(aName, bName, chatType);
    }
}
