package b0;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import f.c_2;

/**
 * Material's alert dialog builder as the code meets it: b holds the parameters it sets (the
 * dialog's view), b() builds the dialog from them.
 */
public final class i_2 extends MaterialAlertDialogBuilder {
    public final c_2 b = new c_2();

    public i_2(Context context, int overrideThemeResId) {
        super(context, overrideThemeResId);
    }

    public AlertDialog b() {
        if (b.m != null) {
            setView(b.m);
        }
        return create();
    }
}
