/*
 * Serves two buttons of the registration screen by action code: action 0 closes the activity, and
 * every other code calls submitRegistration on it.
 */
package app.callbacks;

import android.view.View;

import com.selbenia.gcmessenger.RegisterActivity;

// Click listeners for register navigation: 0 closes the screen, anything else submits the form
public final class RegisterNavClickListener implements View.OnClickListener {
    public final int action;
    public final RegisterActivity activity;

    public RegisterNavClickListener(RegisterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 0, including negative ones, submits the form.
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                activity.submitRegistration();
                break;
        }
    }
}
