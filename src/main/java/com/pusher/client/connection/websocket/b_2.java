/*
 * Runs one of five jobs when run() is called, picked by the kind stored in o, with the other four
 * fields cast to whatever that kind needs. Kind 1 posts form data for login and reports either
 * success with a token or failure with a message through a LoginCallback. Kind 3 downloads and
 * decodes an image, then posts a new kind 2 instance through runOnUiThread. Kind 2 shows the
 * bitmap or the placeholder, but only if the ImageView still carries the same url tag. Kind 0
 * forwards an error to a connection listener, and kind 4 and every other kind clear a pending-load
 * entry before handing a bitmap to a callback.
 */
package com.pusher.client.connection.websocket;

import android.text.TextUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.selbenia.gcmessenger.LoginActivity;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.pusher.client.connection.ConnectionEventListener;

import callbacks.LoginCallback;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.io.CloseableKt;

import kotlin.io.TextStreamsKt;

import app.callbacks.CallbackResult;

import org.json.JSONObject;

import app.chat.ui.ConversationAdapter;
import app.chat.ui.DiskImageCache;

public class b_2 implements Runnable {

    /**
     * Selects the branch of run(). The kind 1 and kind 3 constructors fix it, the general
     * constructor takes it from the caller, and any value outside 0 to 4 goes to the default
     * branch.
     */
    public final int o;
    /**
     * r, p, q and s are untyped slots whose meaning changes with o. run() casts them per kind, so
     * arguments that do not match the kind fail with ClassCastException only when run() executes.
     */
    public final Object r;
    public final String p;
    public final Object q;
    public final Object s;

    /** Kind 3: async image fetch. */
    public b_2(String url, MainActivity activity, ImageView imageView, View placeholder) {
        this.o = 3;
        this.p = url;
        this.r = activity;
        this.q = imageView;
        this.s = placeholder;
    }

    /** Kinds other than 1 and 3. */
    public b_2(Object target, String text, Object payload, Object placeholder, int kind) {
        // Kind 2 expects r as the ImageView, p as the url, q as the ObjectRef and s as the
        // placeholder View.
        this.o = kind;
        this.r = target;
        this.p = text;
        this.q = payload;
        this.s = placeholder;
    }

    /** Kind 1: async login request. */
    public b_2(String path, LoginCallback callback, LoginActivity activity, String formData) {
        this.o = 1;
        this.p = path;
        this.r = callback;
        this.s = activity;
        this.q = formData;
    }

    @Override
    public final void run() {
        switch (o) {
            case 0: {
                // Kind 0 passes p as the message, q as the channel name and s as the exception to
                // onError unchanged.
                ConnectionEventListener listener = (ConnectionEventListener) r;
                String exceptionMsg = p;
                String channelName = (String) q;
                Exception exception = (Exception) s;
                listener.onError(exceptionMsg, channelName, exception);
                break;
            }
            case 1: {
                LoginCallback callback = (LoginCallback) r;
                LoginActivity activity = (LoginActivity) s;
                String formPayload = (String) q;

                String requestPath = p;
                HttpURLConnection connection = null;
                // Every exit from this try passes through the finally that disconnects the
                // connection: the success break, the failure return and the catch.
                try {
                    URL url = new URL("https://talkly.example/" + requestPath);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and reading are each limited to 12 seconds; exceeding either
                    // throws and ends in the network-error branch.
                    connection.setConnectTimeout(12_000);
                    connection.setReadTimeout(12_000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Accept", "application/json");

                    // Write form data
                    try (OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream())) {
                        writer.write(formPayload);
                        writer.flush();
                    }

                    int code = connection.getResponseCode();
                    // Codes 200 to 299 read the normal stream and any other code reads the error
                    // stream. The error stream may be null, which leaves bodyText null and
                    // safeBody empty.
                    InputStream stream = (code >= 200 && code < 300)
                        ? connection.getInputStream()
                        : connection.getErrorStream();

                    String bodyText = null;
                    if (stream != null) {
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader reader = new InputStreamReader(stream, charset);
                        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
                        try {
                            bodyText = TextStreamsKt.readText(bufferedReader);
                        } catch (Throwable e) {
                            // If reading fails, closeFinally closes the reader, and the rethrown
                            // error lands in the outer catch, which reports the network-error
                            // string.
                            CloseableKt.closeFinally(bufferedReader, e);
                            throw e;
                        }
                        bufferedReader.close();
                    }

                    String safeBody = bodyText == null ? "" : bodyText;
                    Log.d("LoginApi", "HTTP " + code);

                    JSONObject jsonResponse;
                    try {
                        // A body that is not valid JSON, such as an HTML error page, becomes an
                        // empty object, so success reads as false and the failure path below runs.
                        jsonResponse = TextUtils.isEmpty(safeBody)
                            ? new JSONObject()
                            : new JSONObject(safeBody);
                    } catch (Exception e) {
                        jsonResponse = new JSONObject();
                    }

                    // Only an explicit true counts as success; a missing or non-boolean field
                    // defaults to false.
                    boolean successFlag = jsonResponse.optBoolean("success", false);

                    if (successFlag) {
                        String token = jsonResponse.optString("token", "");
                        callback.onLoginResult(Boolean.TRUE, token, null);
                        break;
                    }

                    // Error text is the server's "message", else the body cut by
                    // StringsKt.take with 160, else "HTTP <code>". An empty 503 response
                    // gives "HTTP 503".
                    String fallbackError;
                    if (!TextUtils.isEmpty(safeBody)) {
                        fallbackError = StringsKt.take(safeBody, 160);
                    } else {
                        fallbackError = "HTTP " + code;
                    }
                    // A body of {"success":false,"message":"Wrong password"} reports "Wrong
                    // password". A non-JSON body "Bad request" parses to an empty object, so the
                    // 160-character cut of the body is reported instead.
                    String apiMessage = jsonResponse.optString("message", fallbackError);
                    callback.onLoginResult(Boolean.FALSE, null, apiMessage);
                    return;

                } catch (Exception exception) {
                    // Any exception here reports the localized network-error string instead of a
                    // server message, including a malformed URL, a timeout, a refused connection
                    // or a failed read.
                    String networkError = activity.getString(R.string.error_network);
                    callback.onLoginResult(Boolean.FALSE, null, networkError);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                break;
            }
            case 2: {
                int stateValue = MainActivity.defaultState;
                ImageView imageView = (ImageView) r;
                ObjectRef holder = (ObjectRef) q;
                View placeholderView = (View) s;

                // The tag check drops stale results: if the ImageView was tagged with a different
                // url while the download ran, nothing is changed.
                if (Intrinsics.areEqual(imageView.getTag(), p)) {
                    Object bitmap = holder.element;
                    // A null bitmap, from a failed request or undecodable data, hides the image
                    // and shows the placeholder view instead.
                    if (bitmap != null) {
                        imageView.setImageBitmap((Bitmap) bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        placeholderView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.GONE);
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 3: {
                Object targetActivity = r;
                int stateValue = MainActivity.defaultState;
                ImageView imageView = (ImageView) q;
                ObjectRef holder = new ObjectRef();

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(p);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(8_000);
                    conn.setReadTimeout(12_000);
                    conn.setRequestMethod("GET");

                    MainActivity activity = (MainActivity) targetActivity;
                    String authToken = activity.authToken;
                    // The token is attached, both as a Bearer header and as a cookie, only when it
                    // is non-empty and the url is https to the app's own host. Image urls on other
                    // hosts or over plain http are fetched without it.
                    if (!TextUtils.isEmpty(authToken)
                        && "https".equalsIgnoreCase(url.getProtocol())
                        && "talkly.example".equalsIgnoreCase(url.getHost())) {
                        conn.setRequestProperty("Authorization", "Bearer " + authToken);
                        conn.setRequestProperty("Cookie", "cn_auth_key=" + authToken);
                    }

                    InputStream imageStream = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and any exception
                    // leaves element null too; either way kind 2 shows the placeholder.
                    holder.element = BitmapFactory.decodeStream(imageStream);
                } catch (Exception exception) {
                    // ignore
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // The kind 2 job is posted after every attempt, failed or not, so the view is
                // updated either way, subject to its tag check.
                MainActivity uiActivity = (MainActivity) targetActivity;
                uiActivity.runOnUiThread(
                    new b_2(imageView, p, holder, s, 2)
                );
                break;
            }
            case 4: {
                ConversationAdapter safeAdapter2 = (ConversationAdapter) r;
                CallbackResult callback = (CallbackResult) q;
                Bitmap rounded = (Bitmap) s;
                // Kind 4 removes the key p from the adapter's pendingLoads before the callback
                // receives the bitmap.
                safeAdapter2.pendingLoads.remove(p);
                callback.invoke(rounded);
                break;
            }
            default: {
                // The default branch does the same as kind 4, but with a DiskImageCache's
                // pendingLoads as the map.
                DiskImageCache cache = (DiskImageCache) r;
                CallbackResult callback = (CallbackResult) q;
                Bitmap bitmap = (Bitmap) s;
                cache.pendingLoads.remove(p);
                callback.invoke(bitmap);
                break;
            }
        }
    }
}
