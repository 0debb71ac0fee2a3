/*
 * Click listener with three behaviours picked by an action code: resetting the filter chips to
 * all, opening a conversation's context menu, and forwarding a tap on a message to the adapter's
 * listener. owner and processName hold the two objects each branch casts to its own types, so the
 * order they are passed in matters for each code.
 */
package app.callbacks;

import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.chip.Chip;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.PrivateMessage;

import java.util.ArrayList;
import java.util.Iterator;

import app.chat.ui.ConversationMenuClickListener;
import app.chat.ui.ConversationViewHolder;
import app.chat.ui.MessageAdapter;
import kotlin.jvm.functions.Function2;
import util.ConversationMenuHandler;

public final class ViewClickAction implements View.OnClickListener {

    public final int action;

    public final Object owner;

    public final Object processName;

    /**
     * Fixes action 1 with the conversation as owner and the handler as processName; the handler is
     * cast to Function2 on click, so it has to be one.
     */
    public ViewClickAction(ConversationViewHolder holder, ConversationSummary conversationSummary, ConversationMenuHandler menuHandler) {
        this.action = 1;
        this.owner = conversationSummary;
        this.processName = menuHandler;
    }

    /**
     * For action 0, owner is the list of chips and processName the activity. For codes above 1,
     * owner is the MessageAdapter and processName the PrivateMessage.
     */
    public ViewClickAction(int action, Object obj, Object obj2) {
        this.action = action;
        this.owner = obj;
        this.processName = obj2;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object obj = this.processName;
        Object obj2 = this.owner;
        switch (action) {
            case 0: {
                ArrayList arrayList = (ArrayList) obj2;
                MainActivity mainActivity = (MainActivity) obj;
                int defaultState = MainActivity.defaultState;
                // Every chip in the list is unchecked first and chipAll is checked afterwards, so
                // chipAll ends up checked even if it is in the list.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((Chip) it.next()).setChecked(false);
                }
                mainActivity.chipAll.setChecked(true);
                MainActivity.updateChipStyles(mainActivity);
                mainActivity.applyFilters();
                return;
            }
            case 1: {
                final ConversationSummary conversationSummary = (ConversationSummary) obj2;
                final Function2 menuListener = (Function2) obj;
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.conversation_context_menu, popupMenu.getMenu());
                // Ved at bruge reflection til at tvinge iconerne til at blive vist
                try {
                    java.lang.reflect.Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    Object menuPopupHelper = mPopup.get(popupMenu);
                    // If the field or method is absent, the exception is swallowed and the menu
                    // simply shows without forced icons.
                    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                } catch (Exception ignored) {}
                // Opdater titler dynamisk baseret på status
                android.view.MenuItem muteItem = popupMenu.getMenu().findItem(R.id.menu_mute);
                if (muteItem != null) {
                    // Titles follow the conversation's current state, so a muted conversation
                    // offers unmute and a blocked one offers unblock; a missing item is skipped.
                    muteItem.setTitle(view.getContext().getString(conversationSummary.getMuted() ? R.string.action_unmute : R.string.action_mute));
                }
                android.view.MenuItem blockItem = popupMenu.getMenu().findItem(R.id.menu_block);
                if (blockItem != null) {
                    blockItem.setTitle(view.getContext().getString(conversationSummary.getBlocked() ? R.string.action_unblock : R.string.action_block));
                }
                // The chosen item goes to ConversationMenuClickListener with the handler and this
                // conversation.
                popupMenu.setOnMenuItemClickListener(new ConversationMenuClickListener(menuListener, conversationSummary));
                popupMenu.show();
                return;
            }
            default: {
                MessageAdapter msdAdapter = (MessageAdapter) obj2;
                PrivateMessage privateMessage = (PrivateMessage) obj;
                // Only messages whose id is in revealedIds reach the listener. A tap on any other
                // message, or a tap with no listener set, does nothing.
                if (msdAdapter.revealedIds.contains(privateMessage.getId())) {
                    ChatActionCallback listener = msdAdapter.listener;
                    if (listener != null) {
                        listener.invoke(privateMessage);
                    }
                }
                return;
            }
        }
    }
}
