/*
 * Wraps one FirebaseMessaging. Its a() blocks the calling thread until the token is known, and a
 * failure surfaces as IOException.
 */
package com.google.firebase.messaging;

import java.io.IOException;

/**
 * A FirebaseMessaging whose token is fetched blocking (androidx.activity.o_2 kind 2), reaching
 * the package-private FirebaseMessaging.blockingGetToken.
 */
public final class s_2 {

    public final FirebaseMessaging messaging;

    public s_2(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

    public final String a() throws IOException {
        return messaging.blockingGetToken();
    }
}
