/*
 * Kind 1 scans a text for the earliest delimiter at or after a start index and returns its
 * position and length for DelimitedRangesSequence. Any other kind handles a conversation menu
 * click for the payload activity. Mute and block run toggle on the activity's background executor,
 * which posts either the new state or a failure action back through runOnUiThread. Delete only
 * opens a confirmation dialog, whose ConfirmDeleteListener does the work. Report hands the summary
 * to a ConversationActionTask on the same executor.
 */
package app.callbacks;

import android.view.MenuItem;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.u_2;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import app.callbacks.ConfirmDeleteListener;
import app.callbacks.ConversationActionTask;
import app.callbacks.MainActivityAction;
import kotlin.Unit;
import util.ConversationMenuHandler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import kotlin.Pair;
import text.DelimitedRangesSequence;

/**
 * Two-argument function chosen by kind. Kind 1 (payload: the delimiter list) finds the next
 * delimiter in a text from an index, as (index, length), for DelimitedRangesSequence. Kind 2 (payload: the
 * MainActivity) is the conversation menu's handler: mute and block toggle on the server, delete
 * asks first, report loads the reasons for the report dialog.
 */
public final class MainActivityFunction implements ConversationMenuHandler {
    public final int kind;
    public final Object payload;

    public MainActivityFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke(Object first, Object second) {
        if (this.kind == 1) {
            List delimiters = (List) this.payload;
            String input = first.toString();
            int startIndex = ((Number) second).intValue();
            int bestIndex = -1;
            String best = null;
            for (Object delimiter : delimiters) {
                int index = input.indexOf((String) delimiter, startIndex);
                // A strictly smaller index is needed to replace the best, so on a tie the
                // delimiter earlier in the list wins. Example: input "a;b,c", delimiters [",",
                // ";"] and start 0 find "," at 3 and ";" at 1, giving (1, 1).
                if (index >= 0 && (best == null || index < bestIndex)) {
                    bestIndex = index;
                    best = (String) delimiter;
                }
            }
            // Null means no delimiter occurs at or after the start index.
            return best == null ? null : new Pair(bestIndex, best.length());
        }
        // Every kind other than 1 is treated as the menu handler: first is the clicked MenuItem
        // and second is the row's ConversationSummary.
        MainActivity activity = (MainActivity) this.payload;
        ConversationSummary summary = (ConversationSummary) second;
        int itemId = ((MenuItem) first).getItemId();
        if (itemId == R.id.menu_mute) {
            // The network request runs off the UI thread; toggle posts its outcome back with
            // runOnUiThread.
            activity.backgroundExecutor.execute(() -> toggle(activity, summary, "api/mobile/toggle-mute", "is_muted"));
        } else if (itemId == R.id.menu_block) {
            activity.backgroundExecutor.execute(() -> toggle(activity, summary, "api/mobile/toggle-block", "is_blocked"));
        } else if (itemId == R.id.menu_delete) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.menu_title_delete)
                    .setMessage(activity.getString(R.string.delete_conversation_confirm, summary.getDisplayName()))
                    .setPositiveButton(R.string.delete_confirm_yes, new ConfirmDeleteListener(activity, summary))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        } else if (itemId == R.id.menu_report) {
            activity.backgroundExecutor.execute(new ConversationActionTask(activity, summary, 3));
        }
        // Unit is returned for every item, including ids none of the branches match.
        return Unit.INSTANCE;
    }

    /** Toggles mute or block like toggle-favourite; the answer's key holds the new state. */
    private static void toggle(MainActivity activity, ConversationSummary summary, String path, String key) {
        try {
            Map params = Collections.singletonMap("user_id", String.valueOf(summary.getUserId()));
            JSONObject response = activity.requestJson("POST", path, params);
            // A response without success true changes nothing and shows no error; only an
            // exception reaches the failure action.
            if (response.optBoolean("success", false)) {
                // optInt(key, 0) == 1 turns the server's flag into a boolean, and a missing key
                // counts as false.
                activity.runOnUiThread(new u_2(3, key, activity, response.optInt(key, 0) == 1));
            }
        } catch (Exception e) {
            // Any failure, including a network or JSON error, runs MainActivityAction kind 22 on
            // the UI thread.
            activity.runOnUiThread(new MainActivityAction(activity, 22));
        }
    }
}
