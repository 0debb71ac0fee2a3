/*
 * Gives every Robolectric test a fresh server state and helpers that drive the app as a user
 * would. Before each test the shared API server is started, its store is reset to the seed and its
 * request log is cleared; then Firebase's start-up provider is registered. Tests log in by writing
 * a token to the app's preferences and start MainActivity through launch. They use waitFor and
 * settle to pump the main looper while background work finishes. The view helpers find rows and
 * texts by walking the view tree, so lists must be laid out first.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.Store;

/** Base of the app's tests: the stand-in API server from its seed, and the host's start-up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer api;
    protected Store store;

    @Before
    public final void startHost() {
        api = ApiServer.start();
        store = ApiServer.store();
        store.reset();
        api.clearRequests();
        // As Android does at process start: the manifest's Firebase start-up provider runs first.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.selbenia.gcmessenger.firebaseinitprovider");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. loggedInAs and LoginTest both read and write auth_token in this
        // file.
        return context().getSharedPreferences("selbenia_app", 0);
    }

    /** Stores a token of the stand-in for this user, as a login would. */
    protected void loggedInAs(int userId) {
        // commit, unlike apply, finishes the write before returning, so the token is in place
        // before any activity is started.
        prefs().edit().putString("auth_token", store.tokenFor(userId)).commit();
    }

    /** Runs the main looper (and lets the app's background work go on) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second limit; fail throws AssertionError, which ends the loop. Idling before each
        // check lets queued main-thread posts run, and the 10 ms sleep gives background threads
        // time to post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work finish: idles the main looper for a short while. */
    protected static void settle() {
        // Unlike waitFor, there is no condition: it always spends about 300 ms idling. Tests use
        // it where they must show that something did not happen.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts MainActivity with this intent, as Android does, and waits for its conversation list. */
    protected static ActivityController<MainActivity> launch(Intent intent) {
        // setup drives the activity through create, start and resume. The wait then covers the
        // list load that background work finishes, and settle lets any follow-up posts run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        waitFor("the list loaded", () -> main.conversationAdapter.getItemCount() > 0
                || main.conversationsEmptyState.getVisibility() == View.VISIBLE);
        settle();
        return controller;
    }

    /** Starts MainActivity as the launcher does. */
    protected static MainActivity startMain() {
        return launch(new Intent(context(), MainActivity.class)).get();
    }

    /** The texts of the shown views with this id under root, in screen order. */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // INVISIBLE and GONE views are both skipped, together with their whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id) {
            // A matching view that is not a TextView throws ClassCastException here.
            found.add(((TextView) root).getText().toString());
        }
        // The walk is depth-first with children in index order, so the rows of a vertical list
        // come out top to bottom.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Lays the list out on a tall screen, so that all its rows are shown. */
    protected static void layout(RecyclerView list) {
        // Exact specs of 1080 by 4000 pixels make the list lay out enough rows that every seeded
        // conversation exists as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The conversation list's row that shows this name. */
    protected static View row(MainActivity main, String name) {
        layout(main.conversationsRecycler);
        // Only attached children are searched, so a row outside the laid-out area is not found.
        for (int i = 0; i < main.conversationsRecycler.getChildCount(); i++) {
            View row = main.conversationsRecycler.getChildAt(i);
            if (texts(row, R.id.conversationName).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the row with this name, as a user does, and waits for that user's chat and messages. */
    protected static void openChat(MainActivity main, String name, int userId) {
        row(main, name).performClick();
        // All four conditions must hold. The panel alone can become visible before the messages
        // load, or while a previously selected user's chat is still shown.
        waitFor("the chat with " + name, () -> main.chatPanel.getVisibility() == View.VISIBLE
                && !main.messageAdapter.messages.isEmpty() && main.pageProgress.getVisibility() != View.VISIBLE
                && main.selectedConversation.getUserId() == userId);
    }

    /** Waits until the latest Toast shows this text. */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the app has called this API path. */
    protected boolean requested(String path) {
        // Paths are compared exactly and without a leading slash, in the form the tests write
        // them.
        return api.requests().stream().anyMatch(r -> r.path.equals(path));
    }
}
