package h4;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat's calls as the code names them. */
public final class b_2 {
    private b_2() {
    }

    /** ContextCompat.checkSelfPermission. */
    public static int e(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
