package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import compare.Equality;
import core.UnitInstance;
import functions.ResultCallback;

public final class ImageLoadCallback implements ResultCallback {
    public final MessageAdapter adapter;
    public final boolean blur;
    public final ImageView imageView;
    public final String url;

    public ImageLoadCallback(ImageView imageView, String str, MessageAdapter messageAdapter, boolean z) {
        this.imageView = imageView;
        this.url = str;
        this.adapter = messageAdapter;
        this.blur = z;
    }

    @Override
    public final Object onLoaded(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag();
        String url = this.url;
        // The view may have been rebound to another URL while loading
        if (Equality.areEqual(tag, url) && bitmap != null) {
            imageView.setImageBitmap(MessageAdapter.blurBitmap(this.adapter, url, bitmap, this.blur));
        }
        return UnitInstance.INSTANCE;
    }
}
