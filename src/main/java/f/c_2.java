package f;

import android.view.View;

/** The alert dialog builder's parameters (b0.i_2's b) that the code sets: m, the dialog's own view. */
public final class c_2 {
    public View m;
}
