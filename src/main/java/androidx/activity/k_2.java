/*
 * Defers a submitted command until the decor view's next draw. execute stores the command and
 * requests a redraw, and onDraw runs the command and then clears it. run detaches this object as a
 * draw listener, and that removal is posted once the reporter shows full drawing or once the
 * deadline has passed. Only one command is held at a time, so a newer command replaces one that
 * has not run yet.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

/**
 * Runs a posted command when the activity's decor view is next drawn. The draw listener is removed
 * again once the activity's state flag is set, or when the ten second deadline has passed.
 */
public final class k_2 implements ViewTreeObserver.OnDrawListener, Runnable, Executor {

    public final AppCompatActivity r;
    /**
     * Holds an uptime in milliseconds: if the object is created at 5000, the deadline is 15000,
     * and onDraw compares the current uptimeMillis against it.
     */
    public final long o;
    public Runnable p;
    public boolean q;

    public k_2(AppCompatActivity comp) {
        r = comp;
        o = SystemClock.uptimeMillis() + 10000;
    }

    @Override
    public void execute(Runnable command) {
        p = command;
        View decor = r.getWindow().getDecorView();

        if (q) {
            // invalidate is called directly only on the main looper's thread, and any other thread
            // uses postInvalidate instead.
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decor.invalidate();
            } else {
                decor.postInvalidate();
            }
        } else {
            decor.postOnAnimation(new j_2(0, this));
        }
    }

    @Override
    public void onDraw() {
        if (p != null) {
            p.run();
            // The command is cleared after it runs so that a later draw does not run it again.
            p = null;

            FullyDrawnReporter stateFlag = r.getFullyDrawnReporter();
            boolean areStatesSaved;
            areStatesSaved = stateFlag.isFullyDrawnReported();
            if (areStatesSaved) {
                q = false;
                r.getWindow().getDecorView().post(/* runnable= */ this);
            }
        } else if (SystemClock.uptimeMillis() > o) {
            // The deadline has expired. We'll need to allow a future draw to trigger this executor.
            q = false;
            // The Runnable will remove the OnDrawListener to reset the state
            r.getWindow().getDecorView().post(/* runnable= */ this);
        }
    }

    @Override
    public void run() {
        r.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
