/*
 * Holds the encoder for MessagingClientEventExtension, or null if none was registered. The first
 * access fills GeneratedEncoders' map.
 */
package com.google.firebase.messaging;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Stand-in name for Firebase Messaging's generated encoder of MessagingClientEventExtension.
 */
final class a_2 {
    static final ObjectEncoder<?> a = GeneratedEncoders.ENCODERS.get(com.google.firebase.messaging.reporting.MessagingClientEventExtension.class);

    private a_2() {
    }
}
