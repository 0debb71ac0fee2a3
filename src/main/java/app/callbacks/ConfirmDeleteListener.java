/*
 * Reacts to a confirmation dialog's button by moving the conversation action for the chosen
 * conversation onto the activity's background executor.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.concurrent.Executor;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final ConversationSummary conversation;

   public ConfirmDeleteListener(MainActivity activity, ConversationSummary conversation) {
      this.activity = activity;
      this.conversation = conversation;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MainActivity activity = this.activity;
      ConversationSummary conversation = this.conversation;
      Executor executor = activity.backgroundExecutor;
      // Action 0 of ConversationActionTask runs on the executor, not on the UI thread that
      // delivers the click; which dialog button was pressed is ignored.
      executor.execute(new ConversationActionTask(activity, conversation, 0));
   }
}
