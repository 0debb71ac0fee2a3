/*
 * Handles a dialog confirmation by putting the main screen into its loading state and then running
 * MainActivityAction kind 0 on the activity's background executor, so the work runs off the UI
 * thread.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.selbenia.gcmessenger.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int flags = MainActivity.DEFAULT_FLAGS;
        MainActivity activity = this.activity;
        // Loading is switched on before the task is queued, so the indicator is already showing
        // when the background work can start.
        activity.setLoading(true);
        Runnable action = new MainActivityAction(activity, 0);
        activity.backgroundExecutor.execute(action);
    }
}
