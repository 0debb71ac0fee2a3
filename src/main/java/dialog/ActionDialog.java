/*
 * Lets report-dialog code build an AlertDialog directly from a Context, under its own type.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Stand-in: AlertDialog under the name the report dialog's listeners take, built directly. */
public class ActionDialog extends AlertDialog {

    public ActionDialog(Context context) {
        super(context);
    }
}
