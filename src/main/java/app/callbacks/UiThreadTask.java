/*
 * Runnable carrying an owner, key and value whose roles depend on kind; run switches on the kind
 * and casts the three objects accordingly. For kind 3, the value is an ObjectRef read only when
 * run, so the bitmap the loader stored in it is what gets shown. Kind 4 builds the report dialog
 * and wires it to DialogShowListener and DialogDismissListener. All other kinds finish a
 * MessageAdapter thumbnail load.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import app.callbacks.CallbackResult;
import app.callbacks.DialogDismissListener;
import app.callbacks.DialogShowListener;
import app.callbacks.ReportReason;
import app.callbacks.ToolbarClickAction;
import app.chat.ui.MessageAdapter;
import dialog.ActionDialog;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * UI-thread step chosen by kind. Kind 3 (activity, url, bitmap holder) shows the chat header's
 * avatar; kind 4 (activity, report reasons, conversation) opens the report dialog; kind 5
 * (message adapter, url, bitmap) hands a loaded thumbnail to every callback waiting for it.
 */
public final class UiThreadTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object key;
    public final Object value;

    public UiThreadTask(Object owner, Object key, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3: {
                MainActivity activity = (MainActivity) this.owner;
                // The bitmap is taken from the ref at run time; null selects the initial-letter
                // fallback below.
                Bitmap bitmap = (Bitmap) ((ObjectRef) this.value).element;
                ImageView avatarImage = activity.chatUserAvatarImage;
                // The header may show another chat by now
                if (Objects.equals(avatarImage.getTag(), this.key)) {
                    if (bitmap != null) {
                        avatarImage.setImageBitmap(bitmap);
                        avatarImage.setVisibility(View.VISIBLE);
                        activity.chatUserAvatarInitial.setVisibility(View.GONE);
                    } else {
                        avatarImage.setVisibility(View.GONE);
                        activity.chatUserAvatarInitial.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 4: {
                // The key holds the reasons list and the value holds the conversation whose
                // display name titles the dialog.
                showReportDialog((MainActivity) this.owner, (ArrayList) this.key, (ConversationSummary) this.value);
                return;
            }
            // Any kind other than 3 or 4 lands here.
            default: {
                MessageAdapter adapter = (MessageAdapter) this.owner;
                String url = (String) this.key;
                // Removing the URL from pendingLoads lets a later request for the same URL start a
                // new load.
                adapter.pendingLoads.remove(url);
                // remove both fetches and clears the waiting list, so each callback is invoked
                // once; value may be null, and every waiter gets the same object.
                List<Function1> waiting = adapter.pendingCallbacks.remove(url);
                if (waiting != null) {
                    for (Function1 callback : waiting) {
                        callback.invoke(this.value);
                    }
                }
            }
        }
    }

    /**
     * The report dialog: a reason (the spinner's first entry only asks for one), a comment and a
     * screenshot picked through mediaPermissionLauncher, whose file name is shown. Send is checked
     * and submitted by DialogShowListener's click listener.
     */
    private static void showReportDialog(MainActivity activity, ArrayList reasons, ConversationSummary summary) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_report, null);
        Spinner reasonSpinner = (Spinner) view.findViewById(R.id.reportReasonSpinner);
        TextInputEditText commentInput = (TextInputEditText) view.findViewById(R.id.reportCommentInput);
        TextView screenshotName = (TextView) view.findViewById(R.id.reportScreenshotName);
        ArrayList<String> titles = new ArrayList<>();
        // The prompt takes spinner position 0, so position i maps to reasons.get(i - 1), and
        // position 0 means no reason was chosen.
        titles.add(activity.getString(R.string.report_reason_prompt));
        for (Object reason : reasons) {
            titles.add(((ReportReason) reason).title);
        }
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, titles);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);

        // A new report starts without a screenshot; a picked one is named in screenshotName
        activity.pendingMediaUri = null;
        screenshotName.setText(R.string.report_screenshot_empty);
        // pendingUploadTask is replaced each time a dialog opens, so it always points at the
        // newest dialog's screenshotName label.
        activity.pendingUploadTask = new CallbackResult(0, activity, screenshotName);
        view.findViewById(R.id.reportScreenshotButton).setOnClickListener(new ToolbarClickAction(activity, 0));

        ActionDialog dialog = new ActionDialog(activity);
        dialog.setTitle(activity.getString(R.string.report_title, summary.getDisplayName()));
        dialog.setView(view);
        // Neither button gets a click listener here; DialogShowListener receives the dialog,
        // spinner, comment field and reasons once the dialog is shown.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.action_send), (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        dialog.setOnShowListener(new DialogShowListener(reasonSpinner, commentInput, activity, summary, dialog, reasons));
        // Dismissal by any route reaches DialogDismissListener with the activity.
        dialog.setOnDismissListener(new DialogDismissListener(activity));
        dialog.show();
    }
}
