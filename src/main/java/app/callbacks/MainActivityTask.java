/*
 * Runs one of two follow-ups after a chat change for a given user, or reports a font load failure,
 * depending on mode. Modes 0 and 1 need the activity as the payload. Any other mode needs a
 * ResourcesCompat.FontCallback.
 */
package app.callbacks;

import android.widget.TextView;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import androidx.core.content.res.ResourcesCompat;

public final class MainActivityTask implements Runnable {
   public final Object payload;
   public final int userId;
   public final int mode;

   public MainActivityTask(int userId, int mode, Object payload) {
      this.mode = mode;
      this.payload = payload;
      this.userId = userId;
   }

   @Override
   public final void run() {
      int userId = this.userId;
      switch (this.mode){

      case 0:{
         // Refreshes the list, and reloads the messages only when the selected conversation
         // belongs to userId; for other users only the list changes.
         Object payload = this.payload;
         MainActivity activity = (MainActivity)payload;
         int state = MainActivity.defaultState;
         activity.refreshConversations(false, false);
         ConversationSummary selected = activity.selectedConversation;
         if (selected != null && selected.getUserId() == userId) {
            activity.loadChatMessages(userId, false);
         }
         break;
      }
      case 1:{
         // Marks the chat open and clears the input before reloading, then refreshes the list, as
         // after a sent message.
         Object payload = this.payload;
         MainActivity activity = (MainActivity)payload;
         activity.chatOpen = true;
         TextView input = activity.messageInput;
         input.setText("");
         activity.loadChatMessages(userId, false);
         activity.refreshConversations(false, false);
         break;
      }
      // Any other mode needs a font callback payload, which receives userId as its failure reason.
      default:{
         Object payload = this.payload;
         ((ResourcesCompat.FontCallback)payload).onFontRetrievalFailed(userId);
         break;
      }
      }

   }
}
