package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbenia.gcmessenger.MainActivity;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class NavigationClient extends WebViewClient {

    /**
     * 0 selects the file-only rule; every other value selects the own-host rule.
     */
    public final int action;

    public final MainActivity activity;

    public NavigationClient(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        int action = this.action;
        Context context = this.activity;
        boolean handled = false;
        switch (action) {
            case 0: {
                // Local pages stay in the WebView, everything else opens externally
                String string = webResourceRequest.getUrl().toString();
                if (string.startsWith("file://")) {
                    return false;
                }
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                } catch (ActivityNotFoundException e) {
                    // No app takes this link: it stays out of the WebView and nothing opens.
                }
                handled = true;
                return handled;
            }
            default: {
                // Pages of the own host stay in the WebView, everything else opens externally
                Uri url2 = webResourceRequest.getUrl();
                String string2 = url2.toString();
                if (isOwnHost(url2)) {
                    return false;
                }
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string2)));
                } catch (ActivityNotFoundException e) {
                    // No app takes this link: it stays out of the WebView and nothing opens.
                }
                handled = true;
                return handled;
            }
        }
    }

    /**
     * Case is ignored, and the base URL's trailing slash does not affect its host. A scheme other
     * than http or https, or a URI without a host, never matches.
     */
    private static boolean isOwnHost(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String ownHost = Uri.parse(StringsKt.trimEnd("https://app-host.example/", '/')).getHost();
        if (host == null || ownHost == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String lowerOwnHost = ownHost.toLowerCase(Locale.ROOT);
        return lowerHost.equals(lowerOwnHost) || lowerHost.endsWith("." + lowerOwnHost);
    }
}
