/*
 * A big-text style that reads its text from a public field at build time.
 */
package compat;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.BigTextStyle with its long text set as a field; the text is handed to the
 * real style when the notification is built.
 */
public class BigTextStyle extends NotificationCompat.BigTextStyle {

    public CharSequence bigText;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        // Runs on every build, so the field's latest value wins over any earlier bigText call.
        bigText(bigText);
        super.apply(builder);
    }
}
