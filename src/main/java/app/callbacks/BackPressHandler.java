/*
 * Back-press callback for MainActivity, enabled from construction, that picks its action from
 * which panel is visible. The chat panel is checked before the conversations panel, so an open
 * chat returns to the list even if both report visible. Only when neither is visible does it also
 * reset the bottom navigation to messages.
 */
package app.callbacks;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

/**
 * MainActivity's back handling, registered with the back dispatcher: from a chat back to the list
 * (as the chat toolbar's back does), from another panel back to the list with the messages item
 * selected (as the panels' toolbars do), from the list out of the app.
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressHandler(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity activity = this.activity;
        if (activity.chatPanel.getVisibility() == View.VISIBLE) {
            activity.showConversationList(true);
        } else if (activity.conversationsPanel.getVisibility() == View.VISIBLE) {
            activity.finish();
        } else {
            activity.showConversationList(true);
            activity.bottomNav.setSelectedItemId(R.id.nav_messages);
        }
    }
}
