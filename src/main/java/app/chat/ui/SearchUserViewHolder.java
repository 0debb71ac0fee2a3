/*
 * Looks up the views of one search-result row once, when the row is created, so binding code can
 * set them directly without repeated findViewById calls.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.selbenia.gcmessenger.R;

import recycler.BaseViewHolder;

public final class SearchUserViewHolder extends BaseViewHolder {
    public final ImageView avatar;
    public final TextView guestBadge;
    public final MaterialButton messageButton;
    public final TextView name;
    public final View onlineDot;
    public final TextView statusText;
    public final TextView initial;

    /**
     * Each lookup casts to the expected widget type, so a layout whose ids point at other view
     * types fails here with a ClassCastException rather than at bind time; onlineDot is kept as a
     * plain View.
     */
    public SearchUserViewHolder(View itemView) {
        super(itemView);
        this.avatar = (ImageView) itemView.findViewById(R.id.searchUserAvatar);
        this.initial = (TextView) itemView.findViewById(R.id.searchUserInitial);
        this.name = (TextView) itemView.findViewById(R.id.searchUserName);
        this.guestBadge = (TextView) itemView.findViewById(R.id.searchUserGuestBadge);
        this.statusText = (TextView) itemView.findViewById(R.id.searchUserStatusText);
        this.onlineDot = itemView.findViewById(R.id.searchUserOnlineDot);
        this.messageButton = (MaterialButton) itemView.findViewById(R.id.searchUserMessageBtn);
    }
}
