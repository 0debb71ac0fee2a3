/*
 * Binds a list of private messages into chat rows, placing each on the outgoing or incoming side
 * by comparing its sender with the current user id, and hands media rows to
 * MessageViewHolder.bindMedia. Thumbnails come through loadBitmap, which answers from an in-memory
 * cache or queues the caller's callback under its URL and starts at most one background job per
 * URL on a three-thread pool. revealedIds is shared with the click listeners, which add or remove
 * message ids and refresh single rows. blurBitmap keeps its own cache of softened copies for
 * devices that lack RenderEffect.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.ChatActionCallback;
import app.callbacks.ValueProvider;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.PrivateMessage;

import kotlin.jvm.functions.Function1;
import recycler.BaseAdapter;
import recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MessageAdapter extends BaseAdapter {
    public final ChatActionCallback listener;
    public final LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<>();
    public final LinkedHashMap<String, Bitmap> blurCache = new LinkedHashMap<>();
    public final LinkedHashSet<String> pendingLoads = new LinkedHashSet<>();
    /**
     * Callbacks waiting on a URL, in call order; several rows bound to the same thumbnail all
     * queue here while a single job for that URL runs.
     */
    public final LinkedHashMap<String, List<Function1>> pendingCallbacks = new LinkedHashMap<>();
    public final ExecutorService loaderExecutor = Executors.newFixedThreadPool(3);
    public final ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#2A2A3E"));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids of messages whose media is shown unblurred; bindMedia reads it and MessageActionListener
     * changes it.
     */
    public final LinkedHashSet<Integer> revealedIds = new LinkedHashSet<>();
    public final ArrayList<PrivateMessage> messages = new ArrayList<>();
    public final ValueProvider settingsProvider;
    public final ValueProvider userIdProvider;

    public MessageAdapter(ValueProvider userIdProvider2, ValueProvider settingsProvider2, ChatActionCallback listener2) {
        this.userIdProvider = userIdProvider2;
        this.settingsProvider = settingsProvider2;
        this.listener = listener2;
    }

    // Box blur fallback for devices without RenderEffect (API < 31)
    public static final Bitmap blurBitmap(MessageAdapter adapter, String url, Bitmap bitmap, boolean bypassBlur) {
        // A caller can ask for the untouched bitmap, and on API 31 and later the view applies the
        // blur with RenderEffect, so in both cases the pixels are returned unchanged.
        if (bypassBlur || Build.VERSION.SDK_INT >= 31) {
            return bitmap;
        }
        String str = "blur:" + url;
        // The cache is keyed only by URL, so a later call passing a different bitmap for the same
        // URL still gets the first blurred result.
        Bitmap it = adapter.blurCache.get(str);
        if (it != null) {
            return it;
        }
        Bitmap.Config config = bitmap.getConfig();
        // Working on a mutable copy leaves the source bitmap untouched; when getConfig returns
        // null, the copy falls back to ARGB_8888.
        Bitmap bitmapCopy = bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
        int width = bitmapCopy.getWidth();
        int height = bitmapCopy.getHeight();
        int[] input = new int[(width * height)];
        bitmapCopy.getPixels(input, 0, width, 0, 0, width, height);
        int[] output = new int[input.length];
        int radius = 12;
        int y = 0;
        while (y < height) {
            int x = 0;
            while (x < width) {
                int aSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int count = 0;
                // Averages every in-bounds pixel in the 25-by-25 square (2*12+1) around (x, y),
                // each channel including alpha on its own. Edge windows are clipped, so count
                // falls: 625 for an interior pixel, 13*13 = 169 at a corner, 13*25 = 325 midway
                // along an edge. A channel sum is at most 625*255 = 159375, far below int
                // overflow. The cost is about 625 reads per pixel.
                for (int ky = y - radius; ky <= y + radius; ky++) {
                    if (ky >= 0 && ky < height) {
                        for (int kx = x - radius; kx <= x + radius; kx++) {
                            if (kx >= 0 && kx < width) {
                                int c = input[(ky * width) + kx];
                                aSum += (c >>> 24) & 255;
                                rSum += (c >>> 16) & 255;
                                gSum += (c >>> 8) & 255;
                                bSum += c & 255;
                                count++;
                            }
                        }
                    }
                }
                // Each average lies between 0 and 255, so shifting it back into its byte rebuilds
                // a valid ARGB int.
                output[(y * width) + x] = ((aSum / count) << 24) | ((rSum / count) << 16) | ((gSum / count) << 8) | (bSum / count);
                x++;
            }
            y++;
        }
        bitmapCopy.setPixels(output, 0, width, 0, 0, width, height);
        adapter.blurCache.put(str, bitmapCopy);
        return bitmapCopy;
    }

    public static final void loadBitmap(MessageAdapter adapter, String url, Function1 callback) {
        // A cache hit invokes the callback synchronously on the caller's thread before returning.
        Bitmap cached = adapter.bitmapCache.get(url);
        if (cached != null) {
            callback.invoke(cached);
            return;
        }
        List<Function1> list = adapter.pendingCallbacks.get(url);
        if (list == null) {
            list = new ArrayList<>();
            adapter.pendingCallbacks.put(url, list);
        }
        list.add(callback);
        // Only one download per URL; later callers wait for the same result
        if (!adapter.pendingLoads.contains(url)) {
            adapter.pendingLoads.add(url);
            adapter.loaderExecutor.execute(new androidx.activity.o_2(14, url, adapter));
        }
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        PrivateMessage message = this.messages.get(position);
        int currentUserId = ((Number) this.userIdProvider.invoke()).intValue();
        boolean mine = message.getSenderId() == currentUserId;
        boolean hasMedia = message.getMediaUrl() != null;
        // 0 and 8 are View.VISIBLE and View.GONE; each row shows exactly one of the two cards.
        messageHolder.incomingCard.setVisibility(mine ? 8 : 0);
        messageHolder.outgoingCard.setVisibility(mine ? 0 : 8);
        if (mine) {
            TextView textView = messageHolder.outgoingText;
            // A media message hides its text view, but the text is still set so a recycled row
            // does not keep an earlier message's string.
            textView.setVisibility(hasMedia ? 8 : 0);
            textView.setText(message.getMessage());
            messageHolder.outgoingTime.setText(message.getTime());
            if (message.isRead()) {
                messageHolder.outgoingStatus.setText("Set");
                messageHolder.outgoingStatus.setTextColor(-11549705);
            } else {
                messageHolder.outgoingStatus.setText("Ikke set");
                messageHolder.outgoingStatus.setTextColor(-1275068417);
            }
            if (hasMedia) {
                messageHolder.outgoingMediaContainer.setVisibility(View.VISIBLE);
                messageHolder.outgoingPlayIcon.setVisibility(message.isVideo() ? 0 : 8);
                messageHolder.bindMedia(message, this, messageHolder.outgoingMediaImage, messageHolder.outgoingCensorOverlay, messageHolder.outgoingCensorButtons, messageHolder.outgoingBlurButton, messageHolder.outgoingRevealButton, messageHolder.outgoingMediaContainer);
                return;
            }
            // The container must be hidden here because the recycled holder may have shown media
            // for a previous message.
            messageHolder.outgoingMediaContainer.setVisibility(View.GONE);
            return;
        }
        TextView textView2 = messageHolder.incomingText;
        textView2.setVisibility(hasMedia ? 8 : 0);
        textView2.setText(message.getMessage());
        messageHolder.incomingTime.setText(message.getTime());
        if (hasMedia) {
            messageHolder.incomingMediaContainer.setVisibility(View.VISIBLE);
            messageHolder.incomingPlayIcon.setVisibility(message.isVideo() ? 0 : 8);
            messageHolder.bindMedia(message, this, messageHolder.incomingMediaImage, messageHolder.incomingCensorOverlay, messageHolder.incomingCensorButtons, messageHolder.incomingBlurButton, messageHolder.incomingRevealButton, messageHolder.incomingMediaContainer);
            return;
        }
        messageHolder.incomingMediaContainer.setVisibility(View.GONE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }
}
