/*
 * Applies a server JSON response to the main activity on the UI thread, with the kind choosing
 * how. Kinds 0 and any unlisted kind show the server message. Kind 1 reports the result of a
 * report. Kind 3 only handles the version notice. Kind 2 also starts the timers, the push
 * connection and the first conversation load after bootstrap. MainActivityAction queues kind 2
 * after a good bootstrap and kind 3 after a plain version check.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class ResponseTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject json;
    public final int kind;

    public ResponseTask(MainActivity activity, JSONObject json, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        JSONObject json = this.json;
        MainActivity activity = this.activity;

        int state;
        String text;
        switch(kind){
            case 0:{
                state = MainActivity.defaultState;
                String key = "message";
                String fallback = activity.getString(R.string.error_network);
                // The json must not be null here. A missing "message" shows the network error text
                // instead.
                text = json.optString(key, fallback);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            }
            case 1:{
                state = MainActivity.defaultState;
                // Loading is turned off before any toast, whether the report succeeded or not.
                activity.setLoading(false);
                int sentRes = R.string.report_sent;
                if (json != null && json.optBoolean("success", false)) {
                    String sentText = activity.getString(sentRes);
                    Toast.makeText(activity, sentText, Toast.LENGTH_SHORT).show();
                } else {
                    String reportText;
                    if (json != null) {
                        reportText = null;
                        // optString gives "" when the key is missing, so a missing message is
                        // treated as blank and leads to report_failed.
                        String message = json.optString("message");
                        if (message != null) {
                            // A non-blank server message is shown and ends the run. A blank one falls
                            // through to the generic report_failed text.
                            if (!StringsKt.isBlank(message)) {
                                reportText = message;
                            }

                            if (reportText != null) {
                                Toast.makeText(activity, reportText, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Reached when json is null or the message is blank: {"success": false} shows
                    // report_failed, while {"success": false, "message": "Too many"} shows "Too
                    // many".
                    reportText = activity.getString(R.string.report_failed);
                    Toast.makeText(activity, reportText, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:{
                state = MainActivity.defaultState;
                // Handles the version notice first; json may be null here.
                activity.handleVersionCheck(json);
                Handler handler = activity.mainHandler;
                PollTask heartbeat = activity.heartbeatRunnable;
                // Removing any pending heartbeat before posting keeps only one queued, due 60 s
                // from now.
                handler.removeCallbacks(heartbeat);
                handler.postDelayed(heartbeat, 60000L);
                activity.connectPusher();
                handler = activity.mainHandler;
                PollTask statusPoll = activity.statusPollRunnable;
                // The status poll is reset the same way and first runs 5 s from now.
                handler.removeCallbacks(statusPoll);
                handler.postDelayed(statusPoll, 5000L);
                // The first conversation load runs last, after the timers and push connection are
                // set up.
                activity.refreshConversations(true, true);
                break;
            }
            case 3:{
                state = MainActivity.defaultState;
                activity.handleVersionCheck(json);
                break;
            }
            // The same as kind 0: the server message, or the network error text.
            default:{
                state = MainActivity.defaultState;
                String key = "message";
                String fallback = activity.getString(R.string.error_network);
                text = json.optString(key, fallback);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
