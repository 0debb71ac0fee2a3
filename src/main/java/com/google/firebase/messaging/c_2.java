/*
 * Same lookup for ProtoEncoderDoNotUse, read once when this class is first used.
 */
package com.google.firebase.messaging;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Stand-in name for Firebase Messaging's generated encoder of ProtoEncoderDoNotUse.
 */
final class c_2 {
    static final ObjectEncoder<?> a = GeneratedEncoders.ENCODERS.get(ProtoEncoderDoNotUse.class);

    private c_2() {
    }
}
