package app.callbacks;

import android.content.DialogInterface;

import com.selbenia.gcmessenger.MainActivity;

// Clears the activity's pending reference when the dialog is dismissed.
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including cancel, and drops the activity's pending upload task
        // reference.
        activity.pendingUploadTask = null;
    }
}
