/*
 * Plays a line-based command script against a running app. It keeps its own list of
 * ActivityControllers as the back stack, because Robolectric never starts activities by itself.
 * Each step acts on views found by resource id among shown views. settle then idles the main
 * looper, and follow turns started intents into new controllers, answers picker intents with the
 * pending file and removes finished activities. show prints what changed since the last step (new
 * API requests, toasts, notifications and intent events), then the front activity's visible view
 * tree, any showing dialog and any unused popup menu. A failing step is recorded and the script
 * goes on; the test fails at the end if any step failed.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.firebase.provider.FirebaseInitProvider;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import stubs.api.ApiServer;

/**
 * The README's start command: runs the app under Robolectric with the stand-in API server (stubs/),
 * launches LoginActivity and plays a script of user input from -Dscript=<file>, one command a line:
 * type <id> <text>, tap <id> [n-th such view], action <id>, check <id>, tab <tab layout id> <n>,
 * nav <menu item id>, menu <menu item id>, pick <file>, back, wait [then advance the clock by seconds].
 * After each step it prints what the screen shows.
 * Left out of the default test run (surefire excludes); only -Dtest=ScriptRunner runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunner {
    /**
     * Controllers in start order; the last one is the front activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Intents and picks noted by follow, printed and cleared by the next show.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by pick and used by the next picker intent, then cleared; with no picker, it stays
     * pending.
     */
    private File pendingPick;
    /**
     * The popup a menu command already used, so it is neither used again nor listed by show.
     */
    private PopupMenu usedPopup;
    /**
     * The last dialog printed, so a newly shown one can be marked.
     */
    private Dialog shownDialog;
    /**
     * Counts already printed, so each show prints only what is new.
     */
    private int toastsSeen, notificationsSeen, requestsSeen;

    @Test
    public void run() throws Exception {
        // Requests made before this point are counted as seen and never printed.
        requestsSeen = ApiServer.start().requests().size();
        // As Android does at process start: the manifest's Firebase start-up provider runs first.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.selbenia.gcmessenger.firebaseinitprovider");
        // setup takes the activity through create, start, post-create, resume and visible.
        stack.add(Robolectric.buildActivity(LoginActivity.class).setup());
        settle(false);
        show("start");
        List<String> errors = new ArrayList<>();
        String script = System.getProperty("script");
        // Without a script property, only the start screen is printed.
        for (String line : script == null ? List.<String>of() : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                // Split into at most three parts so the last keeps its spaces, e.g. "type
                // messageInput Hej med dig" types "Hej med dig".
                step(line.split("\\s+", 3));
            } catch (Throwable e) {
                // Throwable is caught so an assertion error or crash in one step still lets the
                // later lines run and print.
                errors.add(line + ": " + e);
                events.add("! failed: " + e);
            }
            show(line);
        }
        assertTrue("steps failed: " + errors, errors.isEmpty());
    }

    private void step(String[] w) throws Exception {
        // A missing argument becomes empty, and an empty name has no resource id, so id fails with
        // "no id".
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "type":
                ((TextView) view(arg, 0)).setText(w.length > 2 ? w[2] : "");
                break;
            case "tap":
            case "check":
                // tap and check behave the same: both click the n-th shown view with that id,
                // counting from zero.
                view(arg, w.length > 2 ? Integer.parseInt(w[2]) : 0).performClick();
                break;
            case "action": {
                TextView field = (TextView) view(arg, 0);
                // IME_MASK_ACTION keeps only the field's action; e.g. actionSend is sent as
                // IME_ACTION_SEND, and an unspecified action is sent as DONE.
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "nav":
                ((BottomNavigationView) shown(front().getWindow().getDecorView(), BottomNavigationView.class::isInstance,
                        new ArrayList<>()).get(0)).setSelectedItemId(id(arg));
                break;
            case "menu":
                menu(id(arg));
                break;
            case "pick":
                // Only remembered here; the file is handed over when the app opens a picker.
                pendingPick = new File(arg).getAbsoluteFile();
                break;
            case "back":
                front().onBackPressed();
                break;
            case "tab": {
                TabLayout tabs = (TabLayout) view(arg, 0);
                // The index is required and counts from zero.
                tabs.selectTab(tabs.getTabAt(Integer.parseInt(w[2])));
                break;
            }
            case "wait":
                // Settles until quiet, then optionally moves the clock by the given seconds and
                // settles again, so timed work can run.
                settle(true);
                if (!arg.isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(arg)));
                    settle(true);
                }
                // Returns so the single idle below is skipped, since a full wait already covers
                // it.
                return;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
        // One idle after each action lets posted work and started activities be handled before
        // printing.
        settle(false);
    }

    private Activity front() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity in front");
        }
        return stack.get(stack.size() - 1).get();
    }

    private int id(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The app's package is searched first, then the framework's, so dialog ids such as button1
        // work by bare name.
        int id = front().getResources().getIdentifier(name, "id", pkg);
        id = id != 0 ? id : front().getResources().getIdentifier(name, "id", "android");
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** The n-th shown view with that id: in the showing dialog first, then the activity. */
    private View view(String name, int n) {
        int id = id(name);
        List<View> found = new ArrayList<>();
        // Dialog views enter the list first, so n counts them before the activity's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown(dialog.getWindow().getDecorView(), v -> v.getId() == id, found);
        }
        shown(front().getWindow().getDecorView(), v -> v.getId() == id, found);
        // Asking for an index beyond the views found fails with the name and index.
        if (found.size() <= n) {
            throw new IllegalArgumentException("no shown view " + name + (n > 0 ? " #" + n : ""));
        }
        return found.get(n);
    }

    /** Adds the shown views under v that match, in tree order. */
    private static List<View> shown(View v, Predicate<View> match, List<View> found) {
        // isShown is false if any parent is hidden, so hidden views and everything under them are
        // skipped.
        if (v.isShown() && match.test(v)) {
            found.add(v);
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), match, found);
        }
        return found;
    }

    /** A popup menu's item, else a toolbar's, else the options menu's. */
    private void menu(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup counts only if it has not been used yet and holds the item; it stays
        // the latest even after dismissal.
        if (popup != null && popup != usedPopup && popup.getMenu().findItem(id) != null) {
            usedPopup = popup;
            MenuItem item = popup.getMenu().findItem(id);
            // Dismissed first, as a real tap would, then its listener is called directly.
            popup.dismiss();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            return;
        }
        for (View toolbar : shown(front().getWindow().getDecorView(), Toolbar.class::isInstance, new ArrayList<>())) {
            Menu menu = ((Toolbar) toolbar).getMenu();
            if (menu.findItem(id) != null) {
                // performIdentifierAction runs the item's click handling as a tap would.
                menu.performIdentifierAction(id, 0);
                return;
            }
        }
        // Falls back to the options menu through the shadow activity; false means no item has that
        // id.
        if (!shadowOf(front()).clickMenuItem(id)) {
            throw new IllegalArgumentException("no menu item " + id);
        }
    }

    /** Idles the main looper; with wait, until it and the app's background pools stay quiet. */
    private void settle(boolean wait) throws InterruptedException {
        int quiet = 0;
        // At most 1500 rounds, over 30 seconds of 20 ms sleeps alone; five quiet rounds in a row
        // end the loop early.
        for (int round = 0; round < 1500 && quiet < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            // Without wait, one idle and one follow make up the whole settle.
            if (!wait) {
                return;
            }
            Thread.sleep(20);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Executors' default thread factory names its threads pool-N-thread-M; a runnable
                // or blocked one counts as work in progress, a waiting one as idle.
                busy |= thread.getName().startsWith("pool-")
                        && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED);
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Brings started activities to the front, answers pickers, drops finished activities. */
    private void follow() {
        ShadowActivity.IntentForResult started;
        // The front is looked up again on every pass, since each new activity becomes the front
        // and may start intents of its own.
        while (!stack.isEmpty() && (started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            events.add("intent: " + intent);
            String picker = intent.getAction();
            // Picker intents never become activities; with no pending file they are dropped
            // unanswered.
            if (Intent.ACTION_GET_CONTENT.equals(picker) || Intent.ACTION_OPEN_DOCUMENT.equals(picker) || Intent.ACTION_PICK.equals(picker)) {
                if (pendingPick != null) {
                    File file = pendingPick;
                    Uri uri = Uri.fromFile(file);
                    // A supplier opens the file anew on each read, so the app can read it more
                    // than once.
                    shadowOf(front().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                        try {
                            return new FileInputStream(file);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                    shadowOf(front()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(uri));
                    events.add("picked: " + uri);
                    pendingPick = null;
                }
                continue;
            }
            Class<? extends Activity> target = activityClass(intent);
            // Intents without a loadable activity class, such as view intents, are only logged.
            if (target == null) {
                continue;
            }
            // With CLEAR_TASK every older activity is finished; the sweep below removes them.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> old : stack) {
                    old.get().finish();
                }
            }
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // A top activity that is already finishing is not paused here; the sweep destroys it.
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
            stack.add(Robolectric.buildActivity(target, intent).setup());
        }
        boolean topGone = false;
        // Walks backwards so each removal leaves the indexes still to visit unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
            }
        }
        // If the front activity finished, the new front one is restarted and resumed, as on return
        // in Android.
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents have a component; implicit ones give null.
            Class<?> type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            return type != null && Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void show(String step) {
        System.out.println("== " + step);
        List<ApiServer.Request> requests = ApiServer.get().requests();
        // min keeps subList valid even if the request list is shorter than the count seen.
        for (ApiServer.Request request : requests.subList(Math.min(requestsSeen, requests.size()), requests.size())) {
            System.out.println("  api: " + request.method + " " + request.host + "/" + request.path + " -> " + request.status);
        }
        requestsSeen = requests.size();
        for (String event : events) {
            System.out.println("  " + event);
        }
        events.clear();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > toastsSeen) {
            // Only the latest toast's text is printed, together with how many toasts are new.
            System.out.println("  toast (latest of " + (toasts.size() - toastsSeen) + "): " + ShadowToast.getTextOfLatestToast());
            toastsSeen = toasts.size();
        }
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        for (Notification n : notifications.subList(Math.min(notificationsSeen, notifications.size()), notifications.size())) {
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = notifications.size();
        // The stack is empty once the last activity has finished.
        if (stack.isEmpty()) {
            System.out.println("  (no activity: the app is closed)");
            return;
        }
        Activity activity = front();
        System.out.println("  activity: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "    ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog" + (dialog == shownDialog ? "" : " (new)") + ":");
            print(dialog.getWindow().getDecorView(), "    ");
            shownDialog = dialog;
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && popup != usedPopup) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                items.append(" [").append(name(item.getItemId())).append(": ").append(item.getTitle()).append(']');
            }
            System.out.println("  popup menu:" + items);
        }
    }

    /** The texts, check states and pages of shown views, one a line. */
    private void print(View v, String indent) {
        // Hidden views and their children are not printed.
        if (!v.isShown()) {
            return;
        }
        // Only positive ids get a name; a view without an id (View.NO_ID, -1) shows just its
        // class.
        String label = indent + (v.getId() > 0 ? name(v.getId()) + " " : "") + v.getClass().getSimpleName() + ": ";
        if (v instanceof WebView) {
            System.out.println(label + "page " + ((WebView) v).getUrl());
        } else if (v instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) v;
            MenuItem selected = nav.getMenu().findItem(nav.getSelectedItemId());
            System.out.println(label + "selected " + (selected == null ? "none" : selected.getTitle()));
            // Returns so the navigation's item views are not printed one by one.
            return;
        } else if (v instanceof TextView) {
            TextView text = (TextView) v;
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            // Empty texts are left out, except for edit fields and compound buttons, whose state
            // still matters.
            if (text.length() > 0 || !state.isEmpty() || v instanceof EditText) {
                System.out.println(label + "\"" + text.getText() + "\"" + state + (v.isEnabled() ? "" : " (disabled)")
                        + (text.length() == 0 && text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private String name(int id) {
        // getResourceEntryName throws for ids without a resource entry, such as generated ones, so
        // those print in hex.
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(id);
        }
    }
}
