/*
 * Fetches one user's profile from the server on a background thread and hands its fields, together
 * with the profile dialog's views, to a ProfileInfoUpdater on the UI thread. Nothing changes on
 * screen when the request fails or the reply lacks success, because those cases return quietly.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.SearchUser;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserProfileLoader implements Runnable {
   public final MainActivity activity;
   public final SearchUser user;
   public final ImageView avatarView;
   public final TextView aboutView;
   public final TextView dobView;
   public final View dobRow;
   public final TextView messageCountView;
   public final View messageCountRow;
   public final TextView groupNamesView;
   public final View groupNamesRow;
   public final TextView memberSinceView;
   public final View memberSinceRow;

   public UserProfileLoader(MainActivity activity, SearchUser user, ImageView avatarView, TextView aboutView, TextView dobView, View dobRow, TextView messageCountView, View messageCountRow, TextView groupNamesView, View groupNamesRow, TextView memberSinceView, View memberSinceRow) {
      this.activity = activity;
      this.user = user;
      this.avatarView = avatarView;
      this.aboutView = aboutView;
      this.dobView = dobView;
      this.dobRow = dobRow;
      this.messageCountView = messageCountView;
      this.messageCountRow = messageCountRow;
      this.groupNamesView = groupNamesView;
      this.groupNamesRow = groupNamesRow;
      this.memberSinceView = memberSinceView;
      this.memberSinceRow = memberSinceRow;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      SearchUser user = this.user;
      ImageView avatarView = this.avatarView;
      TextView aboutView = this.aboutView;
      TextView dobView = this.dobView;
      View dobRow = this.dobRow;
      TextView messageCountView = this.messageCountView;
      View messageCountRow = this.messageCountRow;
      TextView groupNamesView = this.groupNamesView;
      View groupNamesRow = this.groupNamesRow;
      TextView memberSinceView = this.memberSinceView;
      View memberSinceRow = this.memberSinceRow;
      // A missing total_group_messages becomes this 0.
      byte defaultCount = 0;
      int state = MainActivity.defaultState;

      try {
         // The server takes the id as a string form field, such as user_id=42.
         String userId = String.valueOf(user.getId());
         Map params = Collections.singletonMap("user_id", userId);
         JSONObject response = activity.requestJson("POST", "api/mobile/user-profile", params);
         String key = "success";
         // A reply without success true falls through and no UI update is made.
         if (response.optBoolean(key, false)) {
            // getJSONObject throws when "profile" is missing; the catch below then drops the whole
            // update.
            JSONObject profile = response.getJSONObject("profile");
            key = "about";
            String fallback = "";
            String about = profile.optString(key, fallback);
            key = "dob";
            String dob = profile.optString(key, fallback);
            key = "avatar_url";
            fallback = "";
            // Missing about, dob and avatar fields become "".
            String avatarUrl = profile.optString(key, fallback);
            String countKey = "total_group_messages";
            int messageCount = profile.optInt(countKey, defaultCount);
            String groupsKey = "group_names";
            // A missing group_names gives null, which is passed on as it is.
            JSONArray groupNames = profile.optJSONArray(groupsKey);
            ProfileInfoUpdater updater = new ProfileInfoUpdater(activity, avatarView, aboutView, avatarUrl, about, dobView, dobRow, dob, messageCountView, messageCountRow, messageCount, groupNamesView, groupNamesRow, groupNames, memberSinceView, memberSinceRow);
            // The views are updated only on the UI thread, through the updater.
            activity.runOnUiThread(updater);
            return;
         }
      } catch (Exception e) {
      }
   }
}
