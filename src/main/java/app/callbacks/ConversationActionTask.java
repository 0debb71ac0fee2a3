/*
 * Runs one conversation action chosen by a code: deleting a conversation, the UI follow-up of a
 * delete, toggling a favourite, or fetching report reasons. The network branches call requestJson
 * on the calling thread and post every visible result through runOnUiThread. Only branch 1 touches
 * views directly, and the delete branch schedules a new instance with code 1 for that. Replies are
 * read with opt getters, so a missing success flag counts as failure. Any thrown exception becomes
 * a MainActivityAction posted to the UI thread.
 */
package app.callbacks;

import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class ConversationActionTask implements Runnable {

    public final int action;

    public final MainActivity activity;

    public final ConversationSummary summary;

    /**
     * The conversation's user id is the only value the network branches send; the UI branch
     * compares it with the open conversation.
     */
    public ConversationActionTask(MainActivity mainActivity, ConversationSummary conversationSummary, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.summary = conversationSummary;
    }

    @Override
    public final void run() {
        int action = this.action;
        ConversationSummary conversationSummary = this.summary;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultState = MainActivity.defaultState;
                try {
                    // The server identifies the conversation by the other user's id, sent as a
                    // string.
                    Map singletonMap = Collections.singletonMap("user_id", String.valueOf(conversationSummary.getUserId()));
                    JSONObject response = mainActivity.requestJson("POST", "api/mobile/delete-conversation", singletonMap);
                    if (response.optBoolean("success", false)) {
                        mainActivity.runOnUiThread(new ConversationActionTask(mainActivity, conversationSummary, 1));
                        return;
                    }
                    // A refusal shows the server's message.
                    mainActivity.runOnUiThread(new ResponseTask(mainActivity, response, 0));
                    return;
                } catch (Exception unused) {
                    mainActivity.runOnUiThread(new MainActivityAction(mainActivity, 3));
                    return;
                }
            }
            case 1: {
                int defaultState = MainActivity.defaultState;
                Toast.makeText(mainActivity, mainActivity.getString(R.string.conversation_deleted), Toast.LENGTH_SHORT).show();
                // The selection is cleared and the list shown only when the deleted conversation
                // is the one open in the chat pane; the list is refreshed either way.
                ConversationSummary conversationSummary2 = mainActivity.selectedConversation;
                if (conversationSummary2 != null && conversationSummary2.getUserId() == conversationSummary.getUserId()) {
                    mainActivity.selectedConversation = null;
                    mainActivity.showConversationList(true);
                }
                mainActivity.refreshConversations(false, false);
                return;
            }
            case 2: {
                int defaultState = MainActivity.defaultState;
                try {
                    Map singletonMap2 = Collections.singletonMap("user_id", String.valueOf(conversationSummary.getUserId()));
                    JSONObject requestJson = mainActivity.requestJson("POST", "api/mobile/toggle-favourite", singletonMap2);
                    if (requestJson.optBoolean("success", false)) {
                        // is_favourite equal to 1 passes true; a missing value reads as 0 and so
                        // passes false.
                        mainActivity.runOnUiThread(new MainUiUpdater(mainActivity, requestJson.optInt("is_favourite", 0) == 1));
                        return;
                    }
                    // A reply whose success flag is false or missing ends here without any message
                    // to the user.
                    return;
                } catch (Exception unused2) {
                    mainActivity.runOnUiThread(new MainActivityAction(mainActivity, 22));
                    return;
                }
            }
            default: {
                int defaultState = MainActivity.defaultState;
                try {
                    Map singletonMap3 = Collections.singletonMap("report_type", "2");
                    JSONObject requestJson2 = mainActivity.requestJson("POST", "api/mobile/report-reasons", singletonMap3);
                    if (!requestJson2.optBoolean("success", false)) {
                        // Without success, the server's message is shown, or the network error
                        // text when the reply carries none.
                        String optString = requestJson2.optString("message", mainActivity.getString(R.string.error_network));
                        mainActivity.runOnUiThread(new ServerTask(mainActivity, optString, 4));
                        return;
                    }
                    JSONArray optJSONArray = requestJson2.optJSONArray("reasons");
                    // A reply without a reasons array is treated as an empty list, so the UI
                    // branch still runs and receives zero reasons.
                    if (optJSONArray == null) {
                        optJSONArray = new JSONArray();
                    }
                    ArrayList arrayList = new ArrayList();
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            int optInt = optJSONObject.optInt("id", 0);
                            String optString2 = optJSONObject.optString("title", "");
                            // Entries need a positive id and a non-blank title. For [{id 3, title
                            // Spam}, {id 0, title Other}, {id 5, blank title}], only
                            // ReportReason(3, Spam) is kept. Entries that are not objects are
                            // skipped.
                            if (optInt > 0 && !StringsKt.isBlank(optString2)) {
                                arrayList.add(new ReportReason(optInt, optString2));
                            }
                        }
                    }
                    // The filtered list travels to the UI thread together with the conversation
                    // being reported.
                    mainActivity.runOnUiThread(new UiThreadTask(mainActivity, arrayList, conversationSummary, 4));
                    return;
                } catch (Exception unused3) {
                    mainActivity.runOnUiThread(new MainActivityAction(mainActivity, 21));
                    return;
                }
            }
        }
    }
}
