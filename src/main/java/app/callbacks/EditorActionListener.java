/*
 * Turns the keyboard's done action in a text field into a submit call on the login or register
 * screen. The kind fixed at construction picks the handler: 0 calls attemptLogin, 1 calls
 * attemptGuestLogin, and any other value casts the target to RegisterActivity and calls
 * submitRegistration.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.RegisterActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final int kind;
    public final AppCompatActivity target;

    public EditorActionListener(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(final TextView it, final int actionId, KeyEvent event) {
        // Each branch casts target to the screen class its kind expects. A kind paired with the
        // wrong activity throws ClassCastException on the first editor action.
        switch (this.kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.target;
                int flags = LoginActivity.DEFAULT_FLAGS;
                // 6 is EditorInfo.IME_ACTION_DONE. Returning true marks the event as consumed,
                // while false leaves other actions, such as next, to the default handling.
                if (actionId == 6) {
                    activity.attemptLogin();
                    return true;
                } else {
                    return false;
                }
            }
            case 1: {
                LoginActivity activity = (LoginActivity) this.target;
                int flags = LoginActivity.DEFAULT_FLAGS;
                if (actionId == 6) {
                    activity.attemptGuestLogin();
                    return true;
                } else {
                    return false;
                }
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.target;
                int a = RegisterActivity.ZERO;
                if (actionId == 6) {
                    activity.submitRegistration();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
