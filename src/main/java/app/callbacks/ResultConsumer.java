/*
 * Gathers the activity's callbacks for permission and picker results, Firebase token tasks, the
 * toolbar menu and bottom navigation into one listener type, each instance serving the role its
 * kind was built for. Picker results go to sendMedia or to the pending upload callback. A fetched
 * token is either registered with the server or sent for deletion by a ServerTask on the
 * background executor. Menu choices change the notifications preference or start logout. The
 * toggle and the default token branch are linked, because turning notifications off fetches the
 * token with this same consumer as listener.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import app.session.ResultHolder;

import androidx.activity.result.ActivityResultCallback;
import com.google.android.material.navigation.NavigationBarView;
import kotlin.text.StringsKt;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import androidx.appcompat.widget.Toolbar;

/**
 * Kind selects the branch in both onActivityResult and onComplete, so the same kind value means different
 * things in each.
 */
public final class ResultConsumer implements OnCompleteListener, ActivityResultCallback, Toolbar.OnMenuItemClickListener, NavigationBarView.OnItemSelectedListener {

    public final MainActivity activity;
    public final int kind;

    public ResultConsumer(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 3: {
                // A null result would throw on unboxing; only a denial acts, by logging and
                // opening this app's notification settings page.
                boolean granted = (Boolean) result;
                int defaultState = MainActivity.defaultState;
                if (!granted) {
                    Log.w("SelbeNiaFCM", "POST_NOTIFICATIONS permission denied");
                    // Failures opening settings, such as no activity handling the action, are
                    // swallowed so a denial cannot crash the activity.
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
                break;
            }
            case 4: {
                Uri uri = (Uri) result;
                int defaultState = MainActivity.defaultState;
                // A null Uri, as a picker gives when nothing is chosen, sends nothing; kinds 4 and
                // 5 differ only in the boolean passed to sendMedia.
                if (uri != null) {
                    activity.sendMedia(uri, false);
                }
                break;
            }
            case 5: {
                Uri uri = (Uri) result;
                int defaultState = MainActivity.defaultState;
                if (uri != null) {
                    activity.sendMedia(uri, true);
                }
                break;
            }
            default: {
                Uri uri = (Uri) result;
                // The Uri is stored even when null, so a cancelled pick clears any earlier pending
                // media before the upload callback, if set, is invoked with it.
                activity.pendingMediaUri = uri;
                CallbackResult registry = activity.pendingUploadTask;
                if (registry != null) {
                    registry.invoke(uri);
                }
                break;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        int kind = this.kind;
        String token;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int defaultState = MainActivity.defaultState;
                task.getClass();
                // A failed fetch only logs, and nothing is registered.
                if (!task.isSuccessful()) {
                    Log.w("SelbeNiaFCM", "FCM token fetch failed", task.getException());
                    return;
                }
                token = (java.lang.String) task.getResult();
                // A null result becomes empty, and an empty or blank token is never sent for
                // registration.
                if (token == null) {
                    token = "";
                }
                Log.d("SelbeNiaFCM", "FCM token received");
                if (!StringsKt.isBlank(token)) {
                    activity.registerPushToken(token);
                }
                break;
            }
            default: {
                int defaultState = MainActivity.defaultState;
                task.getClass();
                // Here a failed fetch still goes ahead with an empty token; ServerTask kind 3 then
                // sends the deletion request with an empty body instead of a token.
                token = "";
                if (task.isSuccessful()) {
                    String value = (java.lang.String) task.getResult();
                    token = value == null ? "" : value;
                }
                // Deletion is attempted only while the activity holds a non-blank auth token.
                if (!StringsKt.isBlank(activity.authToken)) {
                    activity.backgroundExecutor.execute(new ServerTask(token, activity, 3));
                }
                break;
            }
        }
    }

    /**
     * Toolbar menu (kind 2). The notifications item flips the notifications_enabled preference and
     * its icon and title: turned on, notifications are set up again; turned off, the push token is
     * fetched and the server asked to forget it (this consumer's default completion). Logout asks
     * first; ConfirmClickListener then logs out on the server and locally.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MainActivity activity = this.activity;
        int id = item.getItemId();
        if (id == R.id.action_notifications) {
            // The preference defaults to true, so the first tap on a fresh install stores false
            // and takes the token-deletion path.
            boolean enabled = !activity.getPreferences().getBoolean("notifications_enabled", true);
            activity.getPreferences().edit().putBoolean("notifications_enabled", enabled).apply();
            activity.updateNotificationMenuIcon(item);
            if (enabled) {
                activity.setupNotifications();
            } else {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this);
            }
            return true;
        }
        if (id == R.id.action_logout) {
            new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.action_logout)
                    .setPositiveButton(R.string.action_logout, new ConfirmClickListener(activity))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
            return true;
        }
        // Returning false leaves any other menu item unhandled by this listener.
        return false;
    }

    /**
     * Bottom navigation (kind 1). The panel switch stands in
     * app.session.ResultHolder.onMenuItemSelected, which finds this listener on the bottom nav and
     * answers as the nav's menu callback does (false once a panel is shown), hence the negation.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        BottomNavigationView nav = activity.bottomNav;
        // A fresh ResultHolder with kind 1 is built for each selection. Its answer is inverted to
        // fit this listener's contract, where true means the item is shown as selected.
        return !new ResultHolder(1, nav).onMenuItemSelected((MenuBuilder) nav.getMenu(), item);
    }
}
