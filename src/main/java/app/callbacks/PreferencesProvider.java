/*
 * Lazily supplies shared preferences for the login or register screen. invoke casts the owner by
 * kind (0 for LoginActivity, any other value for RegisterActivity) and returns that activity's
 * preferences.
 */
package app.callbacks;

import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.RegisterActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

/**
 * Both kinds open the same preferences file, "selbenia_app", in mode 0 (MODE_PRIVATE). The login
 * and register screens therefore share stored values.
 */
public final class PreferencesProvider implements Function0 {
    /**
     * Must match the owner's class; otherwise invoke throws ClassCastException.
     */
    public final int kind;
    public final AppCompatActivity owner;

    public PreferencesProvider(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.owner;
                int flags = LoginActivity.DEFAULT_FLAGS;
                return activity.getSharedPreferences("selbenia_app", 0);
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.owner;
                int a = RegisterActivity.ZERO;
                return activity.getSharedPreferences("selbenia_app", 0);
            }
        }
    }
}
