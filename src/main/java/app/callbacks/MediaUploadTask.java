/*
 * Uploads one picked image or video to a conversation on a background thread, then posts the
 * outcome to the UI thread. A failure shows the network error. Action 4 always runs last to clear
 * the uploading and loading state.
 */
package app.callbacks;

import android.content.ContentResolver;
import android.net.Uri;

import com.selbenia.gcmessenger.MainActivity;

import org.json.JSONObject;

public final class MediaUploadTask implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final boolean isVideo;
    public final int conversationId;

    public MediaUploadTask(MainActivity activity, Uri uri, boolean isVideo, int conversationId) {
        this.activity = activity;
        this.uri = uri;
        this.isVideo = isVideo;
        this.conversationId = conversationId;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Uri uri = this.uri;
        int conversationId = this.conversationId;
        int state = MainActivity.defaultState;

        try {
            ContentResolver resolver = activity.getContentResolver();
            // The content provider's MIME type is used when it reports one.
            String type = resolver.getType(uri);
            if (type == null) {
                // Fall back to a generic type when the provider reports none.
                type = this.isVideo ? "video/mp4" : "image/jpeg";
            }
            // A URI with no path segments is sent with an empty file name.
            String lastPathSegment = uri.getLastPathSegment();
            JSONObject response = activity.uploadMedia(conversationId, uri, type, lastPathSegment == null ? "" : lastPathSegment);
            // The upload response, the activity and the conversation id are handed to a UI-thread
            // task with mode 3.
            activity.runOnUiThread(new androidx.activity.l_2(response, activity, conversationId, 3));
        } catch (Exception e) {
            // Action 5 shows the network error toast.
            activity.runOnUiThread(new MainActivityAction(activity, 5));
        } finally {
            // Because this is in finally, action 4 is queued after the success task or the error
            // toast, so the uploading flag and loading indicator are cleared on both paths.
            activity.runOnUiThread(new MainActivityAction(activity, 4));
        }
    }
}
