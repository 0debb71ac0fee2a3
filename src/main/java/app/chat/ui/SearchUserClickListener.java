/*
 * Forwards a tapped search user to a callback in one of two modes chosen by the constructor: mode
 * 0 always forwards, and mode 1 ignores taps on the user's own entry.
 */
package app.chat.ui;

import android.view.View;

import app.callbacks.CallbackFunction;
import app.callbacks.CallbackResult;
import com.selbenia.gcmessenger.model.SearchUser;

import kotlin.jvm.functions.Function1;

public final class SearchUserClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchUser user;

    /**
     * Argument order picks the mode: (user, callback) gives 1 and (callback, user) gives 0.
     */
    public SearchUserClickListener(SearchUser searchUser, CallbackResult callbackResult) {
        this.mode = 1;
        this.user = searchUser;
        this.listener = callbackResult;
    }

    public final Function1 listener;

    public SearchUserClickListener(CallbackFunction callbackFunction, SearchUser searchUser) {
        this.mode = 0;
        this.listener = callbackFunction;
        this.user = searchUser;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.listener.invoke(this.user);
                return;
            default:
                SearchUser user2 = this.user;
                Function1 listener2 = this.listener;
                // In mode 1 a tap on an isSelf row is ignored, so users cannot pick themselves.
                if (!user2.isSelf()) {
                    listener2.invoke(user2);
                }
                return;
        }
    }
}
