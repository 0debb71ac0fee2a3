/*
 * Turns a list of found users into recycler rows. Each bind fills in the row's text, online status
 * and two click targets, resets the avatar to the initial, and then starts the avatar load. A URL
 * whose bitmap is already in diskStore is handed to ImageLoadTask on the binding thread. Otherwise
 * the URL is fetched on a two-thread pool, and pendingLoads stops one URL from being fetched twice
 * at the same time.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.CallbackFunction;
import app.callbacks.CallbackResult;
import app.callbacks.ValueProvider;
import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.SearchUser;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import text.guest.GuestPrefixMatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The search panel's result list: one row per user with avatar (or initial), name, guest badge
 * and online status. A tap on the row opens the user's profile, the message button opens a chat.
 * Avatars are fetched once per URL (ImageLoadTask) and kept in diskStore.
 */
public final class DiskImageCache extends BaseAdapter {
    public final CallbackFunction messageCallback;
    public final CallbackResult profileCallback;
    public final ValueProvider tokenProvider;

    public final ArrayList<SearchUser> items = new ArrayList<>();
    // The list's change notifier is the adapter itself
    public final DiskImageCache listAdapter = this;
    public final BitmapStore diskStore = new BitmapStore();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Avatar URLs being fetched, met under both names
    public final HashSet<String> pendingLoads = new HashSet<>();
    /**
     * Both names refer to one set, so a URL added through inFlight is seen through pendingLoads,
     * and the other way round.
     */
    public final HashSet<String> inFlight = pendingLoads;
    public final ExecutorService loaderExecutor = Executors.newFixedThreadPool(2);

    public DiskImageCache(CallbackFunction messageCallback, CallbackResult profileCallback, ValueProvider tokenProvider) {
        this.messageCallback = messageCallback;
        this.profileCallback = profileCallback;
        this.tokenProvider = tokenProvider;
    }

    /** Fetched avatars by URL. */
    public static final class BitmapStore {
        /**
         * LruCache with its default sizing counts entries, so the store keeps up to 64 bitmaps
         * whatever their byte size. Beyond that it evicts the least recently used one.
         */
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);

        public Bitmap read(String url) {
            return bitmaps.get(url);
        }

        public void write(String url, Bitmap bitmap) {
            bitmaps.put(url, bitmap);
        }
    }

    /** Rows appended at the end of the list (the next page of results). */
    public void notifyInserted(int positionStart, int itemCount) {
        // Callers append the new users to items first and pass the old size as positionStart. For
        // example, adding 20 users to 40 passes (40, 20).
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user, parent, false);
        return new SearchUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SearchUserViewHolder row = (SearchUserViewHolder) holder;
        SearchUser user = this.items.get(position);
        String name = GuestPrefixMatcher.stripGuestPrefix(user.getUsername());
        row.name.setText(name);
        row.initial.setText(ConversationAdapter.initialOf(name));
        row.guestBadge.setVisibility(user.isGuest() ? View.VISIBLE : View.GONE);
        boolean online = MainActivity.isOnlineRecently(user.getLastSeen());
        row.statusText.setText(online ? R.string.status_online : R.string.status_offline);
        row.onlineDot.setBackgroundResource(online ? R.drawable.bg_status_dot_online : R.drawable.bg_status_dot_offline);
        row.messageButton.setVisibility(user.isSelf() ? View.GONE : View.VISIBLE);
        row.messageButton.setOnClickListener(new SearchUserClickListener(this.messageCallback, user));
        row.itemView.setOnClickListener(new SearchUserClickListener(user, this.profileCallback));

        String url = user.getAvatar();
        // A recycled row may still show the previous user's avatar, so every bind clears and hides
        // it and shows the initial before deciding whether to load. The tag marks the URL this row
        // now expects.
        row.avatar.setTag(url);
        row.avatar.setImageDrawable(null);
        row.avatar.setVisibility(View.GONE);
        row.initial.setVisibility(View.VISIBLE);
        // A blank URL, such as one of spaces only, keeps the initial and starts no load.
        if (url.trim().isEmpty()) {
            return;
        }
        CallbackResult callback = new CallbackResult(3, row, user);
        // A stored bitmap is handled right here on the binding thread. A URL that is not yet in
        // flight is marked and queued on the pool, and one already in flight starts no second task
        // from this bind.
        if (this.diskStore.read(url) != null) {
            new ImageLoadTask(callback, this, url).run();
        } else if (!this.inFlight.contains(url)) {
            this.inFlight.add(url);
            this.loaderExecutor.execute(new ImageLoadTask(url, this, callback));
        }
    }
}
