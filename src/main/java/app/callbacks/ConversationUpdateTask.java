/*
 * Opens a conversation in the activity from an id, names, a pin flag and a JSON object, then
 * refreshes the conversation list. Only the avatar is read from the JSON.
 */
package app.callbacks;

import app.chat.ui.ConversationAdapter;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ConversationUpdateTask implements Runnable {
   public final MainActivity activity;
   public final int conversationId;
   public final String userName;
   public final String displayName;
   public final boolean isPinned;
   public final JSONObject json;

   public ConversationUpdateTask(MainActivity activity, int conversationId, String userName, String displayName, boolean isPinned, JSONObject json) {
      this.activity = activity;
      this.conversationId = conversationId;
      this.userName = userName;
      this.displayName = displayName;
      this.isPinned = isPinned;
      this.json = json;
   }

   @Override
   public final void run() {
      int state = MainActivity.defaultState;
      new ArrayList<>();
      MainActivity activity = this.activity;
      ConversationAdapter adapter = activity.conversationAdapter;
      int size = adapter.items.size();
      for (int i = 0; i < size; i++) {
      }

      String avatarKey = "avatar_url";
      // The avatar is taken from "avatar_url" first, then from "avatar", then the empty string;
      // for example, {"avatar": "x.png"} gives "x.png".
      String fallback = this.json.optString("avatar", "");
      String avatar = this.json.optString(avatarKey, fallback);
      String empty = "";
      // The raw value is turned into a usable URL by the activity's static resolver before it is
      // stored in the summary.
      String avatarUrl = MainActivity.resolveMediaUrl(avatar);
      int conversationId = this.conversationId;
      String userName = this.userName;
      String displayName = this.displayName;
      boolean pinned = this.isPinned;
      // All fields other than id, names, pin flag and avatar get fixed defaults, such as an empty
      // preview and a count of 1.
      ConversationSummary summary = new ConversationSummary(conversationId, userName, displayName, pinned, empty, 1, "", 0, true, avatarUrl, false, 0, false, false, false);
      // The conversation is opened first, then the list is refreshed with the flags false and
      // true.
      activity.openConversation(summary);
      activity.refreshConversations(false, true);
   }
}
