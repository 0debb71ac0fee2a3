/*
 * Routes clicks on the login screen's controls by the kind fixed at construction. Kinds 0 and 2
 * both open the registration screen, and 1 opens a password-reset web page through a VIEW intent.
 * Kind 3 starts a normal login, and any other value starts a guest login.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.RegisterActivity;

public final class LoginClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View it) {
        int flags = LoginActivity.DEFAULT_FLAGS;
        switch (this.kind) {
            case 0: {
                LoginActivity activity = this.activity;
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                return;
            }
            case 1: {
                LoginActivity activity = this.activity;
                // The implicit VIEW intent goes to whichever installed app handles web addresses.
                // If no app matches, Android's startActivity throws ActivityNotFoundException to
                // this caller.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://site.example/forgot_password")));
                return;
            }
            case 2: {
                LoginActivity activity = this.activity;
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                return;
            }
            case 3: {
                LoginActivity activity = this.activity;
                activity.attemptLogin();
                return;
            }
            default: {
                LoginActivity activity = this.activity;
                activity.attemptGuestLogin();
                return;
            }
        }
    }
}
