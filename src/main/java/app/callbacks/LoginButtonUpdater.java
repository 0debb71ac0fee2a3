/*
 * Restores a login button after a login attempt ends and then passes the attempt's data on. Posted
 * to the UI thread, variant 0 re-enables the guest button and resets its label to the
 * continue-as-guest text. Any other variant does the same to the regular login button, using the
 * login label. Both variants then call handleLoginResult with the stored email, password and
 * remember-me flag.
 */
package app.callbacks;

import android.widget.TextView;

import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginButtonUpdater implements Runnable {
    /**
     * 0 selects the guest button; any other value selects the regular login button.
     */
    public final int variant;
    public final LoginActivity activity;
    public final boolean rememberMe;
    public final String email;
    public final String password;

    public LoginButtonUpdater(LoginActivity activity, boolean rememberMe, String email, String password, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.rememberMe = rememberMe;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                LoginActivity activity = this.activity;
                // The field is read and checked twice; Intrinsics.throwUninitializedPropertyAccessException reports the
                // missing view by name.
                if (activity.guestLoginButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("guestLoginButton");
                    throw null;
                } else {
                    activity.guestLoginButton.setEnabled(true);
                    TextView guestLoginButton = activity.guestLoginButton;
                    if (guestLoginButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("guestLoginButton");
                        throw null;
                    } else {
                        guestLoginButton.setText(activity.getString(R.string.action_continue_guest));
                        // The button is re-enabled and relabelled before handleLoginResult runs,
                        // so its state is restored whatever that call then does.
                        activity.handleLoginResult(email, password, rememberMe);
                        return;
                    }
                }
            }
            default: {
                LoginActivity activity = this.activity;
                // A null here means the activity's late-initialized button was never assigned; the
                // Kotlin intrinsic throws with the property name instead of letting a
                // NullPointerException occur later.
                if (activity.loginButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loginButton");
                    throw null;
                } else {
                    activity.loginButton.setEnabled(true);
                    TextView loginButton = activity.loginButton;
                    if (loginButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loginButton");
                        throw null;
                    } else {
                        loginButton.setText(activity.getString(R.string.action_login));
                        activity.handleLoginResult(email, password, rememberMe);
                        return;
                    }
                }
            }
        }
    }
}
