/*
 * Turns a single callback argument into a chat action on the main activity, with the mode fixed at
 * construction picking both the expected argument type and the action. Modes 0 and 1 take a
 * ConversationSummary and either open it or hand it to a ConversationActionTask on the activity's
 * background executor. Mode 2 takes a PrivateMessage, mode 3 a boxed user id, and mode 4 and every
 * unmatched mode take a SearchUser. Results reach the activity only through its methods, its
 * executor or its UI thread, and no state is kept between calls.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.PrivateMessage;
import com.selbenia.gcmessenger.model.SearchUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import text.guest.GuestPrefixMatcher;

/**
 * Routes one result to a chat action chosen by mode. Every mode returns Unit.INSTANCE, so
 * callers get no value back.
 */
public final class ChatActionCallback implements Function1 {

    public final MainActivity activity;
    public final int mode;

    public ChatActionCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // The mode chosen at construction decides which chat action the result triggers.
    @Override
    public final Object invoke(Object resultObj) {
        int mode = this.mode;
        Unit result = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ConversationSummary conversation = (ConversationSummary) resultObj;
                int defaultState = MainActivity.defaultState;
                // getClass() here acts as a null check: a null argument throws
                // NullPointerException before the conversation is opened.
                conversation.getClass();
                activity.openConversation(conversation);
                break;
            }
            case 1: {
                ConversationSummary conversation = (ConversationSummary) resultObj;
                int defaultState = MainActivity.defaultState;
                conversation.getClass();
                // The conversation is not acted on inline; the task runs later on the activity's
                // executor, with action code 2.
                activity.backgroundExecutor.execute(new ConversationActionTask(activity, conversation, 2));
                break;
            }
            case 2: {
                PrivateMessage message = (PrivateMessage) resultObj;
                int defaultState = MainActivity.defaultState;
                message.getClass();
                String mediaUrl = message.getMediaUrl();
                // A message without a media URL is ignored; otherwise the URL is handed to
                // whatever app answers ACTION_VIEW for it.
                if (mediaUrl != null) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mediaUrl)));
                }
                break;
            }
            case 3: {
                // Unboxing means a null argument throws here, before any task reaches the UI
                // thread.
                int userId = (Integer) resultObj;
                int defaultState = MainActivity.defaultState;
                activity.runOnUiThread(new MainActivityTask(userId, 0, activity));
                break;
            }
            case 4: {
                SearchUser user = (SearchUser) resultObj;
                int defaultState = MainActivity.defaultState;
                user.getClass();
                // Builds a summary straight from the search result. The display name is the
                // username with its guest prefix stripped. The guest flag is set by the user's own
                // flag or by the username check. Online state and avatar URL come from the
                // activity's helpers, and the remaining arguments are the same literals for every
                // user.
                ConversationSummary summary = new ConversationSummary(
                        user.getId(),
                        user.getUsername(),
                        GuestPrefixMatcher.stripGuestPrefix(user.getUsername()),
                        user.isGuest() || GuestPrefixMatcher.isGuestPairDefault(
                                user.getUsername(), null, null, 6
                        ),
                        "",
                        1,
                        "",
                        0,
                        MainActivity.isOnlineRecently(user.getLastSeen()),
                        MainActivity.resolveMediaUrl(user.getAvatar()),
                        false, 0, false, false, false
                );
                activity.openConversation(summary);
                activity.refreshConversations(false, true);
                break;
            }
            default: {
                // Any mode other than 0 to 4, negatives included, takes this path and does exactly
                // what mode 4 does.
                SearchUser user = (SearchUser) resultObj;
                int defaultState = MainActivity.defaultState;
                user.getClass();
                ConversationSummary summary = new ConversationSummary(
                        user.getId(),
                        user.getUsername(),
                        GuestPrefixMatcher.stripGuestPrefix(user.getUsername()),
                        user.isGuest() || GuestPrefixMatcher.isGuestPairDefault(
                                user.getUsername(), null, null, 6
                        ),
                        "",
                        1,
                        "",
                        0,
                        MainActivity.isOnlineRecently(user.getLastSeen()),
                        MainActivity.resolveMediaUrl(user.getAvatar()),
                        false, 0, false, false, false
                );
                activity.openConversation(summary);
                activity.refreshConversations(false, true);
                break;
            }
        }
        return result;
    }
}
