/*
 * Connects the activity's platform back-invoked dispatcher to an OnBackPressedDispatcher when the
 * observed lifecycle reports creation. Every other event is ignored, so the hand-over happens once
 * for each ON_CREATE the observer receives.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands the activity's OnBackInvokedDispatcher to an OnBackPressedDispatcher once the activity is
 * created (API 33 and later), as ComponentActivity does for its own back dispatcher.
 */
public final class BackInvokedDispatcherObserver implements LifecycleEventObserver {

    public final OnBackPressedDispatcher dispatcher;
    public final AppCompatActivity activity;

    public BackInvokedDispatcherObserver(OnBackPressedDispatcher dispatcher, AppCompatActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // Activity.getOnBackInvokedDispatcher is a platform method from API 33 onward.
            dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
        }
    }
}
