/*
 * Holds the views of one conversation-list row. They are looked up once when the holder is
 * created, so binding a recycled row reuses them instead of searching its layout again.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.gcmessenger.R;

import recycler.BaseViewHolder;

/** One row of the conversation list (layout item_conversation). */
public final class ConversationViewHolder extends BaseViewHolder {
    public final ImageView avatar;
    public final TextView initial;
    public final TextView name;
    public final TextView guestBadge;
    public final TextView preview;
    public final TextView time;
    public final TextView unreadCount;
    public final View onlineDot;
    public final ImageView favourite;
    public final View menuButton;

    /**
     * Each cast must match the widget type in the layout, or construction throws
     * ClassCastException. An id missing from the layout leaves its field null, which only surfaces
     * when a binder touches it.
     */
    public ConversationViewHolder(View itemView) {
        super(itemView);
        this.avatar = (ImageView) itemView.findViewById(R.id.conversationAvatar);
        this.initial = (TextView) itemView.findViewById(R.id.conversationInitial);
        this.name = (TextView) itemView.findViewById(R.id.conversationName);
        this.guestBadge = (TextView) itemView.findViewById(R.id.conversationGuestBadge);
        this.preview = (TextView) itemView.findViewById(R.id.conversationPreview);
        this.time = (TextView) itemView.findViewById(R.id.conversationTime);
        this.unreadCount = (TextView) itemView.findViewById(R.id.conversationUnread);
        this.onlineDot = itemView.findViewById(R.id.conversationOnlineDot);
        this.favourite = (ImageView) itemView.findViewById(R.id.conversationFavourite);
        this.menuButton = itemView.findViewById(R.id.conversationMenuButton);
    }
}
