/*
 * Runs one of three image-cache jobs, picked by which constructor built it. One reads a stored
 * bitmap from disk and hands it to the callback. One downloads a bitmap, stores it when it
 * decodes, and posts the outcome to the cache's main handler. The third drops the URL from the
 * in-flight set and reports null. The download job schedules the third job itself when any
 * exception is thrown, so both outcomes reach the caller through the same callback.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.callbacks.CallbackResult;
import kotlin.text.StringsKt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ImageLoadTask implements Runnable {
    /**
     * 0 is the disk read, 1 the download and 2 the failure report; only the constructor overload
     * sets it, so argument order picks the behaviour.
     */
    public final int mode;
    public final CallbackResult callback;
    public final DiskImageCache fetcher;
    public final String url;

    public ImageLoadTask(String str, DiskImageCache diskImageCache, CallbackResult callbackResult) {
        this.mode = 1;
        this.url = str;
        this.fetcher = diskImageCache;
        this.callback = callbackResult;
    }

    public ImageLoadTask(CallbackResult callbackResult, DiskImageCache diskImageCache, String str) {
        this.mode = 0;
        this.callback = callbackResult;
        this.fetcher = diskImageCache;
        this.url = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The callback is invoked directly on the thread running this task, not posted to
                // the main handler.
                this.callback.invoke(this.fetcher.diskStore.read(this.url));
                return;
            case 1:
                String url2 = this.url;
                DiskImageCache diskImageCache = this.fetcher;
                Handler handler = diskImageCache.mainHandler;
                CallbackResult callbackResult = this.callback;
                HttpURLConnection connection = null;
                try {
                    URLConnection openConnection = new URL(url2).openConnection();
                    HttpURLConnection opened = (HttpURLConnection) openConnection;
                    opened.setConnectTimeout(8000);
                    opened.setReadTimeout(12000);
                    opened.setRequestMethod("GET");
                    String authToken = diskImageCache.tokenProvider.activity.authToken;
                    // A blank token sends the request with no credentials; otherwise the same
                    // token goes out both as a Bearer header and as a cookie.
                    if (!StringsKt.isBlank(authToken)) {
                        opened.setRequestProperty("Authorization", "Bearer " + authToken);
                        opened.setRequestProperty("Cookie", "cn_auth_key=" + authToken);
                    }
                    // Disconnected afterwards only once the request has been set up
                    connection = opened;
                    // decodeStream returns null for data it cannot decode; that case skips the
                    // disk write but still posts the success runnable with a null bitmap instead
                    // of the failure task.
                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    if (bitmap != null) {
                        diskImageCache.diskStore.write(url2, bitmap);
                    }
                    handler.post(new com.pusher.client.connection.websocket.b_2(diskImageCache, url2, callbackResult, bitmap, 5));
                } catch (Exception e) {
                    // Bad URLs, timeouts, I/O errors and a failed HttpURLConnection cast all land
                    // here; the mode-2 task then runs on the main thread.
                    handler.post(new ImageLoadTask(diskImageCache, url2, callbackResult));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            default:
                this.fetcher.inFlight.remove(this.url);
                this.callback.invoke(null);
                return;
        }
    }

    public ImageLoadTask(DiskImageCache diskImageCache, String str, CallbackResult callbackResult) {
        this.mode = 2;
        this.fetcher = diskImageCache;
        this.url = str;
        this.callback = callbackResult;
    }
}
