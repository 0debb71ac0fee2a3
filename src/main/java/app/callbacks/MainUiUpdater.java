/*
 * Runs on the UI thread with one of three behaviours chosen by kind. Kind 0 shows a short
 * network-error toast when the flag is set. Kind 1 does the same, then shows the conversations
 * empty-state view only while the conversation adapter holds no items. Kind 2, the default of the
 * two-argument constructor, toasts "favourite added" or "favourite removed" according to the flag
 * and then reloads the conversation list.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.chat.ui.ConversationAdapter;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MainUiUpdater implements Runnable {
    public final int kind;
    /**
     * The meaning depends on kind: for 0 and 1 it asks for the error toast, and for 2 it is true
     * when a favourite was added.
     */
    public final boolean flag;
    public final MainActivity activity;

    /**
     * Shorthand constructor for kind 2, which reports the result of a favourite toggle.
     */
    public MainUiUpdater(MainActivity activity, boolean flag) {
        this.kind = 2;
        this.activity = activity;
        this.flag = flag;
    }

    public MainUiUpdater(int kind, MainActivity activity, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int flags;
        boolean message;
        switch (this.kind) {
            case 0: {
                flags = MainActivity.DEFAULT_FLAGS;
                if (this.flag) {
                    Object text = this.activity.getString(R.string.error_network);
                    text.getClass();
                    Toast.makeText(this.activity, (CharSequence) text, Toast.LENGTH_SHORT).show();
                }

                return;
            }
            case 1: {
                if (this.flag) {
                    flags = MainActivity.DEFAULT_FLAGS;
                    Object text = this.activity.getString(R.string.error_network);
                    text.getClass();
                    Toast.makeText(this.activity, (CharSequence) text, Toast.LENGTH_SHORT).show();
                }

                View emptyState = this.activity.conversationsEmptyState;
                if (emptyState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("conversationsEmptyState");
                    throw null;
                } else {
                    ConversationAdapter adapter = this.activity.conversationAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("conversationAdapter");
                        throw null;
                    } else {
                        // message is true exactly when the adapter is empty. For example, three
                        // items give false, so the empty state is hidden.
                        if (adapter.items.size() == 0) {
                            message = true;
                        } else {
                            message = false;
                        }

                        // 0 and 8 are View.VISIBLE and View.GONE. GONE also takes the view out of
                        // the layout instead of leaving a blank space.
                        byte visibility = 0;
                        if (!message) {
                            visibility = 8;
                        }

                        emptyState.setVisibility(visibility);
                        return;
                    }
                }
            }
            default: {
                flags = MainActivity.DEFAULT_FLAGS;
                Object message1;
                if (this.flag) {
                    message1 = this.activity.getString(R.string.favourite_added);
                } else {
                    message1 = this.activity.getString(R.string.favourite_removed);
                }

                message1.getClass();
                Toast.makeText(this.activity, (CharSequence) message1, Toast.LENGTH_SHORT).show();
                boolean forceRefresh = false;
                // The conversation list is reloaded after every favourite change, whichever way
                // the flag points, with both refresh arguments false.
                this.activity.refreshConversations(forceRefresh, forceRefresh);
                return;
            }
        }
    }
}
