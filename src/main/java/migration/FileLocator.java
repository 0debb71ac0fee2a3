/*
 * Computes a store's file lazily as a Kotlin Function0, so the path is resolved only when invoke
 * runs. It reads the delegate's name at call time, not at construction.
 */
package migration;

import android.content.Context;

import delegate.StoreDelegate;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * DataStore's preferencesDataStoreFile (kind 1): the file datastore/NAME.preferences_pb under the
 * app's files directory, for the delegate's store name.
 */
public final class FileLocator implements Function0<File> {
    public final Context context;
    public final StoreDelegate delegate;
    public final int kind;

    public FileLocator(Context context, StoreDelegate delegate, int kind) {
        this.context = context;
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public File invoke() {
        // Uses the application context's files directory, so the path is the same whatever Context
        // was passed; the name "settings" gives files/datastore/settings.preferences_pb.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + delegate.name + ".preferences_pb");
    }
}
