/*
 * Fetches the conversation list with a GET to api/mobile/conversations on whatever thread runs it,
 * parses the members array and posts the parsed list with the showList flag to the UI thread. Any
 * exception in the request or parsing instead posts a failure updater that carries withRetry.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import kotlin.collections.MapsKt;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConversationsLoader implements Runnable {

    public final MainActivity activity;
    public final boolean withRetry;
    public final boolean showList;

    public ConversationsLoader(MainActivity activity, boolean withRetry, boolean showList) {
        this.activity = activity;
        this.withRetry = withRetry;
        this.showList = showList;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean withRetry = this.withRetry;
        boolean showList = this.showList;
        try {
            int defaultState = MainActivity.defaultState;
            JSONObject response = activity.requestJson("GET", "api/mobile/conversations", MapsKt.emptyMap());
            JSONArray array = response.optJSONArray("members");
            // A response without a members array counts as an empty list rather than a failure.
            if (array == null) {
                array = new JSONArray();
            }
            List<ConversationSummary> parsed = MainActivity.parseConversations(array);
            activity.runOnUiThread(new com.google.firebase.messaging.u_2(activity, parsed, showList));
        } catch (Exception ex) {
            activity.runOnUiThread(new MainUiUpdater(1, activity, withRetry));
        } finally {
            // Runs on success and on failure alike, and is queued after the outcome runnable.
            if (withRetry) {
                activity.runOnUiThread(new MainActivityAction(activity, 13));
            }
        }
    }
}
