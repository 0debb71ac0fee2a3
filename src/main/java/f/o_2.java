package f;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Start-up theme call of the activities (met as base.ThemeUtils.applyTheme and f.AppInit.init too).
 * The activities force the dark_mode preference to true right before it, so the app runs dark:
 * AppCompat's default night mode is set to yes.
 */
public final class o_2 {
    private o_2() {
    }

    public static void l() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }
}
