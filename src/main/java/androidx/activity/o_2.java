/*
 * Runs one of many small deferred tasks chosen by o, applying p to q. The tasks register back
 * handling and forward channel and connection events to listeners. Others complete task callbacks
 * and futures, run work on a serial executor or under a thread priority and policy, or fill lazy
 * providers. The rest update the search and registration screens, fetch an image over HTTP or
 * finish a job. Each case casts p and q to the types it expects, so a kind built with the wrong
 * objects fails with ClassCastException.
 */
package androidx.activity;

import android.text.TextUtils;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.RegisterActivity;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.channel.impl.BaseChannel;
import com.pusher.client.channel.impl.ChannelManager;
import com.pusher.client.channel.impl.InternalChannel;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.connection.websocket.WebSocketConnection;

import tasks.TaskCallback;
import androidx.appcompat.app.AppCompatActivity;
import concurrent.SerialExecutor;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.inject.Deferred.DeferredHandler;
import app.session.ResultHolder;
import components.LazySet;
import components.OptionalProvider;
import concurrent.FutureHolder;
import concurrent.ThreadConfig;
import app.chat.ui.DiskImageCache;
import app.chat.ui.MessageAdapter;
import androidx.core.content.res.ResourcesCompat;
import com.google.firebase.inject.Provider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import app.callbacks.UiThreadTask;

/**
 * Internal class for dispatching runnables and posts.
 */
public final class o_2 implements Runnable {
    public final int o;
    public final Object p;
    public final Object q;

    public o_2(int kind, Object first, Object second) {
        this.o = kind;
        this.p = first;
        this.q = second;
    }

    @Override
    public final void run() {
        // bitmap and connection are declared outside the switch because the finally block of case
        // 14 reads both.
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        switch (this.o) {
            case 0:
                AppCompatActivity componentActivity = (AppCompatActivity) this.p;
                OnBackPressedDispatcher dispatcherValue = (OnBackPressedDispatcher) this.q;
                // Case 0 is the main-thread half of the back-dispatcher setup that n_2 posts on
                // API 33 and above.
                componentActivity.getLifecycle().addObserver(new BackInvokedDispatcherObserver(dispatcherValue, componentActivity));
                break;
            case 1:
                ((com.google.firebase.messaging.k_2) this.p).a((Intent) this.q);
                break;
            case 2:
                com.google.firebase.messaging.s_2 source = (com.google.firebase.messaging.s_2) this.p;
                TaskCallback taskCallback = (TaskCallback) this.q;
                try {
                    // Case 2 completes taskCallback with the returned value, or sets the exception
                    // on its task if the call throws, so the task is completed in either case.
                    taskCallback.setResult(source.a());
                } catch (Exception e) {
                    taskCallback.task.setException(e);
                }
                break;
            // Cases 3 to 6 deliver an event, an authentication failure, a state change or an error
            // to the listener, on whichever thread runs this task.
            case 3:
                ((SubscriptionEventListener) this.p).onEvent((PusherEvent) this.q);
                break;
            // The channel's listener is cast to PrivateChannelEventListener, and the exception's
            // message is passed along with the exception itself.
            case 4:
                ((PrivateChannelEventListener) ((InternalChannel) this.p).getEventListener()).onAuthenticationFailure(((Exception) this.q).getMessage(), (Exception) this.q);
                break;
            case 5:
                ((ConnectionEventListener) this.p).onConnectionStateChange((ConnectionStateChange) this.q);
                break;
            case 6:
                ((WebSocketConnection) this.p).onError((Exception) this.q);
                break;
            case 7:
                SerialExecutor serialExecutor = (SerialExecutor) this.p;
                Runnable runnable = (Runnable) this.q;
                try {
                    // scheduleNext sits in finally so that the executor moves on to its next task
                    // even when this runnable throws; the exception still propagates afterwards.
                    runnable.run();
                    break;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 8:
                OptionalProvider providerHolder = (OptionalProvider) this.p;
                Provider valueHolder = (Provider) this.q;
                // Case 8 allows provide only once. While state is still UNSET, it takes the
                // pending slot and swaps in the provider under the holder's lock; any later call
                // reports the repeated use instead.
                if (providerHolder.state == OptionalProvider.UNSET) {
                    DeferredHandler resultSlot;
                    synchronized (providerHolder) {
                        resultSlot = providerHolder.slot;
                        providerHolder.slot = null;
                        providerHolder.state = valueHolder;
                    }
                    // Fails if no slot was set
                    resultSlot.getClass();
                    break;
                } else {
                    androidx.fragment.app.l_2.q("provide() can be called only once.");
                    break;
                }
            case 9:
                LazySet listHolder = (LazySet) this.p;
                Provider valueHolder2 = (Provider) this.q;
                // Case 9 queues the provider in pending while values is null, and once values
                // exists it resolves the provider at once with get. Both paths run under the set's
                // lock, so no provider is lost when the set switches state.
                synchronized (listHolder) {
                    if (listHolder.values == null) {
                        listHolder.pending.add(valueHolder2);
                    } else {
                        listHolder.values.add(valueHolder2.get());
                    }
                }
                break;
            case 10:
                ThreadConfig threadConfig = (ThreadConfig) this.p;
                Runnable runnable2 = (Runnable) this.q;
                // Case 10 applies the priority, and the StrictMode policy if there is one, to the
                // current thread before running the task; both settings stay in effect on that
                // thread afterwards.
                Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable2.run();
                break;
            case 11:
                Callable<Object> callable = (Callable) this.p;
                FutureHolder futureHolder = (FutureHolder) ((ResultHolder) this.q).getValue();
                try {
                    // Case 11 completes the future with the callable's value, or fails it with any
                    // exception the callable throws.
                    futureHolder.complete(callable.call());
                    break;
                } catch (Exception e) {
                    futureHolder.fail(e);
                    break;
                }
            case 12:
                ArrayList results = (ArrayList) this.p;
                MainActivity mainActivity = (MainActivity) this.q;
                int ignoredState = MainActivity.defaultState;
                // Case 12 appends results to the end of the search list. For example, with 20
                // existing items and 5 new ones, notifyInserted gets start 20 and count 5. An
                // empty list of results changes nothing.
                if (!results.isEmpty()) {
                    DiskImageCache diskImageCache = mainActivity.searchUserAdapter;
                    if (diskImageCache == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchUserAdapter");
                        throw null;
                    }
                    ArrayList items = diskImageCache.items;
                    // size is read before addAll because it is the position where the new rows
                    // begin.
                    int size = items.size();
                    items.addAll(results);
                    int addedCount = results.size();
                    diskImageCache.listAdapter.notifyInserted(size, addedCount);
                    break;
                } else {
                    break;
                }
            case 13:
                RegisterActivity registerActivity = (RegisterActivity) this.p;
                JSONObject response = (JSONObject) this.q;

                // Case 13 first re-enables the submit button and restores its label, whether the
                // response succeeded or failed.
                View view = registerActivity.submitButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("submitButton");
                    throw null;
                }
                view.setEnabled(true);

                TextView textView = registerActivity.submitButton;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("submitButton");
                    throw null;
                }
                textView.setText(registerActivity.getString(R.string.action_register_account));

                if (response.optBoolean("success", false)) {
                    String token = response.optString("token", "");
                    boolean requiresVerification = response.optBoolean("requires_verification", false);
                    String message = response.optString("message", registerActivity.getString(R.string.reg_success));
                    Toast.makeText(registerActivity, message, Toast.LENGTH_SHORT).show();

                    // An empty token, or a response that requires verification, only closes the
                    // screen. Otherwise the token is saved under auth_token, also passed to
                    // MainActivity as an intent extra, and then this screen is closed.
                    if (TextUtils.isEmpty(token) || requiresVerification) {
                        registerActivity.finish();
                    } else {
                        SharedPreferences.Editor edit = ((SharedPreferences) registerActivity.preferences.getValue()).edit();
                        edit.putString("auth_token", token);
                        edit.apply();

                        Intent intent = new Intent(registerActivity, MainActivity.class);
                        intent.putExtra("extra_auth_token", token);
                        registerActivity.startActivity(intent);
                        registerActivity.finish();
                    }
                }
                else {
                    // On failure the toast uses the response message, or falls back to
                    // reg_error_generic.
                    Toast.makeText(registerActivity, response.optString("message", registerActivity.getString(R.string.reg_error_generic)), Toast.LENGTH_SHORT).show();
                }
                break;
            case 14:
                String url = (String) this.p;
                MessageAdapter messageAdapter = (MessageAdapter) this.q;
                Handler handler = messageAdapter.mainHandler;
                try {
                    // Case 14 downloads the image on the calling thread, with a 10 s connect
                    // timeout and a 15 s read timeout. When a token is set, it is sent both as a
                    // bearer Authorization header and as a cn_auth_key cookie.
                    HttpURLConnection opened = (HttpURLConnection) new URL(url).openConnection();
                    opened.setConnectTimeout(10000);
                    opened.setReadTimeout(15000);
                    opened.setRequestMethod("GET");
                    String token = messageAdapter.settingsProvider.activity.authToken;
                    if (!TextUtils.isEmpty(token)) {
                        opened.setRequestProperty("Authorization", "Bearer " + token);
                        opened.setRequestProperty("Cookie", "cn_auth_key=" + token);
                    }
                    // Only a fully set up connection is disconnected afterwards
                    connection = opened;
                    bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    if (bitmap != null) {
                        // Only a decoded bitmap is cached under the URL; a null result is not
                        // stored.
                        messageAdapter.bitmapCache.put(url, bitmap);
                    }
                } catch (Exception unused) {
                    // Errors are ignored; whatever bitmap was decoded is still posted
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // The result task is always posted to the adapter's main handler, with bitmap
                    // null if the fetch or decode failed, so the UI side gets a result for every
                    // URL.
                    handler.post(new UiThreadTask(messageAdapter, url, bitmap, 5));
                }
                break;
            // Case 15 hands the loaded typeface to the font callback.
            case 15:
                ((ResourcesCompat.FontCallback) this.p).onFontRetrieved((Typeface) this.q);
                break;
            default:
                JobService jobService = (JobInfoSchedulerService) this.p;
                JobParameters jobParameters = (JobParameters) this.q;
                // Any other kind finishes the job, and false means the job is not rescheduled.
                jobService.jobFinished(jobParameters, false);
                break;
        }
    }
}
