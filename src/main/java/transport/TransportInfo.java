package transport;

import com.google.android.datatransport.runtime.TransportContext;

/** Library leftover: the transport runtime's TransportContext under the name the upload branch takes. */
public abstract class TransportInfo extends TransportContext {
}
