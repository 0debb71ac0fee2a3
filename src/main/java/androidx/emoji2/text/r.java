package androidx.emoji2.text;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stand-in name for several library objects, told apart by kind: 14 holds the EmojiEditTextHelper
 * of an EditText, 23 finds the transport backends registered in the manifest, and the flow kinds
 * collect the flow they hold.
 */
public final class r implements Flow<Object> {
    public final int kind;
    public final Object value;

    public r(EditText editText) {
        this.kind = 14;
        this.value = new EmojiEditTextHelper(editText);
    }

    public r(Context context, int kind) {
        this.kind = kind;
        this.value = context;
    }

    @Override
    public Object collect(FlowCollector<? super Object> collector, Continuation<? super kotlin.Unit> continuation) {
        return ((Flow<Object>) value).collect(collector, continuation);
    }

    /** Collects the held flow into the collector. */
    public Object b(FlowCollector<? super Object> collector, Continuation<? super kotlin.Unit> continuation) {
        return collect(collector, continuation);
    }

    /**
     * The backend factory registered for the backend name as "backend:" + name metadata on
     * TransportBackendDiscovery, or null when none is registered or it cannot be created.
     */
    public CctBackendFactory z(String name) {
        Context context = (Context) value;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ServiceInfo info = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
            Bundle metadata = info == null ? null : info.metaData;
            String className = metadata == null ? null : metadata.getString("backend:" + name);
            if (className == null) {
                return null;
            }
            return (CctBackendFactory) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
