/*
 * Receives a loaded bitmap for one image view and shows it, run through the adapter's blurBitmap
 * with the blur flag, only while the view still belongs to the same URL.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThumbnailLoadCallback implements Function1 {
    public final MessageAdapter adapter;
    public final boolean blur;
    public final ImageView imageView;
    public final String url;
    // The full media the thumbnail stands for (the image itself when it has no thumbnail)
    public final String mediaUrl;

    public ThumbnailLoadCallback(ImageView imageView, String str, MessageAdapter messageAdapter, boolean z, String mediaUrl) {
        this.imageView = imageView;
        this.url = str;
        this.adapter = messageAdapter;
        this.blur = z;
        this.mediaUrl = mediaUrl;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag();
        String url = this.url;
        // The view may have been rebound to another URL while loading
        if (Intrinsics.areEqual(tag, url) && bitmap != null) {
            imageView.setImageBitmap(MessageAdapter.blurBitmap(this.adapter, url, bitmap, this.blur));
        }
        return Unit.INSTANCE;
    }
}
