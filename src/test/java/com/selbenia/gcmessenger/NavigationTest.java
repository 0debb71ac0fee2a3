/*
 * Checks MainActivity's bottom navigation by selecting items directly on bottomNav. It then
 * asserts which panel is visible, what each WebView last loaded, and that toolbar back returns to
 * the messages panel. The website test calls the WebView client's shouldOverrideUrlLoading with
 * hand-built requests, to see which links stay in the WebView and which leave as view intents.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.callbacks.WebAppBridge;

import java.util.Map;

import org.junit.Test;

import stubs.api.Seed;

/** The bottom nav's panels (messages, search, meet map, chatroom, rules) and the website's links. */
public class NavigationTest extends AppTest {

    /** Taps a panel toolbar's back (its navigation button). */
    static void tapToolbarBack(View toolbar) {
        // Clicks every direct ImageButton child, which is how the navigation button is reached;
        // any other direct image button would be clicked too.
        for (int i = 0; i < ((ViewGroup) toolbar).getChildCount(); i++) {
            if (((ViewGroup) toolbar).getChildAt(i) instanceof ImageButton) {
                ((ViewGroup) toolbar).getChildAt(i).performClick();
            }
        }
    }

    private static String lastLoaded(WebView view) {
        // The shadow records the last URL passed to loadUrl, so no real page load is needed.
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void eachNavItemShowsItsPanel() {
        String token = store.tokenFor(Seed.ANNA);
        // The token is kept so the cookie check further down can look for its exact value.
        prefs().edit().putString("auth_token", token).commit();
        MainActivity main = startMain();

        main.bottomNav.setSelectedItemId(R.id.nav_search_chatter);
        assertEquals(View.VISIBLE, main.searchPanel.getVisibility());
        assertEquals(View.GONE, main.conversationsPanel.getVisibility());

        main.bottomNav.setSelectedItemId(R.id.nav_meetmap);
        assertEquals(View.VISIBLE, main.mapPanel.getVisibility());
        assertEquals(View.GONE, main.searchPanel.getVisibility());
        // The map page comes from the app's assets, with a JavaScript interface registered under
        // AndroidMap.
        assertEquals("file:///android_asset/meeting_map.html", lastLoaded(main.mapWebView));
        assertTrue(shadowOf(main.mapWebView).getJavascriptInterface("AndroidMap") instanceof WebAppBridge);
        tapToolbarBack(main.findViewById(R.id.mapToolbar));
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        assertEquals(R.id.nav_messages, main.bottomNav.getSelectedItemId());
        // A second visit keeps the page it has: the map is loaded only once.
        main.mapWebView.loadUrl("about:blank");
        main.bottomNav.setSelectedItemId(R.id.nav_meetmap);
        // Had the map page been loaded again, the last URL would be the asset page rather than
        // about:blank.
        assertEquals("about:blank", lastLoaded(main.mapWebView));
        main.bottomNav.setSelectedItemId(R.id.nav_messages);
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        assertEquals(View.GONE, main.mapPanel.getVisibility());

        main.bottomNav.setSelectedItemId(R.id.nav_chatroom);
        assertEquals(View.VISIBLE, main.websitePanel.getVisibility());
        // The website panel hides the bottom navigation, so only its toolbar back leads out, and
        // that back shows the bar again.
        assertEquals(View.GONE, main.bottomNav.getVisibility());
        assertEquals("https://messenger.example", lastLoaded(main.websiteWebView));
        // The site gets the auth token as a cn_auth_key cookie on its own host.
        assertTrue(CookieManager.getInstance().getCookie("https://messenger.example/").contains("cn_auth_key=" + token));
        tapToolbarBack(main.findViewById(R.id.websiteToolbar));
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        assertEquals(View.VISIBLE, main.bottomNav.getVisibility());

        main.bottomNav.setSelectedItemId(R.id.nav_rules);
        assertEquals(View.VISIBLE, main.websitePanel.getVisibility());
        // Rules reuse the same website panel and WebView; only the address differs.
        assertEquals("https://messenger.example/page/reglervilkaar", lastLoaded(main.websiteWebView));
    }

    private static WebResourceRequest request(String url) {
        // A minimal main-frame GET with a gesture; only getUrl varies between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void websiteLinksLeaveForBrowserUnlessTheSitesOwn() {
        loggedInAs(Seed.ANNA);
        MainActivity main = startMain();
        main.bottomNav.setSelectedItemId(R.id.nav_chatroom);
        WebView web = main.websiteWebView;
        // Clears intents started during start-up, so the null check below sees only this link's
        // effect.
        shadowOf(main).clearNextStartedActivities();
        // false keeps the link in the WebView, so this host counts as the site's own.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://app-host.example/page/x")));
        assertNull(shadowOf(main).getNextStartedActivity());
        // true means the WebView does not load the link; the app starts a view intent for it
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://other.example/x")));
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/x", out.getDataString());
        // A link that no app takes stays out of the WebView and does not crash the app.
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities(true) makes an unresolvable startActivity throw
        // ActivityNotFoundException, so passing here means the app catches it and still reports
        // the link as handled.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("nohandler://x")));
    }
}
