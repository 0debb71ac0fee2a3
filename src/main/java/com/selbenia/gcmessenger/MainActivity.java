/*
 * Runs the messenger's main screen. It binds the conversation list, chat, user search, website and
 * map panels, and switches between them by changing their visibility. It stores the active screen
 * and chat user id in preferences so a later launch can return to that chat. Network work such as
 * conversation and thread loads, searches, uploads, avatar fetches and push-token registration is
 * queued on one single-thread executor, so tasks run in the order they are submitted, and each
 * task object is handed this activity. onCreate binds views and sends the user to login when no
 * auth token exists, while onResume starts the heartbeat, status polling and the realtime
 * connection only once a user id is known. Static helpers turn server JSON into conversation and
 * search-user models and build absolute media URLs.
 */
package com.selbenia.gcmessenger;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.callbacks.CallbackFunction;
import app.callbacks.CallbackResult;
import app.callbacks.ChatActionCallback;
import app.callbacks.ChipGroupClickListener;
import app.callbacks.ConversationsLoader;
import app.callbacks.EditorActionListener2;
import app.callbacks.MainActivityAction;
import app.callbacks.MediaUploadTask;
import app.callbacks.NavigationClient;
import app.callbacks.PollTask;
import app.callbacks.ProgressChromeClient;
import app.callbacks.ResultConsumer;
import app.callbacks.MessageScrollListener;
import app.callbacks.ServerTask;
import app.callbacks.SingletonProvider;
import app.callbacks.ThreadLoader;
import app.callbacks.ToolbarClickAction;
import app.callbacks.UserProfileLoader;
import app.callbacks.UserSearchTask;
import app.callbacks.ValueProvider;
import app.callbacks.ViewClickAction;
import app.callbacks.WebAppBridge;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.SearchUser;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.util.HttpAuthorizer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.ThemeUtils;

import channels.NotificationChannelHelper;
import app.callbacks.JumpButtonScrollListener;

import text.guest.GuestPrefixMatcher;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;
import kotlin.sequences.SequencesKt;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pusher.client.PusherChannelListener;
import pusher.client.PusherClient;
import pusher.client.PusherConnectionListener;

import app.chat.ui.ConversationAdapter;
import app.chat.ui.DiskImageCache;
import app.chat.ui.MessageActionListener;
import app.chat.ui.MessageAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import app.callbacks.FavouritesFirstComparator;
import app.callbacks.SearchQueryWatcher;
import app.callbacks.MainActivityCallback;
import text.DelimitedRangesSequence;
import text.DelimitedRangesIterator;
import app.callbacks.MainActivityFunction;
import kotlin.jvm.functions.Function1;
import app.callbacks.BackPressHandler;

public final class MainActivity extends AppCompatActivity {
    public static final int defaultState = 0;
    // defaultState as other classes read it
    public static final int DEFAULT_FLAGS = defaultState;

    // ── Views ─────────────────────────────────────────────────
    public MaterialToolbar toolbar;
    public LinearProgressIndicator pageProgress;
    public TextInputEditText usernameInput;
    public RecyclerView conversationsRecycler;
    public LinearLayout conversationsEmptyState;
    
    public RecyclerView messagesRecycler;
    public MaterialButton jumpToBottomButton;
    public TextView activeConversationTitle;
    public TextInputEditText messageInput;
    public MaterialButton sendButton;
    public View appUpdateBar;
    public TextView appUpdateText;
    public MaterialButton appUpdateActionButton;
    /**
     * Empty means no session. requestJson and uploadMedia add the Authorization header and cookie
     * only when this is non-blank. onCreate fills it from the launch intent extra first and falls
     * back to the saved "auth_token" preference. logout resets it to "".
     */
    public String authToken = "";
    /**
     * Zero means no user has been loaded yet. onResume and onNewIntent treat a value above 0 as
     * the signal that live updates may start and pending chats may be opened. logout sets it back
     * to 0.
     */
    public int currentUserId = 0;
    public boolean isLoading;
    /**
     * Read through getPreferences. The lazy holder builds the SharedPreferences once, on first
     * access, and later calls reuse the same instance.
     */
    public final Lazy preferencesHolder = LazyKt.lazy(
        new ValueProvider(this, 3)
    );
    /**
     * Set by openConversation. When it is non-null, refreshState and onResume reload its thread.
     * sendMedia returns without doing anything while it is null, because the upload needs the
     * selected conversation's user id.
     */
    public ConversationSummary selectedConversation;
    /**
     * openConversation sets this to true once the chat panel is showing.
     */
    public boolean chatOpen;
    public MainActivityAction backgroundTask;
    /**
     * The heartbeat and status-poll runnables are posted on this handler. Handler.removeCallbacks
     * only removes posts made through the same handler, so onPause, onDestroy and logout must
     * cancel through this field and not through uiHandler, or the runnables keep running.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int spareCounter;
    /**
     * Posted 5 seconds after each onResume that has a loaded user. It is removed in onPause,
     * onDestroy and logout, and removed again before each new post so that only one copy is ever
     * queued.
     */
    public final PollTask statusPollRunnable = new PollTask(this, 0);
    
    /**
     * Because this executor has one thread, tasks run strictly in order. For example, in
     * refreshState the conversation load always finishes before the thread load starts. onDestroy
     * calls shutdownNow on it, so any task submitted after that is rejected.
     */
    public final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();
    
    // ── Pusher realtime ───────────────────────────────────────
    public final Lazy pusherHolder = LazyKt.lazy(
        new SingletonProvider()
    );
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final int pageSize = 30;

    // ── Chat toolbar views ─────────────────────────────────────────
    public MaterialToolbar chatToolbar;
    public View chatUserHeader;
    public ImageView chatUserAvatarImage;
    public TextView chatUserAvatarInitial;
    public TextView chatUserNameText;
    public TextView chatUserGuestBadge;
    public TextView chatUserStatusText;
    public View chatUserStatusDot;
    public View chatRestrictionBar;
    public TextView chatRestrictionMessage;

    // ── Main views ────────────────────────────────────────────
    public View conversationsPanel;
    public View chatPanel;
    public View chatInputBar;     // the input row — hidden when restricted

    // ── Bottom nav ────────────────────────────────────────────
    public BottomNavigationView bottomNav;

    // ── Search panel ─────────────────────────────────────────
    public View searchPanel;
    public TextInputEditText searchQueryInput;
    public RecyclerView searchUsersRecycler;
    public TextView searchResultCount;
    public TextView searchEmptyText;
    // Chip ids in order: all, online, offline, male, female, trans, couple, other
    public Chip chipAll, chipOnline, chipOffline;
    public Chip chipMale, chipFemale, chipTrans, chipCouple, chipOther;

    // ── Website panel ─────────────────────────────────────────
    public View websitePanel;
    public WebView websiteWebView;
    public LinearProgressIndicator websiteProgress;
    /**
     * Stays false until openWebsite first calls loadUrl. openWebsite reloads the page when this
     * flag is false or when the WebView's current URL differs from the target.
     */
    public boolean websiteLoaded;

    // ── Map panel ─────────────────────────────────────────────
    public View mapPanel;
    public WebView mapWebView;
    public boolean mapReady;

    // ── Adapters ──────────────────────────────────────────────
    public ConversationAdapter conversationAdapter;
    public MessageAdapter messageAdapter;
    /**
     * Adapter for the search results recycler. It is created and attached in onCreate, and
     * onDestroy shuts down its loader executor.
     */
    public DiskImageCache searchUserAdapter;

    // ── Search state ─────────────────────────────────────────
    public int searchPage = 0;
    public int searchOffset = 0;
    public String searchQueryText = "";
    /**
     * Gender code taken from the chips by applyFilters. It holds "1" to "5", or "all" when no
     * gender chip is checked.
     */
    public String selectedGender = "";
    // ── Notification launcher ─────────────────────────────────────
    public final ActivityResultLauncher notificationPermissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ResultConsumer(this, 3)
        );
    /**
     * Set by handleIntent from a positive "open_user_id" extra. openPendingUser consumes it and
     * sets it back to null.
     */
    public Integer pendingOpenUserId;
    public String pendingSharedText;    // text from ACTION_SEND (share intent)
    public volatile boolean stopRequested;

    // ── Media upload ──────────────────────────────────────────────
    public Uri pendingMediaUri;
    /**
     * Set to true by sendMedia, which refuses to start a second upload while it is true. The field
     * is volatile, so a write made on another thread is seen on the main thread without extra
     * locking.
     */
    public volatile boolean mediaUploading;
    public CallbackResult pendingUploadTask;

    /**
     * Activity result launchers must be registered before the activity reaches the started state.
     * Field initializers run during construction, which meets that rule. The chosen content URI is
     * delivered to ResultConsumer variant 4.
     */
    public final ActivityResultLauncher imagePickLauncher =
        registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ResultConsumer(this, 4)
        );
    public final ActivityResultLauncher videoPickLauncher =
        registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ResultConsumer(this, 5)
        );
    public final ActivityResultLauncher mediaPermissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.GetContent(),
        new ResultConsumer(this, 6)
        );
    /**
     * Status filter stored by applyFilters. It holds "online", "offline" or "all".
     */
    public String selectedStatus = "";

    // ── Chat attach buttons ─────────────────────────────────────
    public View attachImageButton;
    public View attachVideoButton;

    /**
     * Posted 60 seconds after each onResume that has a loaded user, and cancelled in onPause,
     * onDestroy and logout.
     */
    public final PollTask heartbeatRunnable = new PollTask(this, 1);
    public String chatUserText = "";

    // ── Signed-in user (from the bootstrap) ─────────────────────
    public String unusedText = "";      // user_name
    public String draftText = "";       // first_name
    public String draftMessage = "";    // last_name
    public String draftSearch = "";     // avatar_url

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short label. Blank input gives "".
     * Unparseable input, or any exception, returns the input unchanged. The checks run in order:
     * under a minute ago, earlier today, yesterday by calendar, one to six whole days ago, and
     * anything else. For example, a time 45 minutes ago today gives "45 min", one from 1.5 days
     * ago that is not yesterday gives a capitalised short weekday, and one from last year gives
     * day, month and year.
     */
    public static String formatRelativeTime(String datetimeStr) {
        if (StringsKt.isBlank(datetimeStr)) return "";
        try {
            // The same zone is used both to parse the text and to build the calendars. This keeps
            // "today" and "yesterday" consistent with how the timestamp was read.
            TimeZone danishTz = TimeZone.getTimeZone("Europe/Copenhagen");
            Locale displayLocale = new Locale.Builder().setLanguage("").setRegion("").build();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(danishTz);
            // SimpleDateFormat.parse throws on text it cannot read. The catch at the end of the
            // method then returns the original string.
            Date date = sdf.parse(datetimeStr);
            if (date == null) return datetimeStr;

            // A timestamp in the future makes this negative. Each of the first three branches
            // requires a non-negative value or a calendar match, so future times fall through to
            // the date format.
            long diffMs = System.currentTimeMillis() - date.getTime();
            long diffSec = diffMs / 1000;

            Calendar now = Calendar.getInstance(danishTz);
            Calendar then = Calendar.getInstance(danishTz);
            then.setTime(date);
            boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);

            // Compares the calendar year and day-of-year in the zone, not elapsed time. A message
            // from 23:50 read at 00:05 is therefore "yesterday", not "today".
            boolean isToday = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
            // Subtracting one day from the current time in the zone gives yesterday's date, and
            // that handles a year boundary. On 1 January, yesterday is 31 December of the previous
            // year.
            Calendar yesterdayCal = Calendar.getInstance(danishTz);
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
            boolean isYesterday = yesterdayCal.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                    && yesterdayCal.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);

            // Anything under 60 seconds old returns an empty label here.
            if (diffSec < 60 && diffSec >= 0) {
                // Just now
                return "";
            } else if (isToday && diffSec >= 0) {
                // Earlier today, whole minutes are used and clamped to at least 1. For example,
                // 150 seconds gives 2 minutes, which returns "2 min".
                long min = diffSec / 60;
                if (min < 1) min = 1;
                if (min < 60) return min + " min";
                // At 60 minutes or more only whole hours are returned, with no unit. For example,
                // 150 minutes gives 2 hours and returns "2".
                long hours = min / 60;
                return (hours < 1 ? 1 : hours) + "";
            } else if (isYesterday) {
                return "";
            } else if (diffSec / 86400 >= 1 && diffSec / 86400 < 7) {
                // Within last week — weekday short
                SimpleDateFormat dayFmt = new SimpleDateFormat("EEE", displayLocale);
                dayFmt.setTimeZone(danishTz);
                String wd = dayFmt.format(date);
                if (wd.length() > 0) {
                    // Only the first character is upper-cased with the display locale. The rest of
                    // the weekday name keeps the formatter's casing.
                    return String.valueOf(wd.charAt(0)).toUpperCase(displayLocale) + wd.substring(1);
                }
                return wd;
            } else {
                // Older — day and month
                SimpleDateFormat fmt = new SimpleDateFormat(sameYear ? "d. MMM" : "d. MMM yyyy", displayLocale);
                // The year is left out when the message is from the current calendar year. For
                // example, "d. MMM" for the current year and "d. MMM yyyy" for older years.
                fmt.setTimeZone(danishTz);
                return fmt.format(date);
            }
        } catch (Exception ignored) {}
        // Reached only when parsing or formatting threw. The raw text is shown so the row still
        // has a time.
        return datetimeStr;
    }

    /**
     * Reports whether the chat list is scrolled to within three items of its last message, so new
     * messages can auto-scroll and the jump button can hide. Worked example: with 50 messages, a
     * last visible position of 47 gives 47 >= 47, which is true, and 46 gives false.
     */
    public static boolean isNearBottom(MainActivity activity) {
        RecyclerView recycler = activity.messagesRecycler;
        // A view field that is still null, because it is used before onCreate binds it, throws
        // UninitializedPropertyAccessException naming the field. The same guard repeats before
        // each view access in this class.
        if (recycler == null) { Intrinsics.throwUninitializedPropertyAccessException("messagesRecycler"); throw null; }
        RecyclerView.LayoutManager s0_ = recycler.getLayoutManager();
        LinearLayoutManager layoutManager =
                s0_ instanceof LinearLayoutManager
                        ? (LinearLayoutManager) s0_
                        : null;
        // With no linear layout manager there is no position to measure, so the list counts as
        // being at the bottom.
        if (layoutManager == null) return true;
        MessageAdapter adapter = activity.messageAdapter;
        if (adapter == null) { Intrinsics.throwUninitializedPropertyAccessException("messageAdapter"); throw null; }
        int totalItems = adapter.messages.size();
        // An empty thread counts as being at the bottom.
        if (totalItems <= 0) return true;
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition returns -1 before anything is laid out. That state is
        // treated as being at the bottom.
        if (lastVisible == -1) return true;
        return lastVisible >= totalItems - 3;
    }

    // Returns true if lastSeenStr is within the last 5 minutes (user active now)
    public static boolean isOnlineRecently(String lastSeenStr) {
        if (StringsKt.isBlank(lastSeenStr)) return false;
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Last-seen times are read as UTC, unlike formatRelativeTime, which reads message
            // times in a fixed local zone.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date last = sdf.parse(lastSeenStr);
            if (last == null) return false;
            long diffMs = System.currentTimeMillis() - last.getTime();
            // Worked example: a last-seen time 4 minutes 59 seconds ago gives true, and one 5
            // minutes ago gives false. A last-seen time in the future gives a negative difference,
            // so it also counts as online.
            return diffMs < 5 * 60 * 1000L; // 5 minutes
        } catch (Exception e) { return false; }
    }

    /**
     * Builds the conversation list from the server array. Elements that are not objects, and users
     * whose "user_id" is missing or not positive, are skipped. Fields that are missing get
     * defaults rather than failing. The result is sorted with the comparator. It is a fixed-size
     * list once it has two or more entries, so callers must copy it before adding or removing
     * items.
     */
    public static List parseConversations(JSONArray array) {
        ArrayList results = new ArrayList();
        int index = 0;
        for (int count = array.length(); index < count; index++) {
            JSONObject rawItem = array.optJSONObject(index);
            if (rawItem != null) {
                int userId = rawItem.optInt("user_id", 0);
                // A user_id of 0 is the default for a missing key, so rows without an id are
                // dropped here.
                if (userId > 0) {
                    String fallbackName = rawItem.optString("user_name", "");
                    // First and last name are joined with a space, leaving out blank parts. For
                    // example, first "Ann" and last "" give "Ann". When both are blank, the raw
                    // user_name is shown instead.
                    List nameParts = CollectionsKt.listOf(new String[]{rawItem.optString("first_name", ""), rawItem.optString("last_name", "")});
                    ArrayList nonEmptyParts = new ArrayList();
                    for (Object part : nameParts) {
                        if (!StringsKt.isBlank((String) part)) nonEmptyParts.add(part);
                    }
                    String joinedName = CollectionsKt.joinToString(nonEmptyParts, " ", "", "", -1, "...", null);
                    String displayName = StringsKt.isBlank(joinedName) ? fallbackName : joinedName;
                    // The guest prefix is stripped for display, while the guest flag is worked out
                    // from the unstripped user name, the display name and user_type.
                    String strippedDisplay = GuestPrefixMatcher.stripGuestPrefix(displayName);
                    boolean isGuest = GuestPrefixMatcher.isGuestPair(fallbackName, displayName, rawItem.optInt("user_type", 0));
                    // A missing "last_message_type" defaults to 1, which formatLastMessage returns
                    // as plain text.
                    int maxMessageType = rawItem.optInt("last_message_type", 1);
                    String preview = rawItem.optString("last_message", "");
                    String trimmedPreview = StringsKt.trim(preview).toString();
                    // Previews of "0" or "null" in any case are treated as empty.
                    // formatLastMessage applies the same rule again to its own input.
                    if (Intrinsics.areEqual(trimmedPreview, "0") || (trimmedPreview != null ? trimmedPreview.equalsIgnoreCase("null") : false)) trimmedPreview = "";
                    String formatted = formatLastMessage(maxMessageType, trimmedPreview);
                    // Prefers "avatar_url" and falls back to "avatar". The relative path is made
                    // absolute by resolveMediaUrl below.
                    String avatar = rawItem.optString("avatar_url", rawItem.optString("avatar", ""));
                    String lastMessageTime = rawItem.optString("last_message_time", "");
                    // The relative-time label is computed once, when the list is parsed. It does
                    // not update while the list stays on screen until the next refresh.
                    String relativeTime = formatRelativeTime(lastMessageTime);
                    int unreadCount = rawItem.optInt("unread_count", 0);
                    boolean isOnline = rawItem.optInt("online_status", 0) == 1;
                    String avatarUrl = resolveMediaUrl(avatar);
                    boolean isFavourite = rawItem.optInt("is_favourite", 0) == 1;
                    int chatMetaId = rawItem.optInt("chat_meta_id", 0);
                    boolean isMuted = rawItem.optInt("is_muted", 0) == 1;
                    boolean blockedByYou = rawItem.optInt("blocked_by_you", 0) == 1;
                    boolean blockedByHim = rawItem.optInt("blocked_by_him", 0) == 1;
                    results.add(new ConversationSummary(userId, fallbackName, strippedDisplay, isGuest, formatted, maxMessageType, relativeTime, unreadCount, isOnline, avatarUrl, isFavourite, chatMetaId, isMuted, blockedByYou, blockedByHim));
                }
            }
        }
        FavouritesFirstComparator comparator = new FavouritesFirstComparator(3);
        // Zero or one entry needs no sorting. An independent list copy is returned in that case.
        if (results.size() <= 1) return CollectionsKt.toList(results);
        Object[] sortable = results.toArray(new Object[0]);
        // Arrays.sort on objects is a stable merge sort, so entries the comparator treats as equal
        // keep the server's order.
        if (sortable.length > 1) Arrays.sort(sortable, comparator);
        return Arrays.asList(sortable);
    }

    /**
     * Maps each search result object to a SearchUser. Unlike parseConversations, it uses
     * getJSONObject, so one element that is not an object makes the whole call throw JSONException
     * instead of skipping that element.
     */
    public static ArrayList parseSearchUsers(JSONArray array) throws JSONException {
        ArrayList results = new ArrayList();
        int index = 0;
        for (int count = array.length(); index < count; index++) {
            JSONObject item = array.getJSONObject(index);
            int userId = item.optInt("");
            String userName = item.optString("username", "");
            String username = item.optString("username", "");
            // The guest flag is worked out from the username and user_type alone. No separate
            // display name is passed.
            boolean isGuest = GuestPrefixMatcher.isGuestPairDefault(username, null, item.optInt("user_type", 0), 2);
            String avatar = item.optString("avatar_url", item.optString("avatar", ""));
            // The same path rules as conversation avatars apply, so bare file names become avatar
            // URLs.
            String avatarUrl = resolveMediaUrl(avatar);
            String sex = item.optString("", "");
            boolean isAdmin = item.optBoolean("is_admin", false);
            boolean isSelf = item.optBoolean("is_self", false);
            String country = item.optString("country", "");
            String lastSeen = item.optString("last_seen", "");
            String created = item.optString("created", "");
            results.add(new SearchUser(userId, userName, isGuest, avatarUrl, sex, isAdmin, isSelf, country, lastSeen, created));
        }
        return results;
    }

    /**
     * Builds the preview text for a conversation row from the message type and raw content. Blank,
     * "0" or "null" content always gives "". Type 1 is shown as is. Type 2 gets a fixed image
     * label. Type 5 and unknown types are read as JSON when possible. Type 11 gives "".
     */
    public static String formatLastMessage(int type, String text) {
        String clean = StringsKt.trim(text).toString();
        if (StringsKt.isBlank(clean) || clean.equals("0") || clean.equalsIgnoreCase("null")) return "";
        switch (type) {
            case 1: return clean;
            case 2: return "\uD83D\uDCF7 Billede";            // Image
            // Type 5 shows the JSON "message" field. For example, '{"message":"hi"}' gives "hi".
            // Content that is not JSON is shown unchanged.
            case 5:
                try { return new JSONObject(clean).optString("message", clean); }
                catch (Exception e) { return clean; }
            case 11:
                return "";
            default:
                // Other types try "message" first and then "url". For example, type 3 with
                // '{"url":"a.png"}' gives "a.png". If the chosen value is blank, or the text is
                // not JSON, the cleaned content is shown instead.
                try {
                    JSONObject o = new JSONObject(clean);
                    String msg = o.optString("message", o.optString("url", clean));
                    return StringsKt.isBlank(msg) ? clean : msg;
                } catch (Exception e) { return clean; }
        }
    }

    /**
     * Converts a relative/absolute media path into a fully-qualified URL
     * using the site root. Handles:
     *  - Already absolute http:// / https:// URLs → returned as-is
     *  - Relative paths starting with "/" → siteRoot + path
     *  - Paths under "media/" or "static/" → siteRoot + "/" + path
     *  - Paths under "avatars/" → siteRoot + "/media/" + path
     *  - Anything else → siteRoot + "/media/avatars/" + path
     */
    public static String resolveMediaUrl(String rawUrl) {
        String url = StringsKt.trim(rawUrl).toString();
        if (StringsKt.isBlank(url)) return "";

        // Already absolute
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }

        // Any trailing slash is trimmed from the root so that joining it with "/" never produces a
        // double slash.
        String root = StringsKt.trimEnd("https://messenger.example/", '/');

        // "/media/..." or "/static/..." — prepend site root only
        if (url.startsWith("/")) {
            // A leading forward slash is matched before backslashes are converted. Input such as a
            // backslash-led path therefore goes through the normalisation below instead.
            return root + url;
        }

        String normalized = url.replace('\\', '/');

        // Strip leading slashes
        CharSequence trimmedPath = "";
        // Copies the path from its first character that is not a slash. If the path is made only
        // of slashes, trimmedPath stays "" and the bare-filename rule then yields the avatars
        // folder itself.
        for (int i = 0; i < normalized.length(); i++) {
            if (normalized.charAt(i) != '/') {
                trimmedPath = normalized.subSequence(i, normalized.length());
                break;
            }
        }
        String relPath = trimmedPath.toString();

        // Now decide where to put this path.
        if (StringsKt.startsWith(relPath, "media/", false)) {
            // Already under /media — prepend root only
            return root + "/" + relPath;
        } else if (relPath.startsWith("avatars/")) {
            // Avatar path relative to /media
            return root + "/media/" + relPath;
        } else if (relPath.startsWith("static/")) {
            // Static asset: root + "/static/..."
            return root + "/" + relPath;
        } else {
            // Bare filename — treated as an avatar
            return root + "/media/avatars/" + relPath;
        }
    }

    // ── Chip styling ──────────────────────────────────────

    public static final void updateChipStyles(MainActivity activity) {
        // Recolours every filter chip to match its checked state. Each gender and status chip gets
        // its own tinted background and a stroke only while checked, and each keeps its own stroke
        // colour. The "all" chip only gets the stroke. Call it after any chip's checked state
        // changes, because nothing else in the shown code updates the styling.
        Chip male = activity.chipMale;
        if (male == null) { Intrinsics.throwUninitializedPropertyAccessException("chipMale"); throw null; }
        boolean maleChecked = male.isChecked();
        // The shared unchecked background for every chip except "all", whose background is never
        // changed here.
        int defaultBg = R.color.surface_light;
        male.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(maleChecked
                ? R.color.chip_male_bg : R.color.surface_light)));
        Chip male2 = activity.chipMale;
        if (male2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipMale"); throw null; }
        male2.setChipStrokeWidth(male2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip male3 = activity.chipMale;
        if (male3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipMale"); throw null; }
        male3.setChipStrokeColorResource(R.color.gender_male);

        Chip female = activity.chipFemale;
        if (female == null) { Intrinsics.throwUninitializedPropertyAccessException("chipFemale"); throw null; }
        female.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(female.isChecked()
                ? R.color.chip_female_bg : R.color.surface_light)));
        Chip female2 = activity.chipFemale;
        if (female2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipFemale"); throw null; }
        female2.setChipStrokeWidth(female2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip female3 = activity.chipFemale;
        if (female3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipFemale"); throw null; }
        female3.setChipStrokeColorResource(R.color.gender_female);

        Chip trans = activity.chipTrans;
        if (trans == null) { Intrinsics.throwUninitializedPropertyAccessException("chipTrans"); throw null; }
        trans.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(trans.isChecked()
                ? R.color.chip_trans_bg : R.color.surface_light)));
        Chip trans2 = activity.chipTrans;
        if (trans2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipTrans"); throw null; }
        trans2.setChipStrokeWidth(trans2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip trans3 = activity.chipTrans;
        if (trans3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipTrans"); throw null; }
        trans3.setChipStrokeColorResource(R.color.gender_trans);

        Chip couple = activity.chipCouple;
        if (couple == null) { Intrinsics.throwUninitializedPropertyAccessException("chipCouple"); throw null; }
        couple.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(couple.isChecked()
                ? R.color.chip_couple_bg : R.color.surface_light)));
        Chip couple2 = activity.chipCouple;
        if (couple2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipCouple"); throw null; }
        couple2.setChipStrokeWidth(couple2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip couple3 = activity.chipCouple;
        if (couple3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipCouple"); throw null; }
        couple3.setChipStrokeColorResource(R.color.gender_couple);

        Chip other = activity.chipOther;
        if (other == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOther"); throw null; }
        other.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(other.isChecked()
                ? R.color.chip_other_bg : R.color.surface_light)));
        Chip other2 = activity.chipOther;
        if (other2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOther"); throw null; }
        other2.setChipStrokeWidth(other2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip other3 = activity.chipOther;
        if (other3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOther"); throw null; }
        other3.setChipStrokeColorResource(R.color.gender_other);

        Chip online = activity.chipOnline;
        if (online == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        online.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(online.isChecked()
                ? R.color.chip_online_bg : R.color.surface_light)));
        Chip online2 = activity.chipOnline;
        if (online2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        online2.setChipStrokeWidth(online2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip online3 = activity.chipOnline;
        if (online3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        online3.setChipStrokeColorResource(R.color.online_green);

        Chip offline = activity.chipOffline;
        if (offline == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        offline.setChipBackgroundColor(ColorStateList.valueOf(activity.getColor(offline.isChecked()
                ? R.color.chip_offline_bg : defaultBg)));
        Chip offline2 = activity.chipOffline;
        if (offline2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        offline2.setChipStrokeWidth(offline2.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip offline3 = activity.chipOffline;
        if (offline3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        offline3.setChipStrokeColorResource(R.color.text_secondary);

        // The "all" chip keeps its layout background. Only its outline shows whether it is
        // selected.
        Chip all = activity.chipAll;
        if (all == null) { Intrinsics.throwUninitializedPropertyAccessException("chipAll"); throw null; }
        all.setChipStrokeWidth(all.isChecked()
                ? activity.getResources().getDimension(R.dimen.chip_stroke_selected) : 0.0F);
        Chip all2 = activity.chipAll;
        if (all2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chipAll"); throw null; }
        all2.setChipStrokeColorResource(R.color.messenger_blue);
    }

    // Writes one multipart form field
    public static final void writeFormField(BufferedWriter writer, String boundary, String name, String value) throws IOException {
        // Writes one multipart text part: a boundary line, a Content-Disposition header, a blank
        // line, the value, and CRLF. For example, name "id" and value "7" produce "--B", a header
        // line, an empty line, then "7". The closing "--B--" line is the caller's job.
        writer.write("--" + boundary + "\r\n");
        writer.write("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        writer.write(value);
        writer.write("\r\n");
    }

    // writeFormField as the report upload calls it
    public static final void writeFormPart(BufferedWriter writer, String boundary, String name, String value) throws IOException {
        writeFormField(writer, boundary, name, value);
    }

    /**
     * Signs the user out on the main thread. It clears the loading state, stops status polling and
     * the realtime connection, removes only the saved auth token, resets the in-memory session,
     * and then replaces the task with the login screen. Other preferences, such as a pending push
     * token or the active screen, are kept.
     */
    public static void logout(MainActivity activity) {
        activity.setLoading(false);
        // Only the status poll is removed here. The heartbeat runnable stays queued until onPause
        // or onDestroy removes it.
        activity.mainHandler.removeCallbacks(activity.statusPollRunnable);
        ((PusherClient) activity.pusherHolder.getValue()).disconnect();
        SharedPreferences prefs = activity.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes to disk asynchronously. The in-memory preferences already lack the token,
        // so the next read does not see it.
        editor.remove("auth_token");
        editor.apply();
        activity.authToken = "";
        activity.currentUserId = 0;
        // navigateToLogin also finishes this activity, so it must run last, after the session has
        // been cleared.
        activity.navigateToLogin();
    }

    // Builds a negative id from the joined values
    public static int negativeKeyHash(int first, int second, int third, String text, String otherText, int fourth) {
        // Joins the six values with "|" into one string and hashes it, so equal inputs always give
        // the same key. Note that otherText is joined before text. Worked example: a hash of 12345
        // returns -12345, and -12345 also returns -12345.
        int hash = (first + "|" + second + "|" + third + "|" + otherText + "|" + text + "|" + fourth).hashCode();
        // Math.abs(Integer.MIN_VALUE) overflows back to MIN_VALUE, so this case is mapped to -1. A
        // hash of 0 still returns 0, so the key is never positive but can be zero.
        if (hash == Integer.MIN_VALUE) {
            return -1;
        }
        return -Math.abs(hash);
    }

    // negativeKeyHash as the thread loader calls it
    public static int buildKeyHash(int first, int second, int third, String text, String otherText, int fourth) {
        return negativeKeyHash(first, second, third, text, otherText, fourth);
    }

    public static String guessFileExtension(String mime, String filename) {
        // A file name that contains a dot decides the extension on its own, and the MIME type is
        // not consulted.
        if (filename != null && !StringsKt.isBlank(filename) && filename.indexOf('.', 0) >= 0) {
            int dot = filename.lastIndexOf('.', filename.length() - 1);
            // Takes the text after the last dot, in lower case. For example, "clip.Final.MP4"
            // gives "mp4" and "photo." gives "".
            String ext = (dot != -1 ? filename.substring(dot + 1, filename.length()) : filename).toLowerCase(Locale.ROOT);
            return ext;
        }
        // Without a usable file name the MIME type is searched for known substrings, with
        // case-sensitive matching.
        if (StringsKt.contains(mime, "png", false)) return "png";
        if (StringsKt.contains(mime, "gif", false)) return "gif";
        if (StringsKt.contains(mime, "", false)) return "";
        if (StringsKt.contains(mime, "jpeg", false) || StringsKt.contains(mime, "jpg", false)) return "jpg";
        if (StringsKt.contains(mime, "", false)) return "";
        if (StringsKt.contains(mime, "", false)) return "";
        if (StringsKt.contains(mime, "quicktime", false) || StringsKt.contains(mime, "", false)) return "";
        if (StringsKt.contains(mime, "avi", false)) return "avi";
        // Returned when no name rule and no MIME substring rule matched.
        return "bin";
    }

    /**
     * Accepts either a bare JSON array or an object that holds the array under "content". It
     * returns null when the text is not valid JSON, or when the object has no "content" array.
     */
    public static JSONArray parseMediaJson(String rawJson) {
        String trimmed = StringsKt.trim(rawJson).toString();
        try {
            // The text is trimmed first, so leading whitespace does not stop the array case from
            // being recognised.
            if (StringsKt.startsWith(trimmed, "[", false)) {
                return new JSONArray(trimmed);
            }
            JSONObject wrapper = new JSONObject(trimmed);
            return wrapper.optJSONArray("content");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a file name from the first element of a media array. It tries that element as a string
     * first, then as an object with "name", "file" or "filename" in that order. It returns "" when
     * none of these is present.
     */
    public static String extractFileName(JSONArray mediaArr) {
        // Try the base format: array of strings ["filename.png"]
        String rawString = mediaArr.optString(0, "");
        String candidate = StringsKt.trim(rawString).toString();
        if (!StringsKt.isBlank(candidate)) return candidate;

        // Try array of objects: [{"name":"filename.png",...}]
        JSONObject item = mediaArr.optJSONObject(0);
        // The first element is neither a usable string nor an object, so there is no name to
        // return.
        if (item == null) return "";

        String name = item.optString("name", "");
        if (StringsKt.isBlank(name)) {
            name = item.optString("file", "");
        }
        if (StringsKt.isBlank(name)) {
            name = item.optString("filename", "");
        }
        return StringsKt.trim(name).toString();
    }

    public static String buildFullMediaUrl(int type, String rawMessage) {
        // Only type 2 (image) and type 11 (video) carry media. Every other type returns null
        // without parsing.
        if (type != 2 && type != 11) return null;
        try {
            JSONArray arr = parseMediaJson(rawMessage);
            // Malformed JSON and empty arrays both give null, so callers can treat null as meaning
            // no media to show.
            if (arr == null || arr.length() == 0) return null;
            if (type == 2) { // Single image: filename.png
                // Images store a bare file name that is placed under the large-image folder.
                String file = extractFileName(arr);
                if (!StringsKt.isBlank(file)) {
                    return "https://messenger.example/media/chats/images/large/" + file;
                }
            } else { // Array of objects with "name" field, or of strings
                // Videos may hold objects with a "name" field or plain strings. The object form is
                // checked first, and a string element is used only when the first element is not
                // an object.
                JSONObject obj = arr.optJSONObject(0);
                if (obj != null) {
                    String name = obj.optString("name", "");
                    if (!StringsKt.isBlank(name))
                        return "https://messenger.example/media/chats/videos/" + name;
                } else {
                    String s = arr.optString(0, "");
                    if (!StringsKt.isBlank(s))
                        return "https://messenger.example/media/chats/videos/" + s;
                }
            }
        } catch (Exception ignored) {}
        // Reached when the media JSON had no usable name or threw. Callers receive null.
        return null;
    }

    /**
     * Builds the preview URL for the same two media types as buildFullMediaUrl. Images use the
     * thumbnail folder with the same file name. Videos need an object whose "thumbnail" field is
     * set. A video array of plain strings returns null here.
     */
    public static String buildThumbnailUrl(int type, String rawMessage) {
        if (type != 2 && type != 11) return null;
        try {
            JSONArray arr = parseMediaJson(rawMessage);
            if (arr == null || arr.length() == 0) return null;
            if (type == 2) {
                String file = extractFileName(arr);
                if (!StringsKt.isBlank(file))
                    return "https://messenger.example/media/chats/images/thumb/" + file;
            } else {
                JSONObject obj = arr.optJSONObject(0);
                if (obj != null) {
                    String thumb = obj.optString("thumbnail", "");
                    if (!StringsKt.isBlank(thumb))
                        return "https://messenger.example/media/chats/videos/" + thumb;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Asks the content resolver for the picked file's display name, for use as the upload file
     * name. It falls back to the URI's last path segment when the query returns no cursor or no
     * rows. The result can still be null when the URI has no path.
     */
    public final String queryDisplayName(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            Throwable thrown = null;
            try {
                if (cursor.moveToFirst()) {
                    // closeFinally in the finally block still closes the cursor when this return
                    // runs.
                    return cursor.getString(0);
                }
            } catch (Throwable t) {
                thrown = t;
                throw t;
            } finally {
                // Closes the cursor on every path. When both the body and close fail, the close
                // error is added as suppressed to the first one.
                CloseableKt.closeFinally(cursor, thrown);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * All preference reads and writes in this class go through this accessor. The startup read in
     * onCreate is the one exception and names its own file.
     */
    public final SharedPreferences getPreferences() {
        return (SharedPreferences) preferencesHolder.getValue();
    }

    /**
     * Maps the first checked gender chip to the server's code, checking in the order male "1",
     * female "2", trans "3", couple "4", other "5". It returns "all" when none is checked. The
     * same codes are matched against a user's sex in showUserProfile.
     */
    public final String selectedGenderFilter() {
        CompoundButton chipMale = this.chipMale;
        if (chipMale == null) { Intrinsics.throwUninitializedPropertyAccessException("chipMale"); throw null; }
        if (chipMale.isChecked()) return "1";
        CompoundButton chipFemale = this.chipFemale;
        if (chipFemale == null) { Intrinsics.throwUninitializedPropertyAccessException("chipFemale"); throw null; }
        if (chipFemale.isChecked()) return "2";
        CompoundButton chipTrans = this.chipTrans;
        if (chipTrans == null) { Intrinsics.throwUninitializedPropertyAccessException("chipTrans"); throw null; }
        if (chipTrans.isChecked()) return "3";
        CompoundButton chipCouple = this.chipCouple;
        if (chipCouple == null) { Intrinsics.throwUninitializedPropertyAccessException("chipCouple"); throw null; }
        if (chipCouple.isChecked()) return "4";
        CompoundButton chipOther = this.chipOther;
        if (chipOther == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOther"); throw null; }
        if (chipOther.isChecked()) return "5";
        return "all";
    }

    /**
     * Online wins over offline if both chips are somehow checked. It returns "all" when neither is
     * checked.
     */
    public final String selectedStatusFilter() {
        CompoundButton chipOnline = this.chipOnline;
        if (chipOnline == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        if (chipOnline.isChecked()) return "online";
        CompoundButton chipOffline = this.chipOffline;
        if (chipOffline == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        if (chipOffline.isChecked()) return "offline";
        return "all";
    }

    public final void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // 268468224 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK. The login
        // screen starts a fresh task and this activity's back stack is removed.
        intent.addFlags(268468224);
        startActivity(intent);
        finish();
    }

    /**
     * Records what a launch or new intent asks for without acting on it. Shared text goes to
     * pendingSharedText and a target user goes to pendingOpenUserId. Acting on them happens later,
     * once a user is loaded. A null intent is ignored.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;

        // Handle shared text (ACTION_SEND)
        String action = intent.getAction();
        // The hash comparison is a cheap first check. The equals call that follows is what
        // actually confirms the SEND action.
        if (action != null && action.hashCode() == -1173264947 && action.equals("android.intent.action.SEND")) {
            String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
            if (sharedText != null && !StringsKt.isBlank(sharedText)) {
                pendingSharedText = sharedText;
            }
            // A share intent returns early, so it never sets a user to open, even if it also
            // carries "open_user_id".
            return;
        }

        // Handle open_user_id extra
        String openUserId = intent.getStringExtra("open_user_id");
        Integer userId = null;
        if (openUserId != null) {
            // The extra is read as a string. Text such as "abc" gives null, and "0" or a negative
            // number is rejected by the check below, so pendingOpenUserId keeps its earlier value
            // in those cases.
            userId = StringsKt.toIntOrNull(openUserId);
        }
        if (userId != null && userId.intValue() > 0) {
            pendingOpenUserId = userId;
        }
    }

    /**
     * Hides the update banner. A bar that is already invisible is simply set to GONE. A visible
     * bar fades out while sliding up 20dp over 240 ms, and the end action runs once that animation
     * completes.
     */
    public final void hideUpdateBar() {
        View view = this.appUpdateBar;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
            throw null;
        }
        // Visibility 0 is VISIBLE, so this branch handles a bar that is already hidden and needs
        // no animation.
        if (view.getVisibility() != 0) {
            View view2 = this.appUpdateBar;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                throw null;
            }
        }
        // Converts 20dp to pixels. For example, a density of 3.0 gives a 60 px slide.
        float slideDistance = getResources().getDisplayMetrics().density * 20.0F;
        View view3 = this.appUpdateBar;
        if (view3 != null) {
            // Cancelling first stops a running show animation from fighting the hide animation.
            view3.animate().cancel();
            View view4 = this.appUpdateBar;
            if (view4 != null) {
                view4.animate().alpha(0.0f).translationY(-slideDistance).setDuration(240L).withEndAction(new MainActivityAction(this, 14)).start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
            throw null;
        }
    }

    /**
     * Prepares push notifications unless the user has turned them off. It creates the two channels
     * on API 26 and higher, asks for the notification permission on API 33 and higher, re-sends a
     * push token cached while signed out, and then requests the current token asynchronously.
     */
    public final void setupNotifications() {
        // The preference defaults to true, so a fresh install sets notifications up.
        if (!getPreferences().getBoolean("notifications_enabled", true)) return;

        // Notification channels exist only from API 26. createNotificationChannel with an existing
        // id updates the channel instead of duplicating it, so calling this on every launch is
        // harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            Object notifMgr = getSystemService(NOTIFICATION_SERVICE);
            NotificationManager manager = (NotificationManager) notifMgr;
            NotificationChannelHelper.prepare();
            NotificationChannel channel = NotificationChannelHelper.createChannel(getString(R.string.notif_channel_messages));
            channel.setDescription(getString(R.string.notif_channel_messages_desc));
            NotificationChannelHelper.configureChannel(channel);
            manager.createNotificationChannel(channel);
            NotificationChannelHelper.prepare();
            NotificationChannel generalChannel = NotificationChannelHelper.createGeneralChannel(getString(R.string.notif_channel_general));
            generalChannel.setDescription(getString(R.string.notif_channel_general_desc));
            manager.createNotificationChannel(generalChannel);
        }

        // A result other than 0 (PERMISSION_GRANTED) means the permission is not held yet. The
        // launcher's ResultConsumer receives the user's answer.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }

        SharedPreferences prefs = getPreferences();
        // A token cached by registerPushToken while no auth token existed is retried here, now
        // that onCreate has confirmed a session.
        String pendingToken = prefs.getString("pending_fcm_token", "");
        if (pendingToken == null) pendingToken = "";
        if (!StringsKt.isBlank(pendingToken)) {
            Log.d("MessengerFCM", "Pending token found, attempting register");
            registerPushToken(pendingToken);
        }

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        ResultConsumer consumer = new ResultConsumer(this, 0);
        // Firebase returns the token asynchronously. ResultConsumer variant 0 receives the
        // completed task on the main thread.
        messaging.getToken().addOnCompleteListener(consumer);
    }

    /**
     * Queues a conversation list reload on the single background thread. showOverlay turns on the
     * progress bar and disables sending first. isBackground and showOverlay are passed to the
     * loader, which decides how to apply the result.
     */
    public final void refreshConversations(boolean isBackground, boolean showOverlay) {
        if (showOverlay) {
            setLoading(true);
        }
        ConversationsLoader loader = new ConversationsLoader(this, showOverlay, isBackground);
        backgroundExecutor.execute(loader);
    }

    // Reloads what the screen shows: the conversation list and the open chat
    public final void refreshState() {
        refreshConversations(false, false);
        ConversationSummary selected = this.selectedConversation;
        if (selected != null) {
            // Reloads the open chat without the progress overlay. It is queued after the list
            // reload and runs after it.
            loadChatMessages(selected.getUserId(), false);
        }
    }

    /**
     * Shows the initial letter at once and starts a background load for the avatar image. The
     * view's tag records the URL it is now meant to display. A URL that is already absolute passes
     * through resolveMediaUrl unchanged, so resolving it twice is harmless.
     */
    public final void loadAvatar(ImageView imageView, View initialTextView, String mediaUrl) {
        String url = resolveMediaUrl(mediaUrl);
        imageView.setTag(url);
        if (StringsKt.isBlank(url)) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            initialTextView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the old image first stops a recycled view from briefly showing someone
            // else's avatar while the new one loads.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            initialTextView.setVisibility(View.VISIBLE);
            // The loader receives the URL and both views, and runs on the shared background
            // executor.
            com.pusher.client.connection.websocket.b_2 worker =
                    new com.pusher.client.connection.websocket.b_2(url, this, imageView, initialTextView);
            backgroundExecutor.execute(worker);
        }
    }

    /**
     * Queues a thread load for one user on the background executor. showOverlay is used when a
     * chat is opened and false for silent refreshes.
     */
    public final void loadChatMessages(int userId, boolean showOverlay) {
        if (showOverlay) {
            setLoading(true);
        }
        ThreadLoader loader = new ThreadLoader(userId, this, showOverlay);
        backgroundExecutor.execute(loader);
    }

    /**
     * Compares the app's version with the server's "latest_version". It shows the update banner
     * when the server is newer, and hides it when the server is older or equal, or when the
     * response is missing or blank.
     */
    public final void handleVersionCheck(JSONObject json) {
        String latest = "";
        // A failed version check arrives as null and simply hides the banner.
        if (json == null) {
            hideUpdateBar();
        } else {
            latest = json.optString("latest_version", "");
            latest = StringsKt.trim(latest).toString();

            if (StringsKt.isBlank(latest)) {
                hideUpdateBar();
            } else {
                // Parse version numbers
                List<Integer> currentParts = new ArrayList<>();
                Iterable currentTokens = StringsKt.split("1.0.9", new char[]{}, false, 0);
                for (String part : (Iterable<String>) currentTokens) {
                    Integer val = StringsKt.toIntOrNull(part);
                    currentParts.add(val != null ? val : 0);
                }

                List<Integer> latestParts = new ArrayList<>();
                Iterable latestTokens = StringsKt.split(latest, new char[]{}, false, 0);
                for (String part : (Iterable<String>) latestTokens) {
                    Integer val = StringsKt.toIntOrNull(part);
                    latestParts.add(val != null ? val : 0);
                }

                // Both versions become lists of numbers, and missing or non-numeric parts count as
                // 0. The lists are compared position by position, and the first position that
                // differs decides the result. For example, lists 1,0,9 and 1,1 differ at the
                // second position, where 0 < 1, so the banner shows. Lists 1,0 and 1,0,0 are
                // equal.
                int maxLen = Math.max(currentParts.size(), latestParts.size());
                for (int i = 0; i < maxLen; i++) {
                    int curVal = (i >= 0 && i < currentParts.size()) ? currentParts.get(i) : 0;
                    int latestVal = (i >= 0 && i < latestParts.size()) ? latestParts.get(i) : 0;
                    if (curVal < latestVal) {
                        // Update available — show bar
                        String message = getString(R.string.update_banner_text, latest);
                        TextView textView = appUpdateText;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateText");
                            throw null;
                        }
                        textView.setText(message);
                        View bar = appUpdateBar;
                        if (bar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        // A bar that is already fully shown is left alone. A partly faded bar is
                        // animated in again.
                        if (bar.getVisibility() == 0) {
                            View existingBar = appUpdateBar;
                            if (existingBar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                                throw null;
                            }
                            if (existingBar.getAlpha() >= 1.0f) return;
                        }
                        // Show bar
                        float slideDistance = getResources().getDisplayMetrics().density * 20.0F;
                        View showBar = appUpdateBar;
                        if (showBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        showBar.animate().cancel();
                        View newBar = appUpdateBar;
                        if (newBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        // The visibility, alpha and translation must be set before the animation
                        // starts, or the first frame would flash at full opacity.
                        newBar.setVisibility(View.VISIBLE);
                        View animateBar = appUpdateBar;
                        if (animateBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        animateBar.setAlpha(0.0f);
                        View translateBar = appUpdateBar;
                        if (translateBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        translateBar.setTranslationY(-slideDistance);
                        View finalBar = appUpdateBar;
                        if (finalBar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appUpdateBar");
                            throw null;
                        }
                        finalBar.animate().alpha(1.0f).translationY(0.0f).setDuration(240L).start();
                        return;
                    }
                    // The app is ahead of the server at this position, so no later position can
                    // make the server newer.
                    if (curVal > latestVal) {
                        hideUpdateBar();
                        return;
                    }
                }
                // All equal
                hideUpdateBar();
            }
        }
    }

    /**
     * Starts a fresh user search from the query box and the current chips. The trimmed text, or ""
     * when the field has no text, is sent with the gender and status codes. Paging is reset and
     * the task is queued with offset 0.
     */
    public final void searchUsers() {
        TextInputEditText searchInput = searchQueryInput;
        if (searchInput == null) { Intrinsics.throwUninitializedPropertyAccessException("searchQueryInput"); throw null; }
        String query = searchInput.getText() != null ? StringsKt.trim(searchInput.getText().toString()).toString() : null;
        if (query == null) query = "";
        String status = selectedStatusFilter();
        String gender = selectedGenderFilter();
        // A new query always starts from the first page. This also drops the position of any
        // earlier paged search.
        searchPage = 0;
        searchOffset = 0;
        setLoading(true);
        UserSearchTask task = new UserSearchTask(this, query, gender, status, 0);
        backgroundExecutor.execute(task);
    }

    // Re-runs the user search with the chips' gender and status
    public final void applyFilters() {
        selectedGender = selectedGenderFilter();
        selectedStatus = selectedStatusFilter();
        searchUsers();
    }

    /**
     * Sends an FCM token to the server when signed in, and otherwise keeps it for later. A blank
     * token is ignored. Without an auth token the value is stored as "pending_fcm_token", and
     * setupNotifications retries it on the next launch that has a session.
     */
    public final void registerPushToken(String token) {
        if (StringsKt.isBlank(token)) return;
        if (StringsKt.isBlank(authToken)) {
            Log.w("MessengerFCM", "Auth token missing, caching pending FCM token");
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pending_fcm_token", token);
            editor.apply();
        } else {
            Log.d("MessengerFCM", "Registering push token with server...");
            // The upload runs on the background executor through ServerTask variant 2.
            ServerTask task = new ServerTask(this, token, 2);
            backgroundExecutor.execute(task);
        }
    }

    /**
     * Makes a blocking JSON request to the site root plus path, so it must run off the main
     * thread. Android throws NetworkOnMainThreadException otherwise. It returns the parsed body
     * for any status code, and a blank body gives an empty JSONObject. Network failures and bodies
     * that are not JSON propagate unchanged as unchecked exceptions.
     */
    public final JSONObject requestJson(String method, String path, Map params) {
        try {
            String urlStr = "https://messenger.example/" + path;
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            HttpURLConnection connectionObj = (HttpURLConnection) connection;
            connectionObj.setRequestMethod(method);
            // Connect and read each time out after 12 seconds. Either timeout throws, and the
            // exception leaves this method.
            connectionObj.setConnectTimeout(12000);
            connectionObj.setReadTimeout(12000);
            connectionObj.setRequestProperty("Accept", "application/json");
            if (!StringsKt.isBlank(authToken)) {
                // The token is sent both as a bearer header and as the site cookie, so endpoints
                // that read either one recognise the session.
                connectionObj.setRequestProperty("Authorization", "Bearer " + authToken);
                connectionObj.setRequestProperty("Cookie", "cn_auth_key=" + authToken);
            }
            if (method.equals("POST")) {
                connectionObj.setDoOutput(true);
                connectionObj.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            try {
                // A POST with an empty map sends no body. The map entries are joined with "&" by
                // MainActivityCallback variant 4 into a form body.
                if (method.equals("POST") && !params.isEmpty()) {
                    String formBody = CollectionsKt.joinToString(params.entrySet(), "&", "", "", -1, "...", new MainActivityCallback(4));
                    OutputStreamWriter writer = new OutputStreamWriter(connectionObj.getOutputStream());
                    Throwable error = null;
                    try {
                        writer.write(formBody);
                        writer.flush();
                    } catch (Throwable t) {
                        error = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(writer, error);
                    }
                }

                int responseCode = connectionObj.getResponseCode();
                // Statuses outside 200–299 are read from the error stream, so a JSON error body is
                // still returned to the caller instead of throwing. getErrorStream may be null,
                // which gives a blank text.
                InputStream stream = responseCode >= 200 && responseCode < 300 ? connectionObj.getInputStream() : connectionObj.getErrorStream();
                String responseText = null;
                if (stream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                    Throwable readError = null;
                    try {
                        responseText = TextStreamsKt.readText(reader);
                    } catch (Throwable t) {
                        readError = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(reader, readError);
                    }
                }

                JSONObject json;
                String jsonString = responseText != null ? responseText : "";
                // A blank or missing body becomes an empty object. Callers then see absent keys
                // and optX defaults, not an exception.
                if (StringsKt.isBlank(jsonString)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(jsonString);
                }
                return json;
            } finally {
                // The connection is disconnected in finally, on success and on failure alike.
                connectionObj.disconnect();
            }
        } catch (Throwable e) {
            // Rethrows the caught throwable itself, including checked IOException and
            // JSONException, without wrapping it. The "throw" keyword only tells the compiler that
            // this line does not complete.
            throw sneakyThrow(e);
        }
    }

    /**
     * Switches the chat footer between the input row and a restriction notice. Any non-null
     * message hides the input and shows the message text. Null restores the input and hides the
     * notice.
     */
    public final void setRestrictionMessage(String message) {
        View chatInputBar = this.chatInputBar;
        if (message != null) {
            if (chatInputBar == null) { Intrinsics.throwUninitializedPropertyAccessException("chatInputBar"); throw null; }
            chatInputBar.setVisibility(View.GONE);
            View restrictionBar = this.chatRestrictionBar;
            if (restrictionBar == null) { Intrinsics.throwUninitializedPropertyAccessException("chatRestrictionBar"); throw null; }
            restrictionBar.setVisibility(View.VISIBLE);
            TextView restrMx = chatRestrictionMessage;
            if (restrMx == null) { Intrinsics.throwUninitializedPropertyAccessException("chatRestrictionMessage"); throw null; }
            restrMx.setText(message);
        } else {
            if (chatInputBar == null) { Intrinsics.throwUninitializedPropertyAccessException("chatInputBar"); throw null; }
            chatInputBar.setVisibility(View.VISIBLE);
            View restrictionBar = this.chatRestrictionBar;
            if (restrictionBar == null) { Intrinsics.throwUninitializedPropertyAccessException("chatRestrictionBar"); throw null; }
            restrictionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a chat. It records the user as the selected and persisted chat, moves the list
     * highlight, sets the title and header, shows only the chat panel, clears any restriction, and
     * then queues a thread load with the overlay. The order matters: saveActiveScreen("chat") and
     * the stored user id are what let onCreate reopen this chat after a restart.
     */
    public final void openConversation(ConversationSummary conversation) {
        this.selectedConversation = conversation;
        saveActiveChatUserId(conversation.getUserId());
        
        ConversationAdapter adapter = conversationAdapter;
        if (adapter == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationAdapter"); throw null; }
        
        int userId = conversation.getUserId();
        
        int oldIndex = -1;
        int newIndex = -1;
        
        // We will manually find the indices and notify
        // Note: ConversationAdapter uses selectedUserId to track selection.
        Integer oldSelectedId = adapter.selectedUserId;
        // The adapter reads selectedUserId to draw the highlight, so it must change before the
        // rows are notified below.
        adapter.selectedUserId = Integer.valueOf(userId);
        
        ArrayList items = adapter.conversations;
        // Finds the row of the previously selected user, if that user is still in the list.
        for (int i = 0; i < items.size(); i++) {
            if (oldSelectedId != null && ((ConversationSummary) items.get(i)).getUserId() == oldSelectedId.intValue()) {
                oldIndex = i;
                break;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (((ConversationSummary) items.get(i)).getUserId() == userId) {
                newIndex = i;
                break;
            }
        }
        
        // Only the two affected rows are rebound. For example, switching from the user at index 2
        // to the one at index 5 notifies 2 and 5. Reopening the same user notifies only that row
        // once.
        if (oldIndex >= 0) adapter.notifyItemRangeChanged(oldIndex, 1);
        if (newIndex >= 0 && newIndex != oldIndex) adapter.notifyItemRangeChanged(newIndex, 1);

        String title = getString(R.string.title_conversation_with, conversation.getDisplayName());
        TextView titleView = activeConversationTitle;
        if (titleView == null) { Intrinsics.throwUninitializedPropertyAccessException("activeConversationTitle"); throw null; }
        titleView.setText(title);

        // Binding the header starts an asynchronous avatar fetch when the conversation has an
        // avatar URL.
        bindChatHeader(conversation);
        saveActiveScreen("chat");

        View cp1 = this.conversationsPanel;
        if (cp1 == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationsPanel"); throw null; }
        cp1.setVisibility(View.GONE);
        View cp2 = this.chatPanel;
        if (cp2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatPanel"); throw null; }
        cp2.setVisibility(View.VISIBLE);
        View cp3 = this.searchPanel;
        if (cp3 == null) { Intrinsics.throwUninitializedPropertyAccessException("searchPanel"); throw null; }
        cp3.setVisibility(View.GONE);
        View cp4 = this.websitePanel;
        if (cp4 == null) { Intrinsics.throwUninitializedPropertyAccessException("websitePanel"); throw null; }
        cp4.setVisibility(View.GONE);
        View cp5 = this.mapPanel;
        if (cp5 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapPanel"); throw null; }
        cp5.setVisibility(View.GONE);
        if (bottomNav == null) { Intrinsics.throwUninitializedPropertyAccessException("bottomNav"); throw null; }
        // The bottom navigation is hidden while a chat is open. showConversationList shows it
        // again.
        bottomNav.setVisibility(View.GONE);

        // Match nav bar color to chat background
        int bg = getColor(R.color.bottom_nav_bg);
        getWindow().setNavigationBarColor(bg);

        // A previous chat's restriction bar must not carry over. The thread loader can set it
        // again from the new chat's data.
        setRestrictionMessage(null);
        chatOpen = true;

        // Loads with the overlay, so sending stays disabled until the thread loader turns loading
        // off.
        loadChatMessages(conversation.getUserId(), true);
    }

    /**
     * Starts a background upload of the picked image or video to the open chat. It does nothing
     * while another upload is running or when no conversation is selected. The flag and the
     * overlay are set before the task is queued, so a quick second pick is refused.
     */
    public final void sendMedia(Uri mediaUri, boolean isVideo) {
        if (mediaUploading) return;
        ConversationSummary convo = this.selectedConversation;
        if (convo == null) return;
        int userId = convo.getUserId();
        mediaUploading = true;
        setLoading(true);
        backgroundExecutor.execute(new MediaUploadTask(this, mediaUri, isVideo, userId));
    }

    public final void saveActiveChatUserId(Integer userId) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // Null or a non-positive id removes the key. onCreate reads a missing key as 0.
        if (userId != null && userId > 0) {
            editor.putInt("active_chat_user_id", userId);
        } else {
            editor.remove("active_chat_user_id");
        }
        editor.apply();
    }

    /**
     * Stores "chat", "list" or "other". onCreate reads this to decide whether to restore the last
     * chat.
     */
    public final void saveActiveScreen(String screen) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("active_screen", screen);
        editor.apply();
    }

    /**
     * Must run on the main thread because it touches views. Background tasks therefore have to
     * post back before calling it.
     */
    public final void setLoading(boolean loading) {
        View indicator = this.pageProgress;
        if (indicator == null) { Intrinsics.throwUninitializedPropertyAccessException("pageProgress"); throw null; }
        // 0 is VISIBLE and 8 is GONE.
        indicator.setVisibility(loading ? 0 : 8);
        
        MaterialButton sendBtn = this.sendButton;
        if (sendBtn == null) { Intrinsics.throwUninitializedPropertyAccessException("sendButton"); throw null; }
        // Sending is disabled while anything is loading, which keeps a message from being sent
        // during a thread reload or upload.
        sendBtn.setEnabled(!loading);
    }

    /**
     * Returns to the conversation list. It clears the stored chat and screen, shows only the list
     * panel and the bottom navigation, marks the messages tab, and reloads the list when refresh
     * is true. onCreate calls it with false, because the first list load is started later by the
     * user-info task.
     */
    public final void showConversationList(boolean refresh) {
        // Passing null removes the stored chat id, so a restart does not reopen a chat the user
        // has left.
        saveActiveChatUserId(null);
        saveActiveScreen("list");
        View panelConversations = this.conversationsPanel;
        if (panelConversations == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationsPanel"); throw null; }
        panelConversations.setVisibility(View.VISIBLE);
        View chatP = this.chatPanel;
        if (chatP == null) { Intrinsics.throwUninitializedPropertyAccessException("chatPanel"); throw null; }
        chatP.setVisibility(View.GONE);
        View searchP = this.searchPanel;
        if (searchP == null) { Intrinsics.throwUninitializedPropertyAccessException("searchPanel"); throw null; }
        searchP.setVisibility(View.GONE);
        View websiteP = this.websitePanel;
        if (websiteP == null) { Intrinsics.throwUninitializedPropertyAccessException("websitePanel"); throw null; }
        websiteP.setVisibility(View.GONE);
        View mapP = this.mapPanel;
        if (mapP == null) { Intrinsics.throwUninitializedPropertyAccessException("mapPanel"); throw null; }
        mapP.setVisibility(View.GONE);
        if (bottomNav == null) { Intrinsics.throwUninitializedPropertyAccessException("bottomNav"); throw null; }
        bottomNav.setVisibility(View.VISIBLE);
        // The list is the messages item's panel, also when reached from a chat opened elsewhere
        bottomNav.getMenu().findItem(R.id.nav_messages).setChecked(true);

        // Restore nav bar color to match bottom nav
        int navBg = getColor(R.color.bottom_nav_bg);
        getWindow().setNavigationBarColor(navBg);

        // The reload is silent, with no progress overlay and no disabled send button.
        if (refresh) refreshConversations(false, false);
    }

    /**
     * Shows a profile dialog built from the search result, then queues UserProfileLoader to fill
     * the about, age, message count and groups rows and the avatar views. The send button passes
     * the user to callback through MessageActionListener and is hidden for the signed-in user's
     * own profile.
     */
    public final void showUserProfile(SearchUser searchUser, Function1 callback) {
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_user_profile, null);

        ImageView avatarImage = sheetView.findViewById(R.id.profileAvatarImage);
        TextView avatarInitial = sheetView.findViewById(R.id.profileAvatarInitial);
        View onlineDot = sheetView.findViewById(R.id.profileOnlineDot);
        TextView userNameText = sheetView.findViewById(R.id.profileUserName);
        TextView guestBadge = sheetView.findViewById(R.id.profileGuestBadge);
        TextView handleText = sheetView.findViewById(R.id.profileHandle);
        View aboutRow = sheetView.findViewById(R.id.profileAboutRow);
        TextView aboutText = sheetView.findViewById(R.id.profileAboutText);
        View ageRow = sheetView.findViewById(R.id.profileAgeRow);
        TextView ageText = sheetView.findViewById(R.id.profileAgeText);
        View genderRow = sheetView.findViewById(R.id.profileGenderRow);
        TextView genderIcon = sheetView.findViewById(R.id.profileGenderIcon);
        TextView genderText = sheetView.findViewById(R.id.profileGenderText);
        View countryRow = sheetView.findViewById(R.id.profileCountryRow);
        TextView countryText = sheetView.findViewById(R.id.profileCountryText);
        View messagesRow = sheetView.findViewById(R.id.profileMessagesRow);
        TextView messagesText = sheetView.findViewById(R.id.profileMessagesText);
        View groupsSection = sheetView.findViewById(R.id.profileGroupsSection);
        TextView groupsList = sheetView.findViewById(R.id.profileGroupsList);
        TextView joinedDate = sheetView.findViewById(R.id.profileJoinedDate);
        MaterialButton sendBtn = sheetView.findViewById(R.id.profileSendMessageBtn);

        String displayName = searchUser.getUsername();
        String stripped = GuestPrefixMatcher.stripGuestPrefix(displayName);
        // A user counts as a guest if the server flagged them or if the user name matches the
        // guest pattern.
        boolean isGuest = searchUser.isGuest() || GuestPrefixMatcher.isGuestPairDefault(searchUser.getUsername(), null, null, 6);

        // Initial (avatar fallback)
        Character firstChar = StringsKt.firstOrNull(stripped);
        // Uses the first character of the stripped name, upper-cased. An empty name shows "?".
        String initial = firstChar != null ? String.valueOf(Character.toUpperCase(firstChar.charValue())) : "?";
        avatarInitial.setText(initial);

        // Reuses the conversation avatar loader, so the initial stays visible until an image
        // arrives.
        loadAvatar(avatarImage, avatarInitial, searchUser.getAvatar());

        // Online dot
        onlineDot.setVisibility(isOnlineRecently(searchUser.getLastSeen()) ? View.VISIBLE : View.GONE);

        userNameText.setText(stripped);
        guestBadge.setVisibility(isGuest ? View.VISIBLE : View.GONE);
        guestBadge.setText(getString(R.string.tab_guest));
        if (searchUser.isAdmin()) userNameText.setTextColor(getColor(R.color.favourite_gold));
        // The handle uses the stripped name. For example, a stripped name of "anna" shows "@anna".
        handleText.setText("@" + stripped);

        // Gender
        switch (searchUser.getSex()) {
            // The sex codes match selectedGenderFilter. An unknown code matches no case and leaves
            // the gender row as the layout defines it.
            case "1": genderIcon.setText(""); genderText.setText(getString(R.string.gender_male)); genderIcon.setTextColor(getColor(R.color.messenger_blue)); genderRow.setVisibility(View.VISIBLE); break;
            case "2": genderIcon.setText(""); genderText.setText(getString(R.string.gender_female)); genderIcon.setTextColor(getColor(R.color.gender_female)); genderRow.setVisibility(View.VISIBLE); break;
            case "3": genderIcon.setText(""); genderText.setText(getString(R.string.gender_trans)); genderIcon.setTextColor(getColor(R.color.gender_trans)); genderRow.setVisibility(View.VISIBLE); break;
            case "4": genderIcon.setText(""); genderText.setText(getString(R.string.gender_couple)); genderIcon.setTextColor(getColor(R.color.text_secondary)); genderRow.setVisibility(View.VISIBLE); break;
            case "5": genderIcon.setText(""); genderText.setText(getString(R.string.gender_other)); genderIcon.setTextColor(getColor(R.color.text_secondary)); genderRow.setVisibility(View.VISIBLE); break;
        }

        // Country
        if (!StringsKt.isBlank(searchUser.getCountry())) {
            // Country codes are shown in upper case with the root locale, so device language rules
            // cannot change letters.
            String countryUpper = searchUser.getCountry().toUpperCase(Locale.ROOT);
            countryText.setText(countryUpper);
            countryRow.setVisibility(View.VISIBLE);
        }

        // Joined date
        String created = searchUser.getCreated();
        if (!StringsKt.isBlank(created)) {
            try {
                // No time zone is set, so the creation time is read in the device's default zone.
                SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date createdDate = createdFormat.parse(searchUser.getCreated());
                if (createdDate != null) {
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale.Builder().setLanguage("").build());
                    joinedDate.setText(getString(R.string.profile_created, new Object[]{displayFormat.format(createdDate)}));
                } else {
                    joinedDate.setText(getString(R.string.profile_created, new Object[]{searchUser.getCreated()}));
                }
            } catch (Exception e3) {
                // When the text cannot be parsed, the raw creation string is shown rather than
                // nothing.
                joinedDate.setText(getString(R.string.profile_created, new Object[]{searchUser.getCreated()}));
            }
        }

        // Placeholders are shown until the profile loader replaces them with real values.
        aboutText.setText(getString(R.string.profile_about_not_set));
        aboutRow.setVisibility(View.VISIBLE);

        // Age
        ageText.setText(getString(R.string.profile_age_not_set));
        ageRow.setVisibility(View.VISIBLE);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, com.selbenia.gcmessenger.R.style.ThemeOverlay_Material3_MaterialAlertDialog);
        builder.setView(sheetView);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own background and corners
        // show.
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);

        if (searchUser.isSelf()) {
            sendBtn.setVisibility(View.GONE);
        } else {
            sendBtn.setOnClickListener(new MessageActionListener(dialog, callback, searchUser, 2));
        }

        // The dialog is shown before the loader is queued, so the extra rows fill in after the
        // dialog appears.
        dialog.show();
        UserProfileLoader profileTask = new UserProfileLoader(this, searchUser, avatarImage, avatarInitial, aboutText, aboutRow, ageText, ageRow, messagesText, messagesRow, groupsList, groupsSection);
        backgroundExecutor.execute(profileTask);
    }

    /**
     * Shows the in-app website panel at path, where null or blank means the site root. Before
     * loading, it copies the auth token into the WebView's cookie store so the page sees the same
     * session. The page is reloaded only when it has never loaded or the URL changed.
     */
    public final void openWebsite(String path) {
        // Leaving the chat area clears the stored chat, and "other" stops onCreate from restoring
        // a chat.
        saveActiveChatUserId(null);
        saveActiveScreen("other");

        View cp1 = this.conversationsPanel;
        if (cp1 == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationsPanel"); throw null; }
        cp1.setVisibility(View.GONE);
        View cp2 = this.chatPanel;
        if (cp2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatPanel"); throw null; }
        cp2.setVisibility(View.GONE);
        View cp3 = this.searchPanel;
        if (cp3 == null) { Intrinsics.throwUninitializedPropertyAccessException("searchPanel"); throw null; }
        cp3.setVisibility(View.GONE);
        View cp4 = this.websitePanel;
        if (cp4 == null) { Intrinsics.throwUninitializedPropertyAccessException("websitePanel"); throw null; }
        cp4.setVisibility(View.VISIBLE);
        View cp5 = this.mapPanel;
        if (cp5 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapPanel"); throw null; }
        cp5.setVisibility(View.GONE);
        if (bottomNav == null) { Intrinsics.throwUninitializedPropertyAccessException("bottomNav"); throw null; }
        bottomNav.setVisibility(View.GONE);
        // Colour 0 is fully transparent, so the web panel extends behind the navigation bar.
        getWindow().setNavigationBarColor(0);

        String baseUrl = StringsKt.trimEnd("https://messenger.example/", '/');
        String target = baseUrl;
        // A non-null path is trimmed. Whitespace-only input falls back to the root URL. A path
        // with text is loaded exactly as written, so it must already be a full URL.
        if (path != null) {
            target = StringsKt.trim(path).toString();
            if (target != null) {
                if (StringsKt.isBlank(target)) target = null;
                if (target == null) target = baseUrl;
            } else {
                target = baseUrl;
            }
        }

        String cleanUrl = StringsKt.removePrefix(StringsKt.removePrefix(baseUrl, "https://"), "http://");
        String[] delimiters = new String[]{"/"};
        String delimiter = delimiters[0];

        List segments;
        if (delimiter.length() == 0) {
            List delimiterList = Arrays.asList(delimiters);
            DelimitedRangesSequence sequence = new DelimitedRangesSequence(cleanUrl, new MainActivityFunction(1, delimiterList));
            Iterable ranges = SequencesKt.asIterable(sequence);
            ArrayList parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ranges, 10));
            segments = parts;
            Iterator iterator = ranges.iterator();
            while (true) {
                DelimitedRangesIterator rangeIterator = (DelimitedRangesIterator) iterator;
                if (!rangeIterator.hasNext()) {
                    break;
                }
                IntRange range = (IntRange) rangeIterator.next();
                parts.add(cleanUrl.subSequence(range.getFirst(), range.getLast() + 1).toString());
            }
        } else {
            segments = StringsKt.split(cleanUrl, new String[]{delimiter}, false, 0);
        }
        // The first segment is the host, and it becomes the cookie's domain attribute.
        String domain = (String) CollectionsKt.first(segments);

        // Pass the auth token to the website as a cookie
        if (!StringsKt.isBlank(authToken)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie carries a max-age of 2592000 seconds, which is 30 days. The secure
            // attribute limits it to HTTPS requests.
            String cookieStr = "cn_auth_key=" + authToken
                    + "; path=/; domain=" + domain + "; secure; max-age=2592000";
            cookieManager.setCookie(baseUrl, cookieStr);
            // flush() writes the cookie store to disk now, so the cookie also survives if the
            // process is killed.
            cookieManager.flush();
        }

        WebView webView = this.websiteWebView;
        if (webView == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        String current = webView.getUrl();
        if (current == null) current = "";
        // The comparison ignores case. Returning to the same page keeps its scroll position and
        // state instead of reloading.
        if (!this.websiteLoaded || !current.equalsIgnoreCase(target)) {
            WebView webViewLoad = this.websiteWebView;
            if (webViewLoad == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
            webViewLoad.loadUrl(target);
            this.websiteLoaded = true;
        }
    }

    /**
     * Fills the chat toolbar header from a conversation: stripped name, guest badge, initial,
     * avatar and online status. The avatar is fetched on the background executor, and the initial
     * stays visible until it arrives.
     */
    public final void bindChatHeader(ConversationSummary conversation) {
        String displayName = conversation.getDisplayName();
        // A blank display name falls back to the raw user name, so the header is never empty when
        // the user name has text.
        if (StringsKt.isBlank(displayName)) {
            displayName = conversation.getUserName();
        }
        String strippedName = GuestPrefixMatcher.stripGuestPrefix(displayName);
        // Combines the server's guest flag with a name-based check, the same approach
        // showUserProfile uses.
        boolean isGuest = conversation.isGuest() || GuestPrefixMatcher.isGuestPairDefault(conversation.getUserName(), conversation.getDisplayName(), null, 4);
        TextView nameText = this.chatUserNameText;
        if (nameText == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserNameText"); throw null; }
        nameText.setText(strippedName);
        View guestBadge = this.chatUserGuestBadge;
        if (guestBadge == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserGuestBadge"); throw null; }
        guestBadge.setVisibility(isGuest ? View.VISIBLE : View.GONE);
        TextView guestBadgeText = this.chatUserGuestBadge;
        if (guestBadgeText == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserGuestBadge"); throw null; }
        guestBadgeText.setText(getString(R.string.tab_guest));
        // The initial comes from the stripped, trimmed name. A name of only spaces shows "?".
        Character initialChar = StringsKt.firstOrNull(StringsKt.trim(strippedName).toString());
        String initialStr = initialChar != null ? String.valueOf(Character.toUpperCase(initialChar.charValue())) : "?";
        TextView initialText = this.chatUserAvatarInitial;
        if (initialText == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarInitial"); throw null; }
        initialText.setText(initialStr);
        String avatarUrl = resolveMediaUrl(conversation.getAvatarUrl());
        View imageView = this.chatUserAvatarImage;
        if (imageView == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarImage"); throw null; }
        // The tag records the URL this header now expects, set before the asynchronous load
        // starts.
        imageView.setTag(avatarUrl);
        if (StringsKt.isBlank(avatarUrl)) {
            ImageView avatarImageView = this.chatUserAvatarImage;
            if (avatarImageView == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarImage"); throw null; }
            avatarImageView.setImageDrawable(null);
            ImageView avatarImageView2 = this.chatUserAvatarImage;
            if (avatarImageView2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarImage"); throw null; }
            avatarImageView2.setVisibility(View.GONE);
            TextView initialText2 = this.chatUserAvatarInitial;
            if (initialText2 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarInitial"); throw null; }
            initialText2.setVisibility(View.VISIBLE);
        } else {
            ImageView avatarImageView3 = this.chatUserAvatarImage;
            if (avatarImageView3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarImage"); throw null; }
            // The previous chat's avatar is cleared before the new fetch, so it cannot stay on
            // screen for the next user.
            avatarImageView3.setImageDrawable(null);
            ImageView avatarImageView4 = this.chatUserAvatarImage;
            if (avatarImageView4 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarImage"); throw null; }
            avatarImageView4.setVisibility(View.GONE);
            TextView initialText3 = this.chatUserAvatarInitial;
            if (initialText3 == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserAvatarInitial"); throw null; }
            initialText3.setVisibility(View.VISIBLE);
            // ServerTask variant 0 receives the resolved URL and runs on the shared executor.
            ServerTask avatarTask = new ServerTask(avatarUrl, this, 0);
            backgroundExecutor.execute(avatarTask);
        }
        // Online status comes from the conversation row's "online_status" flag, not from a
        // last-seen time.
        boolean isOnline = conversation.getOnline();
        TextView statusText = this.chatUserStatusText;
        if (isOnline) {
            if (statusText == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusText"); throw null; }
            statusText.setText(getString(R.string.status_online));
            TextView statusTextView = this.chatUserStatusText;
            if (statusTextView == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusText"); throw null; }
            statusTextView.setTextColor(getColor(R.color.online_green));
            View statusDot = this.chatUserStatusDot;
            if (statusDot == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusDot"); throw null; }
            statusDot.setBackgroundResource(R.drawable.bg_status_dot_online);
        } else {
            if (statusText == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusText"); throw null; }
            statusText.setText(getString(R.string.status_offline));
            TextView statusTextView = this.chatUserStatusText;
            if (statusTextView == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusText"); throw null; }
            statusTextView.setTextColor(getColor(R.color.text_secondary));
            View statusDot = this.chatUserStatusDot;
            if (statusDot == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserStatusDot"); throw null; }
            statusDot.setBackgroundResource(R.drawable.bg_status_dot_offline);
        }
    }

    /**
     * Shows the jump-to-bottom button only while the chat panel is visible and the list is
     * scrolled more than three items up from the end. The scroll listener set up in onCreate calls
     * this as the user scrolls.
     */
    public final void updateJumpButton() {
        View panel = this.chatPanel;
        if (panel == null) { Intrinsics.throwUninitializedPropertyAccessException("chatPanel"); throw null; }
        boolean isChatVisible = panel.getVisibility() == 0;
        int showButton = (isChatVisible && !isNearBottom(this)) ? 1 : 0;
        View jumpButton = this.jumpToBottomButton;
        if (jumpButton == null) { Intrinsics.throwUninitializedPropertyAccessException("jumpToBottomButton"); throw null; }
        jumpButton.setVisibility(showButton != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the toolbar icon and title to match the saved notification preference, which defaults
     * to on.
     */
    public final void updateNotificationMenuIcon(MenuItem item) {
        boolean enabled = getPreferences().getBoolean("notifications_enabled", true);
        if (enabled) {
            item.setIcon(R.drawable.ic_notifications_on);
            item.setTitle(getString(R.string.notifications_on));
        } else {
            item.setIcon(R.drawable.ic_notifications_off);
            item.setTitle(getString(R.string.notifications_off));
        }
    }

    /**
     * Posts one media file to the chat upload endpoint as multipart form data with a "user_id"
     * field and a "file" part streamed from the content URI. It blocks, so it must run off the
     * main thread. It returns the parsed response body for any status, or null when the body is
     * blank or anything throws.
     */
    public final JSONObject uploadMedia(int userId, Uri mediaUri, String mimeType, String displayName) {
        // The boundary includes the current time in milliseconds, which makes it unlikely to occur
        // inside the file bytes.
        String boundary = "----MediaBoundary" + System.currentTimeMillis();
        String endpoint = "https://messenger.example/api/mobile/send-media";
        HttpURLConnection connection = null;
        try {
            URLConnection conn = new URL(endpoint).openConnection();
            connection = (HttpURLConnection) conn;
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Connecting may take 20 seconds and reading 30, which allows more time than
            // requestJson's 12 seconds for large bodies.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (!StringsKt.isBlank(authToken)) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
                connection.setRequestProperty("Cookie", "cn_auth_key=" + authToken);
            }

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Line breaks in the display name are replaced with spaces, so the name cannot end the
            // Content-Disposition header early.
            String cleanedDisplayName = StringsKt.trim(StringsKt.replace(
                            StringsKt.replace(displayName, "\n", " ", false),
                            "\r", " ", false)
                    ).toString();
            String ext = guessFileExtension(mimeType, cleanedDisplayName);
            // A blank name gets a generated one. For example, a PNG with no name becomes "upload_"
            // + milliseconds + ".png".
            String fileName = StringsKt.isBlank(cleanedDisplayName)
                    ? "upload_" + System.currentTimeMillis() + "." + ext
                    : cleanedDisplayName;

            // The first part carries the recipient id as a plain form field.
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"user_id\"\r\n\r\n");
            out.writeBytes(String.valueOf(userId));
            out.writeBytes("\r\n");

            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n");
            out.writeBytes("Content-Type: " + mimeType + "\r\n\r\n");

            // A null stream leaves the file part empty, and the request is still completed and
            // sent.
            InputStream inputStream = getContentResolver().openInputStream(mediaUri);
            if (inputStream != null) {
                Throwable error = null;
                try {
                    // The file is copied straight into the request body in buffer-sized chunks, so
                    // the whole file is never held in memory.
                    ByteStreamsKt.copyTo(inputStream, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                } catch (Throwable t) {
                    error = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(inputStream, error);
                }
            }

            // The closing boundary ends with "--", which marks the end of the multipart body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();

            // getResponseCode sends the request and waits for the status. Statuses outside 200–299
            // are read from the error stream.
            int status = connection.getResponseCode();
            InputStream stream = (status >= 200 && status < 300)
                    ? connection.getInputStream()
                    : connection.getErrorStream();

            String responseText = "";
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                Throwable readError = null;
                try {
                    responseText = TextStreamsKt.readText(reader);
                } catch (Throwable t) {
                    readError = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(reader, readError);
                }
            }

            JSONObject result = null;
            // A blank body gives null. Callers therefore cannot tell an empty success response
            // apart from a failure.
            if (!StringsKt.isBlank(responseText)) {
                result = new JSONObject(responseText);
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnecting in finally releases the connection on every path, including the early
            // null returns.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Builds the screen. It forces dark mode, binds every view, creates the adapters and
     * listeners, sets up both WebViews, and restores the last screen. It then reads the auth token
     * and, when one exists, starts notifications, records the launch intent and queues the
     * user-info load. Without a token it goes to login and skips everything after that.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // ── Force Dark Theme ──────────────────────────────────────────
        SharedPreferences startupPrefs = getSharedPreferences("selbenia_app", 0);
        // A stored false is overwritten with true, so the theme applied next is always dark.
        if (!startupPrefs.getBoolean("dark_mode", true)) {
            startupPrefs.edit().putBoolean("dark_mode", true).apply();
        }

        // The theme is applied before super.onCreate and setContentView, so the views are created
        // with the dark theme.
        ThemeUtils.applyTheme();
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        View findView = findViewById(R.id.topToolbar);
        toolbar = (MaterialToolbar) findView;

        View findView2 = findViewById(R.id.pageProgress);
        pageProgress = (LinearProgressIndicator) findView2;

        View findView3 = findViewById(R.id.searchUsernameInput);
        usernameInput = (TextInputEditText) findView3;

        View findView4 = findViewById(R.id.conversationsRecycler);
        conversationsRecycler = (RecyclerView) findView4;

        View findView5 = findViewById(R.id.conversationsEmptyText);
        TextView emptyText = (TextView) findView5;

        View findView6 = findViewById(R.id.conversationsEmptyState);
        conversationsEmptyState = (LinearLayout) findView6;

        View findView7 = findViewById(R.id.messagesRecycler);
        messagesRecycler = (RecyclerView) findView7;

        View findView8 = findViewById(R.id.jumpToBottomButton);
        jumpToBottomButton = (MaterialButton) findView8;

        View findView9 = findViewById(R.id.activeConversationTitle);
        activeConversationTitle = (TextView) findView9;

        View findView10 = findViewById(R.id.messageInput);
        messageInput = (TextInputEditText) findView10;

        View findView11 = findViewById(R.id.sendButton);
        sendButton = (MaterialButton) findView11;

        View findView12 = findViewById(R.id.appUpdateBar);
        appUpdateBar = findView12;

        View findView13 = findViewById(R.id.appUpdateText);
        appUpdateText = (TextView) findView13;

        View findView14 = findViewById(R.id.appUpdateActionButton);
        appUpdateActionButton = (MaterialButton) findView14;

        // Chat toolbar header
        View toolbarView = findViewById(R.id.chatToolbar);
        chatToolbar = (MaterialToolbar) toolbarView;

        View headerView = findViewById(R.id.chatUserHeader);
        chatUserHeader = headerView;
        
        View imageView = findViewById(R.id.chatUserAvatarImage);
        chatUserAvatarImage = (ImageView) imageView;

        View infoView1 = findViewById(R.id.chatUserAvatarInitial);
        chatUserAvatarInitial = (TextView) infoView1;

        View infoView2 = findViewById(R.id.chatUserNameText);
        chatUserNameText = (TextView) infoView2;

        View infoView3 = findViewById(R.id.chatUserGuestBadge);
        chatUserGuestBadge = (TextView) infoView3;

        View infoView4 = findViewById(R.id.chatUserStatusText);
        chatUserStatusText = (TextView) infoView4;

        View infoView5 = findViewById(R.id.chatUserStatusDot);
        chatUserStatusDot = infoView5;

        // Chat restriction bar
        View restrictBar = findViewById(R.id.chatRestrictionBar);
        chatRestrictionBar = restrictBar;

        View restrictMsg = findViewById(R.id.chatRestrictionMessage);
        chatRestrictionMessage = (TextView) restrictMsg;

        // Chat input bar (the message input's grandparent)
        View msgInputView = messageInput;
        if (msgInputView == null) { Intrinsics.throwUninitializedPropertyAccessException("messageInput"); throw null; }
        // The input row is taken as the message field's grandparent. This depends on the field
        // being nested exactly two levels inside that row in the layout.
        chatInputBar = (View) msgInputView.getParent().getParent();

        // Panels
        View panelView1 = findViewById(R.id.conversationsPanel);
        conversationsPanel = panelView1;

        View panelView2 = findViewById(R.id.chatPanel);
        chatPanel = panelView2;

        // Bottom nav
        View navView = findViewById(R.id.bottomNav);
        bottomNav = (BottomNavigationView) navView;

        // Search panel
        View sPanel = findViewById(R.id.searchPanel);
        searchPanel = sPanel;
        View qi = findViewById(R.id.searchQueryInput);
        searchQueryInput = (TextInputEditText) qi;
        View sr = findViewById(R.id.searchUsersRecycler);
        searchUsersRecycler = (RecyclerView) sr;
        View src = findViewById(R.id.searchResultCount);
        searchResultCount = (TextView) src;
        View em = findViewById(R.id.searchEmptyText);
        searchEmptyText = (TextView) em;
        View ca = findViewById(R.id.chipAll);
        chipAll = (Chip) ca;
        chipOnline = (Chip) findViewById(R.id.chipOnline);
        chipOffline = (Chip) findViewById(R.id.chipOffline);
        chipMale = (Chip) findViewById(R.id.chipMale);
        chipFemale = (Chip) findViewById(R.id.chipFemale);
        chipTrans = (Chip) findViewById(R.id.chipTrans);
        chipCouple = (Chip) findViewById(R.id.chipCouple);
        chipOther = (Chip) findViewById(R.id.chipOther);

        // Website panel
        View wPanel = findViewById(R.id.websitePanel);
        websitePanel = wPanel;
        View wv = findViewById(R.id.websiteWebView);
        websiteWebView = (WebView) wv;
        View wp = findViewById(R.id.websiteProgress);
        websiteProgress = (LinearProgressIndicator) wp;

        // Map panel
        View mPanel = findViewById(R.id.mapPanel);
        mapPanel = mPanel;
        View mv = findViewById(R.id.mapWebView);
        mapWebView = (WebView) mv;

        // Attach buttons
        View ai = findViewById(R.id.attachImageButton);
        attachImageButton = ai;
        View av = findViewById(R.id.attachVideoButton);
        attachVideoButton = av;

        ChatActionCallback openCallback = new ChatActionCallback(this, 0);
        ChatActionCallback favouriteCallback = new ChatActionCallback(this, 1);
        MainActivityFunction menuHandler = new MainActivityFunction(2, this);
        ValueProvider tokenProvider = new ValueProvider(this, 0);

        // The list adapter receives callbacks to open a chat, toggle a favourite and handle row
        // menus, plus a value provider of its own.
        conversationAdapter = new ConversationAdapter(openCallback, favouriteCallback, menuHandler, tokenProvider);
        
        RecyclerView convRec = conversationsRecycler;
        if (convRec == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationsRecycler"); throw null; }
        convRec.setLayoutManager(new LinearLayoutManager(this));
        
        RecyclerView convRec2 = conversationsRecycler;
        if (convRec2 == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationsRecycler"); throw null; }
        ConversationAdapter convAdapter = conversationAdapter;
        if (convAdapter == null) { Intrinsics.throwUninitializedPropertyAccessException("conversationAdapter"); throw null; }
        convRec2.setAdapter(convAdapter);

        ValueProvider getCurrentUserIdProvider = new ValueProvider(this, 1);
        ValueProvider getAuthTokenProvider = new ValueProvider(this, 2);
        ChatActionCallback onMessageClickCallback = new ChatActionCallback(this, 2);

        messageAdapter = new MessageAdapter(getCurrentUserIdProvider, getAuthTokenProvider, onMessageClickCallback);
        RecyclerView msgRec = messagesRecycler;
        if (msgRec == null) { Intrinsics.throwUninitializedPropertyAccessException("messagesRecycler"); throw null; }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short thread pinned to the bottom, where the newest
        // messages are.
        layoutManager.setStackFromEnd(true);
        msgRec.setLayoutManager(layoutManager);

        RecyclerView msgRec2 = messagesRecycler;
        if (msgRec2 == null) { Intrinsics.throwUninitializedPropertyAccessException("messagesRecycler"); throw null; }
        MessageAdapter msgAdapter = messageAdapter;
        if (msgAdapter == null) { Intrinsics.throwUninitializedPropertyAccessException("messageAdapter"); throw null; }
        msgRec2.setAdapter(msgAdapter);

        View jumpBtnView = jumpToBottomButton;
        if (jumpBtnView == null) { Intrinsics.throwUninitializedPropertyAccessException("jumpToBottomButton"); throw null; }
        jumpBtnView.setOnClickListener(new ToolbarClickAction(this, 7));

        RecyclerView scrollRec = messagesRecycler;
        if (scrollRec == null) { Intrinsics.throwUninitializedPropertyAccessException("messagesRecycler"); throw null; }
        // The scroll listener is what keeps the jump button current while the list scrolls.
        scrollRec.addOnScrollListener(new JumpButtonScrollListener(1, this));

        Toolbar chatMainToolbar = toolbar;
        if (chatMainToolbar == null) { Intrinsics.throwUninitializedPropertyAccessException("toolbar"); throw null; }
        chatMainToolbar.setTitle(getString(R.string.nav_messages));
        MaterialToolbar chatMainToolbar3 = toolbar;
        if (chatMainToolbar3 == null) { Intrinsics.throwUninitializedPropertyAccessException("toolbar"); throw null; }
        chatMainToolbar3.inflateMenu(R.menu.toolbar_menu);
        
        Toolbar chatMainToolbar2 = toolbar;
        if (chatMainToolbar2 == null) { Intrinsics.throwUninitializedPropertyAccessException("toolbar"); throw null; }
        android.view.Menu menu = chatMainToolbar2.getMenu();
        MenuItem notifItem = menu.findItem(R.id.action_notifications);
        // The notification item is synced from preferences right after the menu is inflated, so
        // its icon matches the saved setting.
        if (notifItem != null) updateNotificationMenuIcon(notifItem);

        Toolbar chatMainToolbar4 = toolbar;
        if (chatMainToolbar4 == null) { Intrinsics.throwUninitializedPropertyAccessException("toolbar"); throw null; }
        ResultConsumer menuCallback = new ResultConsumer(this, 2);
        chatMainToolbar4.setOnMenuItemClickListener(menuCallback);

        // Chat toolbar: navigation click (back) and header tap
        Toolbar chatTl = chatToolbar;
        if (chatTl == null) { Intrinsics.throwUninitializedPropertyAccessException("chatToolbar"); throw null; }
        chatTl.setNavigationOnClickListener(new ToolbarClickAction(this, 8));
        
        View userHeader = chatUserHeader;
        if (userHeader == null) { Intrinsics.throwUninitializedPropertyAccessException("chatUserHeader"); throw null; }
        userHeader.setOnClickListener(new ToolbarClickAction(this, 9));

        View updateBtnView = appUpdateActionButton;
        if (updateBtnView == null) { Intrinsics.throwUninitializedPropertyAccessException("appUpdateActionButton"); throw null; }
        updateBtnView.setOnClickListener(new ToolbarClickAction(this, 3));

        View sendAction = sendButton;
        if (sendAction == null) { Intrinsics.throwUninitializedPropertyAccessException("sendButton"); throw null; }
        sendAction.setOnClickListener(new ToolbarClickAction(this, 4));
        
        TextInputEditText msgInput = messageInput;
        if (msgInput == null) { Intrinsics.throwUninitializedPropertyAccessException("messageInput"); throw null; }
        msgInput.setOnEditorActionListener(new EditorActionListener2(this, 0));
        
        TextInputEditText userInput = usernameInput;
        if (userInput == null) { Intrinsics.throwUninitializedPropertyAccessException("usernameInput"); throw null; }
        userInput.setOnEditorActionListener(new EditorActionListener2(this, 1));

        // Media attach buttons
        View imgBtn = attachImageButton;
        if (imgBtn == null) { Intrinsics.throwUninitializedPropertyAccessException("attachImageButton"); throw null; }
        imgBtn.setOnClickListener(new ToolbarClickAction(this, 5));
        
        View vidBtn = attachVideoButton;
        if (vidBtn == null) { Intrinsics.throwUninitializedPropertyAccessException("attachVideoButton"); throw null; }
        vidBtn.setOnClickListener(new ToolbarClickAction(this, 6));

        // Back presses go to BackPressHandler, which replaces the default finish while it is
        // enabled.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));

        // ── Bottom nav wiring ──────────────────────────────────────────
        BottomNavigationView nav = bottomNav;
        if (nav == null) { Intrinsics.throwUninitializedPropertyAccessException("bottomNav"); throw null; }
        // The messages tab is marked before the listener is set, so this call does not trigger a
        // tab change.
        nav.setSelectedItemId(R.id.nav_messages);
        
        BottomNavigationView nav2 = bottomNav;
        if (nav2 == null) { Intrinsics.throwUninitializedPropertyAccessException("bottomNav"); throw null; }
        ResultConsumer navCallback = new ResultConsumer(this, 1);
        nav2.setOnItemSelectedListener(navCallback);

        // ── Search panel wiring ────────────────────────────────────────
        ChatActionCallback loadMoreSearch = new ChatActionCallback(this, 5);
        CallbackFunction onCameraClick = new CallbackFunction(0, loadMoreSearch);
        CallbackResult onVideoClick = new CallbackResult(1, this, loadMoreSearch);
        ValueProvider getSexKeyProvider = new ValueProvider(this, 4);
        
        // The search adapter receives two click callbacks, both wrapping the load-more callback,
        // and a provider for the sex key.
        searchUserAdapter = new DiskImageCache(onCameraClick, onVideoClick, getSexKeyProvider);

        LinearLayoutManager searchLM = new LinearLayoutManager(this);
        RecyclerView searchRec = searchUsersRecycler;
        if (searchRec == null) { Intrinsics.throwUninitializedPropertyAccessException("searchUsersRecycler"); throw null; }
        searchRec.setLayoutManager(searchLM);
        
        RecyclerView searchRec2 = searchUsersRecycler;
        if (searchRec2 == null) { Intrinsics.throwUninitializedPropertyAccessException("searchUsersRecycler"); throw null; }
        DiskImageCache searchAdapter = searchUserAdapter;
        if (searchAdapter == null) { Intrinsics.throwUninitializedPropertyAccessException("searchUserAdapter"); throw null; }
        searchRec2.setAdapter(searchAdapter);

        RecyclerView searchScrollRec = searchUsersRecycler;
        if (searchScrollRec == null) { Intrinsics.throwUninitializedPropertyAccessException("searchUsersRecycler"); throw null; }
        // The search scroll listener gets the same layout manager the recycler uses, so it can
        // read scroll positions from it.
        MessageScrollListener searchScrollLisnr = new MessageScrollListener(searchLM, this);
        searchScrollRec.addOnScrollListener(searchScrollLisnr);

        TextView searchTxt = searchQueryInput;
        if (searchTxt == null) { Intrinsics.throwUninitializedPropertyAccessException("searchQueryInput"); throw null; }
        // Edits to the query box go to SearchQueryWatcher variant 1.
        searchTxt.addTextChangedListener(new SearchQueryWatcher(this, 1));
        Chip gCM = chipMale;
        if (gCM == null) { Intrinsics.throwUninitializedPropertyAccessException("chipMale"); throw null; }
        Chip gCF = chipFemale;
        if (gCF == null) { Intrinsics.throwUninitializedPropertyAccessException("chipFemale"); throw null; }
        Chip gCT = chipTrans;
        if (gCT == null) { Intrinsics.throwUninitializedPropertyAccessException("chipTrans"); throw null; }
        Chip gCC = chipCouple;
        if (gCC == null) { Intrinsics.throwUninitializedPropertyAccessException("chipCouple"); throw null; }
        Chip gCO = chipOther;
        if (gCO == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOther"); throw null; }
        
        List genderChips = CollectionsKt.listOf(new Chip[]{gCM, gCF, gCT, gCC, gCO});

        Chip sCO = chipOnline;
        if (sCO == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        Chip sCF = chipOffline;
        if (sCF == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        
        Collection statusChips = CollectionsKt.listOf(new Chip[]{sCO, sCF});
        // allChips lists the five gender chips followed by the two status chips. The "all" chip's
        // listener receives this list.
        ArrayList allChips = new ArrayList<>(statusChips.size() + genderChips.size());
        allChips.addAll(genderChips);
        allChips.addAll(statusChips);

        Chip cAll = chipAll;
        if (cAll == null) { Intrinsics.throwUninitializedPropertyAccessException("chipAll"); throw null; }
        cAll.setOnClickListener(new ViewClickAction(0, allChips, this));

        Chip sCOW = chipOnline;
        if (sCOW == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOnline"); throw null; }
        sCOW.setOnClickListener(new ToolbarClickAction(this, 1));

        Chip sCFW = chipOffline;
        if (sCFW == null) { Intrinsics.throwUninitializedPropertyAccessException("chipOffline"); throw null; }
        sCFW.setOnClickListener(new ToolbarClickAction(this, 2));

        Iterator iterator = genderChips.iterator();
        while (iterator.hasNext()) {
            Chip chip = (Chip) iterator.next();
            // Each gender chip's listener receives the chip itself, its gender group and the full
            // chip list.
            chip.setOnClickListener(new ChipGroupClickListener(chip, genderChips, this, allChips));
        }

        // Styles the chips once after wiring, so their initial checked states already show.
        updateChipStyles(this);

        // ── Website panel wiring ───────────────────────────────────────
        WebView webV = websiteWebView;
        if (webV == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        // The website WebView runs page scripts, keeps DOM storage, fits wide pages to the screen
        // and allows pinch zoom while hiding the on-screen zoom buttons.
        webV.getSettings().setJavaScriptEnabled(true);
        
        WebView webV2 = websiteWebView;
        if (webV2 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV2.getSettings().setDomStorageEnabled(true);
        
        WebView webV3 = websiteWebView;
        if (webV3 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV3.getSettings().setLoadWithOverviewMode(true);
        
        WebView webV4 = websiteWebView;
        if (webV4 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV4.getSettings().setUseWideViewPort(true);
        
        WebView webV5 = websiteWebView;
        if (webV5 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV5.getSettings().setSupportZoom(true);
        
        WebView webV6 = websiteWebView;
        if (webV6 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV6.getSettings().setBuiltInZoomControls(true);
        
        WebView webV7 = websiteWebView;
        if (webV7 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        webV7.getSettings().setDisplayZoomControls(false);
        
        CookieManager.getInstance().setAcceptCookie(true);
        
        CookieManager cManager = CookieManager.getInstance();
        WebView webV8 = websiteWebView;
        if (webV8 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        // Third-party cookies are accepted for the website view only. The map view keeps the
        // default setting.
        cManager.setAcceptThirdPartyCookies(webV8, true);
        
        WebView webV9 = websiteWebView;
        if (webV9 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        NavigationClient webClient = new NavigationClient(this, 1);
        webV9.setWebViewClient(webClient);
        
        WebView webV10 = websiteWebView;
        if (webV10 == null) { Intrinsics.throwUninitializedPropertyAccessException("websiteWebView"); throw null; }
        ProgressChromeClient chromeClient = new ProgressChromeClient(this);
        webV10.setWebChromeClient(chromeClient);

        View wToolbarView = findViewById(R.id.websiteToolbar);
        MaterialToolbar wToolbar = (MaterialToolbar) wToolbarView;
        // The website toolbar's back arrow uses ToolbarClickAction variant 11, and the map toolbar
        // below uses variant 10.
        wToolbar.setNavigationOnClickListener(new ToolbarClickAction(this, 11));

        // ── Map panel wiring ───────────────────────────────────────────
        WebView mWebV = mapWebView;
        if (mWebV == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        // The map view runs scripts and allows file access, but blocks file URLs from reaching any
        // origin. Zoom is turned off.
        mWebV.getSettings().setJavaScriptEnabled(true);
        
        WebView mWebV2 = mapWebView;
        if (mWebV2 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV2.getSettings().setDomStorageEnabled(true);
        
        WebView mWebV3 = mapWebView;
        if (mWebV3 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV3.getSettings().setLoadWithOverviewMode(true);
        
        WebView mWebV4 = mapWebView;
        if (mWebV4 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV4.getSettings().setUseWideViewPort(true);
        
        WebView mWebV5 = mapWebView;
        if (mWebV5 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV5.getSettings().setSupportZoom(false);
        
        WebView mWebV6 = mapWebView;
        if (mWebV6 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV6.getSettings().setAllowFileAccess(true);
        
        WebView mWebV7 = mapWebView;
        if (mWebV7 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        mWebV7.getSettings().setAllowUniversalAccessFromFileURLs(false);
        
        WebView mWebV8 = mapWebView;
        if (mWebV8 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, so an HTTPS map page cannot load HTTP resources.
        mWebV8.getSettings().setMixedContentMode(1);
        
        WebView mWebV9 = mapWebView;
        if (mWebV9 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        WebAppBridge bridge = new WebAppBridge(this);
        // Page scripts in the map view can call the bridge's exposed methods through the global
        // name "AndroidMap".
        mWebV9.addJavascriptInterface(bridge, "AndroidMap");
        
        WebView mWebV10 = mapWebView;
        if (mWebV10 == null) { Intrinsics.throwUninitializedPropertyAccessException("mapWebView"); throw null; }
        NavigationClient webClient2 = new NavigationClient(this, 0);
        mWebV10.setWebViewClient(webClient2);

        View mapTbView = findViewById(R.id.mapToolbar);
        MaterialToolbar mapToolbar2 = (MaterialToolbar) mapTbView;
        mapToolbar2.setNavigationOnClickListener(new ToolbarClickAction(this, 10));

        // Start in conversations tab
        // A stored chat is kept, so the first list load reopens that chat
        String lastScreen = getPreferences().getString("active_screen", "list");
        // The stored screen and chat id are read before showConversationList, because that call
        // clears them.
        int lastChatUserId = getPreferences().getInt("active_chat_user_id", 0);
        // Starts on the list without reloading. The list is first filled by the user-info task
        // queued at the end.
        showConversationList(false);
        if ("chat".equals(lastScreen)) {
            // Writes the stored chat back, so the first list load can reopen that chat as the
            // comment above describes.
            saveActiveScreen(lastScreen);
            saveActiveChatUserId(lastChatUserId);
        }

        // Read auth token from the intent extra, else from prefs
        authToken = getIntent().getStringExtra("extra_auth_token");
        // getStringExtra returns null when the extra is absent. Null is turned into "" so the
        // isBlank checks below are safe.
        if (authToken == null) authToken = "";
        if (StringsKt.isBlank(authToken)) {
            SharedPreferences prefs = getPreferences();
            String savedToken = prefs.getString("auth_token", "");
            authToken = savedToken != null ? savedToken : "";
        }
        // Still blank after checking preferences means there is no session, so the rest of setup
        // is skipped.
        if (StringsKt.isBlank(authToken)) {
            navigateToLogin();
            return;
        }

        // Set up FCM push notifications
        setupNotifications();
        
        // Handle the launch intent
        handleIntent(getIntent());

        // The overlay stays on until the queued user-info task finishes.
        setLoading(true);
        MainActivityAction userInfoTask = new MainActivityAction(this, 8);
        backgroundExecutor.execute(userInfoTask);
    }

    /**
     * Handles an intent delivered to the existing activity. It records shared text or a target
     * user, then opens the target at once if a user is already loaded. With an empty candidate
     * list, openPendingUser opens a placeholder conversation built from the id alone.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // If a user is loaded, open the pending conversation
        if (currentUserId > 0) openPendingUser(CollectionsKt.emptyList());
    }

    /**
     * Stops everything the activity started: both scheduled runnables, the realtime connection and
     * all executors. shutdownNow interrupts running tasks and discards queued ones, so work
     * finishing after this point cannot reach the destroyed views.
     */
    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacks(heartbeatRunnable);
        mainHandler.removeCallbacks(statusPollRunnable);
        ((PusherClient) pusherHolder.getValue()).disconnect();
        backgroundExecutor.shutdownNow();
        // The adapters may be null if onCreate ended early, for example when it redirected to
        // login.
        if (messageAdapter != null) messageAdapter.loaderExecutor.shutdownNow();
        if (conversationAdapter != null) conversationAdapter.loaderExecutor.shutdownNow();
        if (searchUserAdapter != null) searchUserAdapter.loaderExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Marks the app as in the background and stops the heartbeat and status poll. onResume
     * restarts them.
     */
    @Override
    public final void onPause() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // The "app_in_foreground" preference is false while paused. onResume sets it back to true.
        editor.putBoolean("app_in_foreground", false);
        editor.apply();
        mainHandler.removeCallbacks(heartbeatRunnable);
        mainHandler.removeCallbacks(statusPollRunnable);
        super.onPause();
    }

    /**
     * Marks the app as in the foreground and, once a user is loaded, reloads the list and any open
     * chat silently, queues MainActivityAction variant 7 when a token exists, and restarts the
     * heartbeat, the realtime connection and status polling. Before the first user load completes,
     * nothing live is started here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("app_in_foreground", true);
        editor.apply();
        
        // Only run live-updates if we have a real user loaded
        if (currentUserId > 0) {
            if (currentUserId > 0) {
                refreshConversations(false, false);
                ConversationSummary selected = this.selectedConversation;
                if (selected != null) {
                    loadChatMessages(selected.getUserId(), false);
                }
            }
            if (!StringsKt.isBlank(authToken)) {
                MainActivityAction resumeTask = new MainActivityAction(this, 7);
                backgroundExecutor.execute(resumeTask);
            }
            Handler handler = mainHandler;
            Runnable heartbeat = heartbeatRunnable;
            // Removing before posting keeps a single heartbeat in the queue, even when onResume
            // runs twice without an onPause in between.
            handler.removeCallbacks(heartbeat);
            // The first heartbeat fires 60 seconds after resuming.
            handler.postDelayed(heartbeat, 60000L);
            connectPusher();
            handler.removeCallbacks(statusPollRunnable);
            // The first status poll fires 5 seconds after resuming.
            handler.postDelayed(statusPollRunnable, 5000L);
        }
    }

    /**
     * Opens the conversation saved by handleIntent, then clears it so it is opened only once. The
     * user is looked up in list by id. When no row matches, a placeholder summary is used whose
     * user name and display name are both the id as text, with online set and no avatar. The real
     * data comes later from the thread load.
     */
    public final void openPendingUser(List list) {
        Integer pendingId = this.pendingOpenUserId;
        if (pendingId != null && pendingId > 0) {
            Object obj = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object candidate = it.next();
                // The first match wins. Ids are expected to be unique in the list.
                if (((ConversationSummary) candidate).getUserId() == pendingId.intValue()) {
                    obj = candidate;
                    break;
                }
            }
            ConversationSummary pendingUser = (ConversationSummary)obj;
            if (pendingUser != null) {
                openConversation(pendingUser);
            } else {
                openConversation(new ConversationSummary(
                    pendingId.intValue(),
                    pendingId.toString(),
                    pendingId.toString(),
                    false,
                    "",
                    1,
                    "",
                    0,
                    true,
                    "",
                    false,
                    0,
                    false,
                    false,
                    false
                ));
            }
            // Clearing happens after opening, so a repeated call with the same list does not
            // reopen the chat.
            this.pendingOpenUserId = null;
        }
    }

    /**
     * Connects to realtime updates for the signed-in user, which requires a positive user id and a
     * token. The existing client is always disconnected first, so there is never more than one
     * connection. When the connection is made, it subscribes to the private channel
     * "private-user-" plus the user id for "new-message" events, and stores the connection and
     * channel on the shared client.
     */
    public final void connectPusher() {
        if (currentUserId > 0 && !StringsKt.isBlank(authToken)) {
        PusherClient client = (PusherClient) pusherHolder.getValue();
        String token = authToken;
        int userId = currentUserId;
        SingletonProvider onConnted = new SingletonProvider(this);
        ChatActionCallback onNewMessage = new ChatActionCallback(this, 3);
        MainActivityCallback onError = new MainActivityCallback(this);
            // The disconnect happens before any new connection, so resuming repeatedly does not
            // stack connections.
            client.disconnect();
        if (!StringsKt.isBlank("") && userId > 0 && !StringsKt.isBlank(token)) {
            HttpAuthorizer authorizer = new HttpAuthorizer(
                    StringsKt.trimEnd("https://messenger.example/", '/') + "/api/pusher/auth");
            // The authorizer sends the same bearer header and cookie as requestJson when the
            // channel asks the auth endpoint for permission.
            authorizer.setHeaders(MapsKt.mapOf(new Pair[]{
                new Pair("Authorization", "Bearer ".concat(token)),
                new Pair("Cookie", "cn_auth_key=".concat(token))
            }));
            PusherOptions options = new PusherOptions().setUseTLS(true).setCluster("").setAuthorizer(authorizer);
            Pusher pusher = new Pusher("", options);
            // The listener receives the connected and error callbacks, and connect reports every
            // connection state change to it.
            PusherConnectionListener connectionListener = new PusherConnectionListener(onConnted, onError);
            pusher.connect(connectionListener, ConnectionState.ALL);
            String channelName = "private-user-" + userId;
            PusherChannelListener channelListener = new PusherChannelListener(onNewMessage, onError);
            PrivateChannel channel = pusher.subscribePrivate(
                channelName,
                channelListener,
                "new-message"
            );
            // Storing both objects on the shared client lets the next disconnect, from logout,
            // onDestroy or a reconnect, close them.
            client.pusher = pusher;
            client.channel = channel;
        }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast checks nothing at runtime, so the original throwable is
        // thrown unchanged. The compiler infers T as an unchecked type at each call site, so
        // checked exceptions need no throws clause.
        throw (T) thrown;
    }
}
