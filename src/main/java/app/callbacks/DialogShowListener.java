/*
 * Holds everything the report dialog's submit handler needs and, once the dialog is shown, wires
 * its positive button to a ReportSubmitClickListener built from those same values.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.ConversationSummary;

import java.util.ArrayList;

import dialog.ActionDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final ActionDialog binding;

    public final Spinner spinner;

    public final MainActivity activity;

    public final ArrayList groups;

    public final TextInputEditText input;

    public final ConversationSummary summary;

    public DialogShowListener(Spinner spinner, TextInputEditText textInputEditText, MainActivity mainActivity, ConversationSummary conversationSummary, ActionDialog actionDialog, ArrayList arrayList) {
        this.binding = actionDialog;
        this.spinner = spinner;
        this.activity = mainActivity;
        this.groups = arrayList;
        this.input = textInputEditText;
        this.summary = conversationSummary;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int defaultState = MainActivity.defaultState;
        ActionDialog binding = this.binding;
        // The button is looked up in onShow, when the dialog already exists on screen. Each
        // positive click then runs ReportSubmitClickListener with the captured spinner, input,
        // conversation and list.
        binding.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReportSubmitClickListener(this.spinner, this.input, this.activity, this.summary, binding, this.groups));
    }
}
