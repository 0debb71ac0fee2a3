/*
 * Exposes two getters to page script through @JavascriptInterface: the activity's auth token, read
 * afresh on every call, and the fixed base URL without its trailing slash.
 */
package app.callbacks;

import android.webkit.JavascriptInterface;

import com.selbenia.gcmessenger.MainActivity;

import kotlin.text.StringsKt;

public final class WebAppBridge {

    public final MainActivity activity;

    public WebAppBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final String getAuthToken() {
        return this.activity.authToken;
    }

    @JavascriptInterface
    public final String getBaseUrl() {
        return StringsKt.trimEnd("https://app-host.example/", '/');
    }
}
