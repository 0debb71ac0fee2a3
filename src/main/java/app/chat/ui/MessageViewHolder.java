/*
 * Holds one chat row containing both an incoming and an outgoing card, each with text, time, media
 * image, play icon and censor controls, all looked up once when the row is inflated. The adapter
 * shows one card per message and passes that card's media views to bindMedia. bindMedia sets the
 * blurred or revealed look from the adapter's revealedIds, starts the thumbnail load and wires the
 * blur, reveal and open-media clicks. Because the holder is recycled, each bind resets the media
 * views it touches.
 */
package app.chat.ui;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ViewClickAction;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.PrivateMessage;

import graphics.RenderEffects;
import recycler.BaseViewHolder;

public final class MessageViewHolder extends BaseViewHolder {
    public final View incomingBlurButton;
    public final View incomingCard;
    public final View incomingCensorButtons;
    public final View incomingCensorOverlay;
    public final FrameLayout incomingMediaContainer;
    public final ImageView incomingMediaImage;
    public final ImageView incomingPlayIcon;
    public final View incomingRevealButton;
    public final TextView incomingText;
    public final TextView incomingTime;
    public final View outgoingBlurButton;
    public final View outgoingCard;
    public final View outgoingCensorButtons;
    public final View outgoingCensorOverlay;
    public final FrameLayout outgoingMediaContainer;
    public final ImageView outgoingMediaImage;
    public final ImageView outgoingPlayIcon;
    public final View outgoingRevealButton;
    /**
     * Only the outgoing card has a read-status label.
     */
    public final TextView outgoingStatus;
    public final TextView outgoingText;
    public final TextView outgoingTime;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.incomingCard = itemView.findViewById(R.id.incomingCard);
        this.outgoingCard = itemView.findViewById(R.id.outgoingCard);
        this.incomingText = (TextView) itemView.findViewById(R.id.incomingText);
        this.outgoingText = (TextView) itemView.findViewById(R.id.outgoingText);
        this.incomingTime = (TextView) itemView.findViewById(R.id.incomingTime);
        this.outgoingTime = (TextView) itemView.findViewById(R.id.outgoingTime);
        this.outgoingStatus = (TextView) itemView.findViewById(R.id.outgoingStatus);
        this.incomingMediaContainer = (FrameLayout) itemView.findViewById(R.id.incomingMediaContainer);
        this.incomingMediaImage = (ImageView) itemView.findViewById(R.id.incomingMediaImage);
        this.incomingPlayIcon = (ImageView) itemView.findViewById(R.id.incomingPlayIcon);
        this.incomingCensorOverlay = itemView.findViewById(R.id.incomingCensorOverlay);
        this.incomingCensorButtons = itemView.findViewById(R.id.incomingCensorButtons);
        this.incomingBlurButton = itemView.findViewById(R.id.incomingBlurButton);
        this.incomingRevealButton = itemView.findViewById(R.id.incomingRevealButton);
        this.outgoingMediaContainer = (FrameLayout) itemView.findViewById(R.id.outgoingMediaContainer);
        this.outgoingMediaImage = (ImageView) itemView.findViewById(R.id.outgoingMediaImage);
        this.outgoingPlayIcon = (ImageView) itemView.findViewById(R.id.outgoingPlayIcon);
        this.outgoingCensorOverlay = itemView.findViewById(R.id.outgoingCensorOverlay);
        this.outgoingCensorButtons = itemView.findViewById(R.id.outgoingCensorButtons);
        this.outgoingBlurButton = itemView.findViewById(R.id.outgoingBlurButton);
        this.outgoingRevealButton = itemView.findViewById(R.id.outgoingRevealButton);
    }

    public final void bindMedia(PrivateMessage privateMessage, MessageAdapter adapter, ImageView mediaImage, View censorOverlay, View censorButtons, View blurButton, View revealButton, FrameLayout container) {
        String mediaUrl = privateMessage.getMediaUrl();
        // With no media URL the method does nothing and leaves the old image and listeners in
        // place, so the adapter calls it only for media messages.
        if (mediaUrl != null) {
            boolean isRevealed = adapter.revealedIds.contains(privateMessage.getId());
            censorOverlay.setVisibility(isRevealed ? 8 : 0);
            censorButtons.setVisibility(View.VISIBLE);
            // Before API 31 no blur is applied here. Setting the RenderEffect to null when
            // revealed stops a recycled view from keeping its last message's blur.
            if (Build.VERSION.SDK_INT >= 31) {
                mediaImage.setRenderEffect(isRevealed ? null : RenderEffects.createBlur());
            }
            // The placeholder replaces the previous message's image while the thumbnail loads.
            mediaImage.setImageDrawable(adapter.placeholder);
            String thumbnailUrl = privateMessage.getThumbnailUrl();
            // A message without a thumbnail loads its full media URL as the preview.
            if (thumbnailUrl == null) {
                thumbnailUrl = mediaUrl;
            }
            // The tag records which URL this view was last bound to. The callback gets that same
            // URL, the reveal state and the full media URL.
            mediaImage.setTag(thumbnailUrl);
            MessageAdapter.loadBitmap(adapter, thumbnailUrl, new ThumbnailLoadCallback(mediaImage, thumbnailUrl, adapter, isRevealed, mediaUrl));
            // New listeners are set on every bind so they refer to the message now shown, not the
            // one the recycled row held before.
            blurButton.setOnClickListener(new MessageActionListener(adapter, privateMessage, this, 0));
            revealButton.setOnClickListener(new MessageActionListener(adapter, privateMessage, this, 1));
            container.setOnClickListener(new ViewClickAction(2, adapter, privateMessage));
        }
    }
}
