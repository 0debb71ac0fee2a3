/*
 * Produces one of several activity values, with p choosing which. Kind 0 calls reportFullyDrawn.
 * Kind 1 builds a FullyDrawnReporter whose callback is a new kind-0 instance. Any other kind
 * builds an OnBackPressedDispatcher.
 */
package androidx.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Supplies one of several activity values, selected by {@code p}.
 */
public final class n_2 extends Lambda<Object> implements Function0<Object> {
    public final int p;
    public final AppCompatActivity q;

    public n_2(AppCompatActivity componentActivity, int kind) {
        super(0);
        this.p = kind;
        this.q = componentActivity;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.p) {
            case 0:
                this.q.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                // The reporter runs through the activity's report executor, and its report call
                // goes back to kind 0.
                return new FullyDrawnReporter(((androidx.activity.ComponentActivity) this.q).mReportFullyDrawnExecutor, (kotlin.jvm.functions.Function0) new n_2(this.q, 0));
            default:
                OnBackPressedDispatcher lazy = new OnBackPressedDispatcher(new BackPressFallback(this.q, 1));
                AppCompatActivity componentActivity = this.q;
                int sdk = Build.VERSION.SDK_INT;
                // From API 33 the dispatcher is bound through a lifecycle observer. Lifecycle
                // observers have to be added on the main thread, so a caller on any other thread
                // posts the registration there as o_2 kind 0.
                if (sdk >= 33) {
                    if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new o_2(0, componentActivity, lazy));
                    } else {
                        componentActivity.getLifecycle().addObserver(new BackInvokedDispatcherObserver(lazy, componentActivity));
                    }
                }
                return lazy;
        }
    }
}
