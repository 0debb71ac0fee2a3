/*
 * Runnable whose action depends on the kind code o, with p as the object it acts on. Kind 0 runs
 * and then clears the command held in k_2's field p. Kind 12 restores RegisterActivity's submit
 * button and shows a network toast. Any other kind returns without doing anything.
 */
package androidx.activity;

import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.RegisterActivity;

/**
 * Stand-in for a mixed dispatch class (like o_2): the kind decides what run() does with p.
 * Kind 0 is k_2's frame callback, kind 12 RegisterRequestTask's network failure, kind 15 the
 * settling runnable ResultHolder builds for a side sheet.
 */
public final class j_2 implements Runnable {
    public final int o;
    public final Object p;

    public j_2(int kind, Object target) {
        this.o = kind;
        this.p = target;
    }

    @Override
    public final void run() {
        switch (this.o) {
            case 0: {
                // Runs the command k_2 was given once, on the next animation frame.
                k_2 executor = (k_2) this.p;
                Runnable command = executor.p;
                if (command != null) {
                    command.run();
                    // Clearing p after running makes the command one-shot: a second run finds null
                    // and does nothing until a new command is stored.
                    executor.p = null;
                }
                break;
            }
            case 12: {
                // The registration request failed before an answer came: the submit button is
                // put back and the network failure is shown.
                RegisterActivity activity = (RegisterActivity) this.p;
                MaterialButton submitButton = activity.submitButton;
                submitButton.setEnabled(true);
                // The button is re-enabled with its register label so the user can submit again.
                submitButton.setText(activity.getString(R.string.action_register_account));
                Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                // Kind 15: ResultHolder only builds it; the side sheet's settling is left to
                // SideSheetBehavior itself.
                break;
        }
    }
}
