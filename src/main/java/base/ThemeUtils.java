/*
 * Sets the process-wide default night mode to always dark. AppCompat applies it to every AppCompat
 * activity and recreates any started ones when the mode changes.
 */
package base;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Start-up theme call of the activities. The activities force the dark_mode preference to true
 * right before it, so the app runs dark: AppCompat's default night mode is set to yes.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void applyTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
