package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * Returns a value from the activity by kind. Kind 1 gives the current user id, kind 3 gives the
 * "selbenia_app" preferences in private mode (0), and every other kind gives the auth token.
 */
public final class ValueProvider implements Function0 {

    public final MainActivity activity;
    public final int kind;

    public ValueProvider(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                return activity.authToken;
            }
            case 1: {
                return activity.currentUserId;
            }
            case 2: {
                return activity.authToken;
            }
            case 3: {
                int defaultState = MainActivity.defaultState;
                return activity.getSharedPreferences("selbenia_app", 0);
            }
            default: {
                return activity.authToken;
            }
        }
    }
}
