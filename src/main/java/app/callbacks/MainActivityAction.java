/*
 * One Runnable whose action number selects among many small activity tasks. Some numbers do
 * network work and must run off the UI thread. Others touch views and are posted back with
 * runOnUiThread. The network cases chain: logout (0) always queues 6 to sign out locally. The
 * session bootstrap (8) queues 9 to clear the session on failure, or a ResponseTask to continue
 * start-up on success, and it always ends by queuing 10 to stop the loading indicator. Many
 * numbers show the same network error toast or only call setLoading(false).
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import kotlin.collections.MapsKt;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import org.json.JSONObject;

public final class MainActivityAction implements Runnable {
    /**
     * Selects the case in run. Any value outside 0 to 22 falls to refreshState.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int status = this.action;
        switch(status){
            // Calls the server's logout endpoint, then signs out locally. Action 6 is queued on
            // success, on an Exception, and before any other Throwable is rethrown.
            case 0:{
                MainActivity activity = this.activity;
                try {
                    int state = MainActivity.defaultState;
                    activity.requestJson("POST", "api/mobile/logout", MapsKt.emptyMap());
                } catch (Exception e) {
                    activity.runOnUiThread(new MainActivityAction(activity, 6));
                    break;
                } catch (Throwable t) {
                    activity.runOnUiThread(new MainActivityAction(activity, 6));
                    throw t;
                }
                MainActivityAction logoutAction = new MainActivityAction(activity, 6);
                activity.runOnUiThread(logoutAction);
                break;
            }
            case 1:{
                // Actions 1, 10, 12, 13 and 19 each only turn the loading indicator off.
                Object target = this.activity;
                MainActivity activity = (MainActivity)target;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                break;
            }
            case 2:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            // Clears the upload-in-progress flag before hiding the loading indicator;
            // MediaUploadTask queues this case when an upload ends.
            case 4:{
                MainActivity activity = this.activity;
                activity.mediaUploading = false;
                activity.setLoading(false);
                break;
            }
            case 5:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 6:{
                MainActivity activity = this.activity;
                MainActivity.logout(activity);
                break;
            }
            // Checks only the version notice. On success, ResponseTask kind 3 runs on the UI
            // thread with the notice, which may be null. Failures are ignored and no UI is
            // changed.
            case 7:{
                MainActivity activity = this.activity;
                try {
                    int state = MainActivity.defaultState;
                    JSONObject response = activity.requestJson("GET", "api/mobile/bootstrap", MapsKt.emptyMap());
                    if (response.optBoolean("success", false)) {
                        JSONObject versionNotice = response.optJSONObject("version_notice");
                        ResponseTask versionTask = new ResponseTask(activity, versionNotice, 3);
                        activity.runOnUiThread(versionTask);
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Loads the session at start-up. A non-success reply queues 9 to clear the stored
            // token and go to login. A success reply copies the user's fields into the activity
            // and queues ResponseTask kind 2. Any Exception queues 11 to show the error, and
            // action 10 is queued last on every path.
            case 8:{
                Object target = this.activity;
                MainActivity activity = (MainActivity)target;
                try {
                    int state = MainActivity.defaultState;
                    JSONObject response = activity.requestJson("GET", "api/mobile/bootstrap", MapsKt.emptyMap());
                    String key = "success";
                    if (!response.optBoolean(key, false)) {
                        MainActivityAction clearSession = new MainActivityAction(activity, 9);
                        activity.runOnUiThread(clearSession);
                    } else {
                        key = "user";
                        JSONObject userJson = response.optJSONObject(key);
                        String name = "id";
                        // A missing "user" object gives user id 0.
                        int userId = userJson != null ? userJson.optInt(name, 0) : 0;
                        activity.currentUserId = userId;
                        JSONObject user = response.optJSONObject("user");
                        String fallback = "";
                        // Each missing string field falls back to "", and a missing user_type
                        // falls back to 0.
                        if (user != null) {
                            name = "user_name";
                            String userName = user.optString(name, fallback);
                            activity.unusedText = userName;
                            String field = "first_name";
                            String firstName = user.optString(field, fallback);
                            activity.draftText = firstName;
                            field = "last_name";
                            String lastName = user.optString(field, fallback);
                            activity.draftMessage = lastName;
                            String typeKey = "user_type";
                            int userType = user.optInt(typeKey, 0);
                            activity.spareCounter = userType;
                            field = "avatar_url";
                            String avatarUrl = user.optString(field, fallback);
                            activity.draftSearch = avatarUrl;
                        }

                        name = "version_notice";
                        JSONObject versionNotice = response.optJSONObject(name);
                        // The notice may be null, and kind 2 also starts the heartbeat, the status
                        // poll and the first list refresh.
                        ResponseTask versionTask = new ResponseTask(activity, versionNotice, 2);
                        activity.runOnUiThread(versionTask);
                    }
                } catch (Exception e) {
                    MainActivityAction errorAction = new MainActivityAction(activity, 11);
                    activity.runOnUiThread(errorAction);
                } catch (Throwable t) {
                    MainActivityAction doneAction = new MainActivityAction(activity, 10);
                    activity.runOnUiThread(doneAction);
                    throw t;
                }
                MainActivityAction doneAction = new MainActivityAction(activity, 10);
                activity.runOnUiThread(doneAction);
                break;
            }
            case 9:{
                Object target = this.activity;
                MainActivity activity = (MainActivity)target;
                int state = MainActivity.defaultState;
                // The token is removed from preferences and from memory, and the user id is reset,
                // before navigating, so the login screen starts with no session. apply() writes
                // the change in the background.
                SharedPreferences preferences = activity.getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                String tokenKey = "auth_token";
                editor.remove(tokenKey);
                editor.apply();
                String empty = "";
                activity.authToken = empty;
                activity.currentUserId = 0;
                activity.navigateToLogin();
                break;
            }
            case 10:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                break;
            }
            // Shows the network error, hides the conversation list and shows the empty-state view
            // in its place.
            case 11:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.showConversationList(false);
                View emptyState = activity.conversationsEmptyState;
                emptyState.setVisibility(View.VISIBLE);
                break;
            }
            case 12:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                break;
            }
            case 13:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                break;
            }
            // Hides the update bar and resets its alpha and offset, so the next time it is shown
            // it starts from rest rather than mid-animation.
            case 14:{
                MainActivity activity = this.activity;
                View updateBar = activity.appUpdateBar;
                updateBar.setVisibility(View.GONE);
                updateBar = activity.appUpdateBar;
                float alpha = 1.0F;
                updateBar.setAlpha(alpha);
                updateBar = activity.appUpdateBar;
                float translation = 0.0F;
                updateBar.setTranslationY(translation);
                break;
            }
            case 15:{
                MainActivity activity = this.activity;
                // Clears the stop request before turning the loading indicator off.
                activity.stopRequested = false;
                activity.setLoading(false);
                break;
            }
            case 16:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 17:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 18:{
                MainActivity activity = this.activity;
                // The values 0 and 8 are View.VISIBLE and View.GONE: the empty-result text is
                // shown and the result count is hidden.
                View searchView = activity.searchEmptyText;
                int visible = 0;
                searchView.setVisibility(visible);
                searchView = activity.searchResultCount;
                int gone = 8;
                searchView.setVisibility(gone);
                break;
            }
            case 19:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                break;
            }
            case 20:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 21:{
                // Turns off loading and shows the network error in one step.
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.setLoading(false);
                int messageRes = R.string.error_network;
                String message = activity.getString(messageRes);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            case 22:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                String message = activity.getString(R.string.error_network);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
            default:{
                MainActivity activity = this.activity;
                int state = MainActivity.defaultState;
                activity.refreshState();
            }
        }
    }
}
