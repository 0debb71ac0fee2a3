/*
 * Forwards a popup-menu click on a conversation row to a two-argument handler, passing the chosen
 * item and the summary fixed when the listener was built.
 */
package app.chat.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.selbenia.gcmessenger.model.ConversationSummary;

import kotlin.jvm.functions.Function2;

/**
 * Hands a click in a conversation row's menu to the menu handler (util.ConversationMenuHandler)
 * with the row's conversation.
 */
public final class ConversationMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final Function2 handler;
    public final ConversationSummary summary;

    public ConversationMenuClickListener(Function2 handler, ConversationSummary summary) {
        this.handler = handler;
        this.summary = summary;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.handler.invoke(item, this.summary);
        // Returning true tells PopupMenu the click is consumed, and whatever the handler returns
        // is ignored.
        return true;
    }
}
