/*
 * Handles three click actions selected by mode, casting owner, payload and target to different
 * types for each. Modes 0 and 1 drive a message row's censor controls: they edit the adapter's
 * revealedIds set and refresh just that row, so the next bind redraws the overlay and blur. The
 * default mode dismisses a dialog and passes the chosen search user on. Objects of the wrong types
 * for the given mode fail with a ClassCastException at click time, not at construction.
 */
package app.chat.ui;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ChatActionCallback;
import com.selbenia.gcmessenger.model.PrivateMessage;
import com.selbenia.gcmessenger.model.SearchUser;

import dialog.ActionDialog;
import kotlin.jvm.functions.Function1;
import recycler.BaseAdapter;

public final class MessageActionListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public MessageActionListener(Object owner, Object payload, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
    }

    public final Object payload;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object target = this.target;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                MessageAdapter adapter = (MessageAdapter) owner;
                PrivateMessage item = (PrivateMessage) payload;
                MessageViewHolder holder = (MessageViewHolder) target;
                // Hiding the media again: with the id cleared, bindMedia shows the overlay and
                // blur on the next bind.
                if (adapter.revealedIds.contains(item.getId())) {
                    adapter.revealedIds.remove(item.getId());
                }
                // -1 unless the holder is bound to the adapter its RecyclerView currently shows
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    adapter.notifyItemRangeChanged(position, 1);
                }
                return;
            case 1:
                MessageAdapter adapter2 = (MessageAdapter) owner;
                PrivateMessage item2 = (PrivateMessage) payload;
                MessageViewHolder holder2 = (MessageViewHolder) target;
                // The first tap on the reveal button only unblurs. A second tap, with the id
                // already revealed, forwards the message to the adapter's listener, and does
                // nothing if that listener is null.
                if (!adapter2.revealedIds.contains(item2.getId())) {
                    adapter2.revealedIds.add(item2.getId());
                    int position2 = holder2.getBindingAdapterPosition();
                    if (position2 != -1) {
                        adapter2.notifyItemRangeChanged(position2, 1);
                    }
                    return;
                }
                ChatActionCallback chatActionCallback = adapter2.listener;
                if (chatActionCallback != null) {
                    chatActionCallback.invoke(item2);
                }
                return;
            default:
                Dialog dialog = (Dialog) owner;
                Function1 resultCallback = (Function1) payload;
                SearchUser user = (SearchUser) target;
                // The dialog is dismissed before the callback runs, so the callback never sees it
                // still open.
                dialog.dismiss();
                resultCallback.invoke(user);
                return;
        }
    }
}
