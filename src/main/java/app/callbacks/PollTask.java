/*
 * Two self-repeating polls on the activity's main handler. Action 0 refreshes the conversation
 * list and the open chat every 5 seconds while a user id is set. Any other action runs
 * MainActivityAction 7 on the background executor every 60 seconds while an auth token is present.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import kotlin.text.StringsKt;

public final class PollTask implements Runnable {

    public final int action;

    public final MainActivity activity;

    public PollTask(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultState = MainActivity.defaultState;
                if (mainActivity.currentUserId > 0) {
                    mainActivity.refreshConversations(false, false);
                    ConversationSummary conversationSummary = mainActivity.selectedConversation;
                    if (conversationSummary != null) {
                        mainActivity.loadChatMessages(conversationSummary.getUserId(), false);
                    }
                }
                // Reposting this same instance keeps the loop going even while logged out. Each
                // extra initial post starts another parallel loop, and only removing the callback
                // from mainHandler stops it.
                mainActivity.mainHandler.postDelayed(this, 5000L);
                return;
            }
            default: {
                int defaultState = MainActivity.defaultState;
                if (!StringsKt.isBlank(mainActivity.authToken)) {
                    mainActivity.backgroundExecutor.execute(new MainActivityAction(mainActivity, 7));
                }
                mainActivity.mainHandler.postDelayed(this, 60000L);
                return;
            }
        }
    }
}
