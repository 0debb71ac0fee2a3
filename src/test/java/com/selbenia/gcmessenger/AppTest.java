package com.selbenia.gcmessenger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        return context().getSharedPreferences("selbenia_app", 0);
    }

    /** Stores a token of the stand-in for this user, as a login would. */
    protected void loggedInAs(int userId) {
        prefs().edit().putString("auth_token", store.tokenFor(userId)).commit();
    }

    /** Runs the main looper (and lets the app's background work go on) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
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
}
