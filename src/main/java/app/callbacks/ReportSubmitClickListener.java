/*
 * Validates the report dialog and starts the upload. A reason must be chosen and a screenshot
 * picked beforehand; otherwise a toast explains what is missing and the dialog stays open. When
 * both are present it dismisses the dialog, turns on loading and queues a ReportSubmitTask.
 */
package app.callbacks;

import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import dialog.ActionDialog;

import java.util.ArrayList;

// Click listener for report submit button
public final class ReportSubmitClickListener implements View.OnClickListener {
    public final Spinner reasonSpinner;
    public final MainActivity activity;
    public final ArrayList reasons;
    public final TextInputEditText commentInput;
    public final ActionDialog dialog;
    public final ConversationSummary conversation;

    public ReportSubmitClickListener(Spinner spinner, TextInputEditText commentInput, MainActivity activity, ConversationSummary conversation, ActionDialog dialog, ArrayList reasons) {
        this.reasonSpinner = spinner;
        this.activity = activity;
        this.reasons = reasons;
        this.commentInput = commentInput;
        this.dialog = dialog;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        int selection = reasonSpinner.getSelectedItemPosition();
        MainActivity activity = this.activity;
        // Position 0 is rejected along with -1, which Spinner returns when nothing is selected.
        if (selection <= 0) {
            Toast.makeText(activity, activity.getString(R.string.report_reason_required), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = activity.pendingMediaUri;
        if (uri == null) {
            Toast.makeText(activity, activity.getString(R.string.report_screenshot_missing), Toast.LENGTH_SHORT).show();
            return;
        }
        // The reasons list is offset by one from the spinner positions: position 1 maps to
        // reasons.get(0), and position 3 to reasons.get(2).
        int reasonId = ((ReportReason) reasons.get(selection - 1)).id;
        Editable text = commentInput.getText();
        // The comment is sent untrimmed and may be empty; a null text becomes an empty string.
        String comment = text != null ? text.toString() : null;
        if (comment == null) {
            comment = "";
        }
        dialog.dismiss();
        activity.setLoading(true);
        activity.backgroundExecutor.execute(new ReportSubmitTask(activity, this.conversation, reasonId, comment, uri));
    }
}
