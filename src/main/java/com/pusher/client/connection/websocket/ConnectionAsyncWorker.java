/*
 * Adds nothing to b_2. The constructor passes path, callback, activity and form data through
 * unchanged, so all behaviour comes from b_2.
 */
package com.pusher.client.connection.websocket;

import callbacks.LoginCallback;

import com.selbenia.gcmessenger.LoginActivity;

/**
 * The login request worker under the name LoginActivity uses: b_2's kind 1, which posts the form
 * to the login host and hands (success, token, message) to the callback.
 */
public final class ConnectionAsyncWorker extends b_2 {
    public ConnectionAsyncWorker(String path, LoginCallback callback, LoginActivity activity, String formData) {
        super(path, callback, activity, formData);
    }
}
