/*
 * Handles the keyboard action of two text fields, chosen by mode: mode 0 sends the typed text to
 * the selected conversation's user, and any other mode submits the typed username. Both read and
 * trim the field and show a toast on missing input. Otherwise they turn on the loading state and
 * hand the work to the activity's background executor.
 */
package app.callbacks;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import androidx.activity.l_2;

import kotlin.text.StringsKt;

// Editor action listener: mode 0 sends a message, any other mode submits the username
public final class EditorActionListener2 implements TextView.OnEditorActionListener {
    public final int mode;
    public final MainActivity activity;

    public EditorActionListener2(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                // Key 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN. A null event, as
                // from an IME action button, passes through.
                if (event != null) {
                    if (event.getKeyCode() != 66 || event.getAction() != 0) {
                        return false;
                    }
                }
                ConversationSummary conversation = activity.selectedConversation;
                Integer receiver = conversation != null ? conversation.getUserId() : null;
                if (receiver == null) {
                    Toast.makeText(activity, activity.getString(R.string.error_select_conversation), Toast.LENGTH_SHORT).show();
                } else {
                    Editable text = activity.messageInput.getText();
                    String trimmed = text != null ? StringsKt.trim(text.toString()).toString() : null;
                    String textStr = trimmed != null ? trimmed : "";
                    // Blank text sends nothing and shows no toast, yet the action is still
                    // consumed below.
                    if (!StringsKt.isBlank(textStr)) {
                        int receiverId = receiver;
                        // stopRequested is set before the task is queued, so while it stays true a
                        // repeated Enter queues no second send. This listener never clears it.
                        if (!activity.stopRequested) {
                            activity.stopRequested = true;
                            activity.setLoading(true);
                            activity.backgroundExecutor.execute(new l_2(activity, receiverId, textStr, 4));
                        }
                    }
                }
                // Returning true consumes the action even when a toast was shown or nothing was
                // sent.
                return true;
            }
            default: {
                MainActivity activity = this.activity;
                // As in mode 0, only key-down of key 66 passes, so key-up does not submit a
                // second time; null events pass.
                if (event != null && (event.getKeyCode() != 66 || event.getAction() != 0)) {
                    return false;
                }
                Editable text = activity.usernameInput.getText();
                String trimmed = text != null ? StringsKt.trim(text.toString()).toString() : null;
                String username = trimmed != null ? trimmed : "";
                if (StringsKt.isBlank(username)) {
                    Toast.makeText(activity, activity.getString(R.string.error_username_required), Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed name is passed, so surrounding spaces never reach ServerTask.
                    activity.setLoading(true);
                    activity.backgroundExecutor.execute(new ServerTask(activity, username, 1));
                }
                return true;
            }
        }
    }
}
