/*
 * Same lookup for MessagingClientEvent, which is null if no object encoder was registered for that
 * class.
 */
package com.google.firebase.messaging;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Stand-in name for Firebase Messaging's generated encoder of MessagingClientEvent.
 */
final class b_2 {
    static final ObjectEncoder<?> a = GeneratedEncoders.ENCODERS.get(com.google.firebase.messaging.reporting.MessagingClientEvent.class);

    private b_2() {
    }
}
