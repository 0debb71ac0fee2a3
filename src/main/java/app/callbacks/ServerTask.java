/*
 * Runs one network or UI job per instance on whatever thread executes it, chosen by kind. Kind 0
 * downloads an image, 1 looks up a user by name, 2 registers a push token and 3 asks the server to
 * delete one. Any other kind ends loading and shows the input as a toast. The single input string
 * is the URL, username, token or message, depending on kind. Requests other than the image go
 * through the activity's requestJson, and results that touch the UI are handed back as runnables
 * through runOnUiThread.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.selbenia.gcmessenger.MainActivity;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;
import text.guest.GuestPrefixMatcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ServerTask implements Runnable {

    public final MainActivity activity;
    public final String input;
    public final int kind;

    public ServerTask(MainActivity activity, String input, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.input = input;
    }

    /**
     * Sets the same fields as the other constructor; only the order of the first two parameters is
     * swapped.
     */
    public ServerTask(String input, MainActivity activity, int kind) {
        this.kind = kind;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        String input = this.input;
        switch (kind) {
            case 0: {
                int defaultState = MainActivity.defaultState;
                String url = input;
                // The ObjectRef carries the decoded bitmap, or null, into the UI runnable.
                ObjectRef holder = new ObjectRef();
                HttpURLConnection connection = null;
                try {
                    URLConnection uc = new URL(url).openConnection();
                    uc.getClass();
                    connection = (HttpURLConnection) uc;
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(12000);
                    connection.setRequestMethod("GET");
                    // The auth token goes both as a bearer header and as the cn_auth_key cookie,
                    // and neither is set while the token is blank.
                    if (!StringsKt.isBlank(activity.authToken)) {
                        connection.setRequestProperty("Authorization", "Bearer " + activity.authToken);
                        connection.setRequestProperty("Cookie", "cn_auth_key=" + activity.authToken);
                    }
                    InputStream stream = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, so a body that is not
                    // an image also leaves the bitmap null.
                    holder.element = BitmapFactory.decodeStream(stream);
                } catch (Exception ex) {
                    // the bitmap stays null on failure
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Posted whether or not the download worked, after the connection is closed; the
                // UI task receives the URL together with the possibly null bitmap.
                activity.runOnUiThread(new UiThreadTask(activity, url, holder, 3));
                return;
            }
            case 1: {
                MainActivity activity1 = this.activity;
                int defaultState = MainActivity.defaultState;
                String normalizedUsername = input;
                try {
                    Map<String, String> payload = Collections.singletonMap("user_name", normalizedUsername);
                    payload.getClass();
                    JSONObject response = activity1.requestJson("POST", "api/mobile/find-user", payload);
                    // An unsuccessful lookup hands the whole response to the UI; the return still
                    // passes through the finally block below.
                    if (!response.optBoolean("success", false)) {
                        activity1.runOnUiThread(new ResponseTask(activity1, response, 0));
                        return;
                    }
                    JSONObject user = response.optJSONObject("user");
                    if (user == null) {
                        // A success without a user object ends quietly, apart from the finally
                        // runnable.
                        return;
                    }
                    // Missing fields fall back to id 0 and to the username that was searched for.
                    int userId = user.optInt("id", 0);
                    String userName = user.optString("user_name", normalizedUsername);
                    @SuppressWarnings("unchecked")
                    Iterable<String> rawParts = ArraysKt.asList(
                            new String[]{user.optString("first_name", ""), user.optString("last_name", "")}
                    );
                    List<String> nonBlank = new ArrayList<>();
                    for (Object element : rawParts) {
                        String part = (String) element;
                        part.getClass();
                        if (!StringsKt.isBlank(part)) {
                            nonBlank.add(part);
                        }
                    }
                    // Joins the non-blank first and last names with one space and no length limit.
                    // First name Ana with a blank last name gives Ana, and two blank names give an
                    // empty string, which is replaced by the username.
                    String fullName = CollectionsKt.joinToString(nonBlank, " ", "", "", -1, "...", null);
                    if (StringsKt.isBlank(fullName)) {
                        fullName = userName;
                    }
                    fullName.getClass();
                    String cleanFullName = GuestPrefixMatcher.stripGuestPrefix(fullName);
                    userName.getClass();
                    // The guest check uses the unstripped full name while the UI task gets the
                    // stripped one, and a missing user_type counts as 0.
                    boolean isGuest = GuestPrefixMatcher.isGuestPair(
                            userName, fullName,
                            user.optInt("user_type", 0)
                    );
                    activity1.runOnUiThread(new ConversationUpdateTask(
                            activity1, userId, userName, cleanFullName, isGuest, user
                    ));
                } catch (Exception ex) {
                    // On any failure this runnable is queued first and the finally one after it.
                    // The finally runnable is posted on every path, including the early returns.
                    activity1.runOnUiThread(new MainActivityAction(activity1, 2));
                } finally {
                    activity1.runOnUiThread(new MainActivityAction(activity1, 1));
                }
                return;
            }
            case 2: {
                int defaultState = MainActivity.defaultState;
                String token = input;
                try {
                    Map<String, String> payload = Collections.singletonMap("token", token);
                    payload.getClass();
                    JSONObject response = activity.requestJson("POST", "api/mobile/push-token", payload);
                    if (response.optBoolean("success", false)) {
                        Log.d("SelbeNiaFCM", "Push token registered");
                        SharedPreferences preferences = activity.getPreferences();
                        preferences.getClass();
                        SharedPreferences.Editor editor = preferences.edit();
                        // Within this task the pending_fcm_token key is removed on success and
                        // written whenever the server refuses or the request throws, so it holds a
                        // token only after a failed attempt.
                        editor.remove("pending_fcm_token");
                        editor.apply();
                    } else {
                        Log.w("SelbeNiaFCM", "Push token register failed: " + response.optString("message"));
                        SharedPreferences preferences = activity.getPreferences();
                        preferences.getClass();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("pending_fcm_token", token);
                        editor.apply();
                    }
                } catch (Exception ex) {
                    Log.w("SelbeNiaFCM", "Push token register error", ex);
                    SharedPreferences preferences = activity.getPreferences();
                    preferences.getClass();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pending_fcm_token", token);
                    editor.apply();
                }
                return;
            }
            case 3: {
                int defaultState = MainActivity.defaultState;
                String token = input;
                try {
                    Map payload;
                    // A blank token sends an empty body instead of a token field; the response is
                    // ignored and errors are only logged.
                    if (!StringsKt.isBlank(token)) {
                        payload = Collections.singletonMap("token", token);
                        payload.getClass();
                    } else {
                        payload = MapsKt.emptyMap();
                    }
                    activity.requestJson("POST", "api/mobile/push-token-delete", payload);
                } catch (Exception ex) {
                    Log.w("SelbeNiaFCM", "Push token delete failed", ex);
                }
                return;
            }
            default: {
                int defaultState = MainActivity.defaultState;
                activity.setLoading(false);
                // Loading is switched off before this null check, so even a null message clears
                // loading before it throws.
                input.getClass();
                Toast.makeText(activity, input, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
