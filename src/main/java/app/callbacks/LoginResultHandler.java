/*
 * Receives the outcome of a login attempt as three untyped arguments (remember-me flag, email and
 * password) and hands them to a LoginButtonUpdater posted to the UI thread. Kind 0 picks the
 * guest-button variant, and any other kind picks the regular button.
 */
package app.callbacks;

import com.selbenia.gcmessenger.LoginActivity;

import callbacks.LoginCallback;

import kotlin.Unit;

public final class LoginResultHandler implements LoginCallback {
    public final int kind;
    public final LoginActivity activity;

    public LoginResultHandler(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object onLoginResult(Object a1, Object a2, Object a3) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // The casts fix the argument order: a1 must be a Boolean and a2 and a3 Strings. A null a1
        // throws when it is unboxed.
        boolean rememberMe = (Boolean) a1;

        String email = (String) a2;
        String password = (String) a3;
        int flags = LoginActivity.DEFAULT_FLAGS;
        LoginActivity activity;
        switch (kind) {
            case 0:
                activity = this.activity;
                Runnable guestUpdate = new LoginButtonUpdater(activity, rememberMe, email, password, 0);
                activity.runOnUiThread(guestUpdate);
                break;
            default:
                activity = this.activity;
                Runnable loginUpdate = new LoginButtonUpdater(activity, rememberMe, email, password, 1);
                activity.runOnUiThread(loginUpdate);
        }

        // Unit is returned because the callback is typed to return Object, in the way a Kotlin
        // function returning nothing is.
        return unit;
    }
}
