/*
 * Looks up transport backends by name and caches each one it creates. getBackend checks the
 * HashMap first, then asks backendStore for a CctBackendFactory. It builds the backend from a
 * CreationContext made of the Context and two Clocks held in backendFactory.
 */
package transport.registry;

import android.content.Context;

import androidx.emoji2.text.r;
import androidx.emoji2.text.v_2;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

import com.google.android.datatransport.runtime.time.Clock;

public final class BackendRegistry {
    public final HashMap backendCache;
    public final r backendStore;
    public final v_2 backendFactory;

    public BackendRegistry(Context context, v_2 backendFactory) {
        r store = new r(context, 23);
        HashMap map = new HashMap();
        this.backendCache = map;
        this.backendStore = store;
        this.backendFactory = backendFactory;
    }

    /**
     * Being synchronized, concurrent lookups of one name create and cache at most one backend.
     */
    public synchronized TransportBackend getBackend(String name) {
        if (this.backendCache.containsKey(name)) {
            return (TransportBackend) this.backendCache.get(name);
        }
        CctBackendFactory factory = this.backendStore.z(name);
        if (factory == null) {
            // A missing factory returns null and caches nothing, so later calls look it up again.
            return null;
        }
        v_2 contextFactory = this.backendFactory;
        TransportBackend backend = factory.create(CreationContext.create((Context) contextFactory.p, (Clock) contextFactory.q, (Clock) contextFactory.r, name));
        this.backendCache.put(name, backend);
        return backend;
    }
}
