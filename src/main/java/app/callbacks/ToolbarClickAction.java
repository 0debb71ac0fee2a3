/*
 * One click listener class serving many buttons of the main screen, with the action code given at
 * construction choosing what a click does. The actions are: launching the image or video pickers,
 * switching the online and offline filter chips, opening the APK download link, sending the typed
 * message, scrolling to the newest message, opening the chat partner's profile, and returning to
 * the conversation list. Every branch works on the MainActivity passed in.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.SearchUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chat.ui.MessageAdapter;
import com.google.android.material.navigation.NavigationBarView;
import text.guest.GuestPrefixMatcher;
import kotlin.text.StringsKt;
import com.google.android.material.textfield.TextInputEditText;

public final class ToolbarClickAction implements View.OnClickListener {

    /**
     * Codes 0 to 10 have branches; every other value behaves like 10.
     */
    public final int action;

    public final MainActivity activity;

    public ToolbarClickAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        String str = "";
        String trimmed = null;
        switch (this.action) {
            case 0:
                mainActivity.mediaPermissionLauncher.launch("image/*");
                return;
            case 1:
                // Clears the offline and all chips but leaves the online chip as it is; case 2
                // mirrors this for the offline chip.
                mainActivity.chipOffline.setChecked(false);
                mainActivity.chipAll.setChecked(false);
                MainActivity.updateChipStyles(mainActivity);
                mainActivity.applyFilters();
                return;
            case 2:
                mainActivity.chipOnline.setChecked(false);
                mainActivity.chipAll.setChecked(false);
                MainActivity.updateChipStyles(mainActivity);
                mainActivity.applyFilters();
                return;
            case 3: {
                Context context = mainActivity;
                int defaultState = MainActivity.defaultState;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app-host.example/media/android/app-release.apk"));
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 4: {
                ConversationSummary conversationSummary = mainActivity.selectedConversation;
                Integer num = null;
                if (conversationSummary != null) {
                    num = Integer.valueOf(conversationSummary.getUserId());
                }
                // A message needs an open conversation, a non-blank trimmed text and stopRequested
                // still false. Only the first check shows a toast; the others return silently.
                if (num == null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.error_select_conversation), Toast.LENGTH_SHORT).show();
                    return;
                }
                TextInputEditText messageInput = mainActivity.messageInput;
                Editable text = messageInput.getText();
                if (text != null) {
                    // Trimming means "  hi  " is sent as "hi"; a null editable becomes the empty
                    // string and is dropped by the blank check.
                    trimmed = StringsKt.trim(text.toString()).toString();
                }
                if (trimmed != null) {
                    str = trimmed;
                }
                if (StringsKt.isBlank(str)) {
                    return;
                }
                int userId = num.intValue();
                // stopRequested guards against double sends. A tap while it is true is ignored,
                // and nothing in this listener sets it back to false.
                if (mainActivity.stopRequested) {
                    return;
                }
                mainActivity.stopRequested = true;
                mainActivity.setLoading(true);
                // The flag and the loading state are set before the work is queued, so a second
                // tap arriving before the background task starts is already rejected.
                mainActivity.backgroundExecutor.execute(new androidx.activity.l_2(mainActivity, userId, str, 4));
                return;
            }
            case 5:
                // Both picker branches refuse to open without a selected conversation and show the
                // same toast as sending.
                if (mainActivity.selectedConversation == null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.error_select_conversation), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mainActivity.imagePickLauncher.launch("image/*");
                    return;
                }
            case 6:
                if (mainActivity.selectedConversation == null) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.error_select_conversation), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mainActivity.videoPickLauncher.launch("video/*");
                    return;
                }
            case 7: {
                MessageAdapter messageAdapter = mainActivity.messageAdapter;
                // size is the last index; an empty message list gives -1 and skips the scroll,
                // while chatOpen and the jump button are updated in either case.
                int size = messageAdapter.messages.size() - 1;
                if (size >= 0) {
                    RecyclerView recyclerView = mainActivity.messagesRecycler;
                    recyclerView.smoothScrollToPosition(size);
                }
                mainActivity.chatOpen = false;
                mainActivity.updateJumpButton();
                return;
            }
            case 8: {
                int defaultState = MainActivity.defaultState;
                mainActivity.showConversationList(true);
                return;
            }
            case 9: {
                ConversationSummary conversationSummary2 = mainActivity.selectedConversation;
                if (conversationSummary2 != null) {
                    // The current local time in yyyy-MM-dd HH:mm:ss format goes into the profile
                    // only while the conversation reports the user online; otherwise an empty
                    // string is used.
                    String str2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    int userId = conversationSummary2.getUserId();
                    String userName = conversationSummary2.getUserName();
                    if (StringsKt.isBlank(userName)) {
                        userName = conversationSummary2.getDisplayName();
                    }
                    // The third argument is true when the conversation is marked as guest or
                    // GuestPrefixMatcher accepts the name pair. The seventh is true when the id
                    // equals currentUserId. With no selected conversation, the click does nothing.
                    mainActivity.showUserProfile(new SearchUser(userId, userName, conversationSummary2.isGuest() || GuestPrefixMatcher.isGuestPairDefault(conversationSummary2.getUserName(), conversationSummary2.getDisplayName(), null, 4), conversationSummary2.getAvatarUrl(), "", false, conversationSummary2.getUserId() == mainActivity.currentUserId, "", conversationSummary2.getOnline() ? str2 : "", ""), new ChatActionCallback(mainActivity, 4));
                    return;
                }
                return;
            }
            case 10: {
                // Code 10 and every unlisted value both show the list and select the messages tab
                // in the bottom navigation.
                int defaultState = MainActivity.defaultState;
                mainActivity.showConversationList(true);
                NavigationBarView bottomNav = mainActivity.bottomNav;
                bottomNav.setSelectedItemId(R.id.nav_messages);
                return;
            }
            default: {
                int defaultState = MainActivity.defaultState;
                mainActivity.showConversationList(true);
                NavigationBarView bottomNav2 = mainActivity.bottomNav;
                bottomNav2.setSelectedItemId(R.id.nav_messages);
                return;
            }
        }
    }
}
