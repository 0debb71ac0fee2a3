/*
 * Bundles the context, the event store, a second Guard and the scheduler, all fixed at
 * construction, for subclasses and tasks to read. upload takes the request together with its
 * attempt number, and subclasses supply the actual sending.
 */
package upload;

import android.content.Context;

import androidx.emoji2.text.v_2;

import guard.Guard;
import transport.TransportInfo;

/**
 * Library leftover: the transport runtime's Uploader with the members MessageListUpdater's upload
 * branch reads. upload sends the context's stored events (Uploader.logAndUpdateState).
 */
public abstract class UploadRunner {
    public final Context context;
    public final Guard eventStore;
    public final Guard guard;
    public final v_2 scheduler;

    public UploadRunner(Context context, Guard eventStore, Guard guard, v_2 scheduler) {
        this.context = context;
        this.eventStore = eventStore;
        this.guard = guard;
        this.scheduler = scheduler;
    }

    public abstract void upload(TransportInfo request, int attempt);
}
