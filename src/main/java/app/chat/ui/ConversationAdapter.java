/*
 * Binds conversation summaries to rows and loads their avatars. A bind fills the texts and badges,
 * marks the row of selectedUserId and records its position in selection, then bindAvatar resets
 * the avatar to the initial and fetches the image. The image comes from avatarCache when present;
 * otherwise one download per URL runs on a two-thread pool, and rows bound meanwhile are queued in
 * pendingItems. The download's result, rounded or null, is posted to the main looper, where the
 * first row's callback and then the queued ones receive it.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.CallbackResult;
import app.callbacks.ChatActionCallback;
import app.callbacks.ValueProvider;
import app.callbacks.ViewClickAction;
import com.pusher.client.connection.websocket.b_2;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import util.ConversationMenuHandler;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The conversation list: one row per conversation with its name, guest badge, last message, time,
 * unread count, online dot, favourite star and avatar. A tap opens the chat, the star toggles the
 * favourite and the row's menu button opens its menu; the open chat's row is highlighted.
 */
public final class ConversationAdapter extends BaseAdapter {
    public final ChatActionCallback openCallback;
    public final ChatActionCallback favouriteCallback;
    public final ConversationMenuHandler menuHandler;
    public final ValueProvider tokenProvider;

    // One list, read as both conversations and items
    public final ArrayList<ConversationSummary> conversations = new ArrayList<>();
    public final ArrayList<ConversationSummary> items = conversations;
    // The user whose chat is open
    public Integer selectedUserId;
    // Position of the open chat's row as last bound, -1 when none
    public final Selection selection = new Selection();
    // Rows bound while their avatar was already loading, by avatar URL
    public final HashMap<String, List<CallbackResult>> pendingItems = new HashMap<>();
    // Avatar URLs being loaded
    public final HashSet<String> pendingLoads = new HashSet<>();
    /**
     * LruCache counts entries by default, so at most 64 rounded avatars are kept, least recently
     * used dropped first; its methods are synchronized, so loader threads can put into it.
     */
    public final LruCache<String, Bitmap> avatarCache = new LruCache<>(64);
    /**
     * Two threads, so at most two avatar downloads run at once and further ones wait in the queue.
     */
    public final ExecutorService loaderExecutor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConversationAdapter(ChatActionCallback openCallback, ChatActionCallback favouriteCallback, ConversationMenuHandler menuHandler, ValueProvider tokenProvider) {
        this.openCallback = openCallback;
        this.favouriteCallback = favouriteCallback;
        this.menuHandler = menuHandler;
        this.tokenProvider = tokenProvider;
    }

    /** The adapter position of the open chat's row. */
    public static final class Selection {
        public int position = -1;

        public void select(int position) {
            this.position = position;
        }
    }

    @Override
    public int getItemCount() {
        return this.conversations.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ConversationViewHolder row = (ConversationViewHolder) holder;
        ConversationSummary summary = this.conversations.get(position);
        // A display name that is blank after trimming falls back to the user name; for example, "
        // " with user name "sam" shows "sam" with initial "S".
        String name = summary.getDisplayName().trim().isEmpty() ? summary.getUserName() : summary.getDisplayName();
        row.name.setText(name);
        row.initial.setText(initialOf(name));
        row.guestBadge.setVisibility(summary.isGuest() ? View.VISIBLE : View.GONE);
        row.preview.setText(summary.getLastMessage());
        row.time.setText(summary.getLastMessageTime());
        int unread = summary.getUnreadCount();
        row.unreadCount.setText(String.valueOf(unread));
        // The count text is always set, but the badge is shown only for positive counts, so 0
        // hides it.
        row.unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        row.onlineDot.setBackgroundResource(summary.getOnline() ? R.drawable.bg_status_dot_online : R.drawable.bg_status_dot_offline);
        row.favourite.setImageResource(summary.getFavourite() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);

        // Compared by value with intValue because selectedUserId is a boxed Integer, and null
        // means no chat is open.
        boolean selected = this.selectedUserId != null && this.selectedUserId.intValue() == summary.getUserId();
        row.itemView.setActivated(selected);
        // Activation and background are both set on every bind, because a recycled row may still
        // carry the previous row's highlight.
        row.itemView.setBackgroundResource(selected ? R.color.surface_light : R.color.transparent);
        if (selected) {
            this.selection.select(position);
        }

        // Listeners are replaced on each bind and capture this row's summary, so a recycled view
        // never calls back with an old conversation.
        row.itemView.setOnClickListener(view -> this.openCallback.invoke(summary));
        row.favourite.setOnClickListener(view -> this.favouriteCallback.invoke(summary));
        row.menuButton.setOnClickListener(new ViewClickAction(row, summary, this.menuHandler));
        bindAvatar(row, summary);
    }

    private void bindAvatar(ConversationViewHolder row, ConversationSummary summary) {
        String url = summary.getAvatarUrl();
        // The tag records which URL the view now expects, and the view is reset to the initial
        // first so a recycled row never shows the previous avatar.
        row.avatar.setTag(url);
        row.avatar.setImageDrawable(null);
        row.avatar.setVisibility(View.GONE);
        row.initial.setVisibility(View.VISIBLE);
        // A null or blank URL keeps the initial and starts no load.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // CallbackResult kind 2 receives the bitmap for this row and summary, whether it comes
        // from the cache, this download or another row's download.
        CallbackResult callback = new CallbackResult(2, row, summary);
        Bitmap cached = this.avatarCache.get(url);
        if (cached != null) {
            callback.invoke(cached);
            return;
        }
        // One download per URL; rows bound meanwhile wait for the same result
        if (this.pendingLoads.contains(url)) {
            List<CallbackResult> waiting = this.pendingItems.get(url);
            if (waiting == null) {
                waiting = new ArrayList<>();
                this.pendingItems.put(url, waiting);
            }
            waiting.add(callback);
            return;
        }
        // The URL is marked before the task is queued, so a row bound right after joins the
        // waiting list instead of starting a second download.
        this.pendingLoads.add(url);
        // The token is read now and captured, so the worker thread never touches the activity.
        String token = this.tokenProvider.activity.authToken;
        this.loaderExecutor.execute(() -> {
            Bitmap rounded = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Allows 8 s to connect and 12 s to read; exceeding either throws and ends in the
                // catch.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(12000);
                if (token != null && !token.trim().isEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Cookie", "cn_auth_key=" + token);
                }
                // decodeStream returns null for data it cannot decode, which skips caching and
                // leaves the result null.
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                if (bitmap != null) {
                    rounded = roundBitmap(bitmap);
                    this.avatarCache.put(url, rounded);
                }
            } catch (Exception e) {
                // The row keeps its initial
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // result is null when the download or decoding failed; it is still posted so the row
            // and every waiting row get an answer.
            Bitmap result = rounded;
            // This post and the next run in order on the same main-thread handler, so the first
            // row's callback comes before the waiting rows'.
            this.mainHandler.post(new b_2(this, url, callback, result, 4));
            this.mainHandler.post(() -> {
                // Removing the list means each waiting callback is invoked exactly once.
                List<CallbackResult> waiting = this.pendingItems.remove(url);
                if (waiting != null) {
                    for (CallbackResult waitingCallback : waiting) {
                        waitingCallback.invoke(result);
                    }
                }
            });
        });
    }

    /** The name's first letter in upper case, shown while there is no avatar; "?" for a blank name. */
    static String initialOf(String name) {
        String trimmed = name.trim();
        // Example: " ann" trims to "ann" and gives "A".
        return trimmed.isEmpty() ? "?" : String.valueOf(Character.toUpperCase(trimmed.charAt(0)));
    }

    /** The centre square of the bitmap, cut to a circle. */
    private static Bitmap roundBitmap(Bitmap bitmap) {
        // The shorter side sets the circle's diameter; for example, a 200×100 bitmap gives size
        // 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square lands on the output; for 200×100 the translation
        // is (-50, 0), cutting 50 px from each side.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Only pixels inside the circle are painted, so the corners stay transparent in the
        // ARGB_8888 output.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
