/*
 * Compares an old and a new list for DiffUtil in one of three modes fixed at construction: 0 for
 * private messages, 1 for search users, and any other value for conversation summaries. List sizes
 * and content equality work the same way in every mode, using null-safe equals on whole items.
 * Only the identity test differs by item type.
 */
package app.chat.ui;

import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.PrivateMessage;
import com.selbenia.gcmessenger.model.SearchUser;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class MessageDiffCallback extends DiffUtil.Callback {
    public final int mode;
    public final List newItems;
    public final List oldItems;

    /**
     * The mode must match the element type of both lists, or areItemsTheSame throws a
     * ClassCastException.
     */
    public MessageDiffCallback(List oldList, List newList, int i) {
        this.mode = i;
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public final int getOldListSize() {
        switch (this.mode) {
            case 0:
                return this.oldItems.size();
            case 1:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.mode) {
            case 0:
                return this.newItems.size();
            case 1:
                return this.newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.mode) {
            case 0:
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // old item.
                return Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            case 1:
                return Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            default:
                return Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (this.mode) {
            case 0:
                PrivateMessage oldItem = (PrivateMessage) this.oldItems.get(oldItemPosition);
                PrivateMessage newItem = (PrivateMessage) this.newItems.get(newItemPosition);
                // Messages without a server id yet are matched by their fields
                if (oldItem.getId() <= 0 || newItem.getId() <= 0) {
                    // Suppose a message is shown with id 0 and the server copy arrives with id 57.
                    // They count as the same row when sender, type, time, text, media URL and
                    // video flag all match, so DiffUtil updates the row in place instead of
                    // removing one row and inserting another. Two unsent messages with identical
                    // fields also match each other.
                    return oldItem.getSenderId() == newItem.getSenderId() && oldItem.getType() == newItem.getType() && Intrinsics.areEqual(oldItem.getTime(), newItem.getTime()) && Intrinsics.areEqual(oldItem.getMessage(), newItem.getMessage()) && Intrinsics.areEqual(oldItem.getMediaUrl(), newItem.getMediaUrl()) && oldItem.isVideo() == newItem.isVideo();
                }
                return oldItem.getId() == newItem.getId();
            case 1:
                return ((SearchUser) this.oldItems.get(oldItemPosition)).getId() == ((SearchUser) this.newItems.get(newItemPosition)).getId();
            default:
                return ((ConversationSummary) this.oldItems.get(oldItemPosition)).getUserId() == ((ConversationSummary) this.newItems.get(newItemPosition)).getUserId();
        }
    }
}
