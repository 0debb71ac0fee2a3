/*
 * Fails every encoding with an EncodingException that names the value's type. One shared instance
 * serves as the encoder for types that have no encoder registered.
 */
package encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * The protobuf encoder's default fallback: a type with no registered encoder cannot be encoded.
 */
public final class FallbackEncoder implements ObjectEncoder<Object> {
    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    private FallbackEncoder() {
    }

    @Override
    public void encode(Object value, ObjectEncoderContext context) throws EncodingException {
        // getCanonicalName returns null for anonymous and local classes, so the message then ends
        // in "null". A null value throws NullPointerException here instead.
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
