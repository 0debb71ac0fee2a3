/*
 * Calls a private method of an object by name through reflection, and turns reflective failures
 * back into the exceptions the method itself threw.
 */
package com.pusher.client.connection.websocket;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs a lambda body of pusher-java-client 2.4.4's WebSocketConnection or its ActivityTimer by its
 * compiled name; the library keeps these methods private.
 */
final class LambdaCalls {
    private LambdaCalls() {
    }

    static void run(Object target, String name, Object... args) {
        // Only methods declared on the runtime class are searched, not inherited ones, and the
        // first name match is called whatever its parameters. Wrong arguments throw
        // IllegalArgumentException uncaught, and the method's return value is dropped.
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // A RuntimeException or Error from the method body is rethrown as it is, while
                    // a checked exception is wrapped in IllegalStateException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
        throw new IllegalStateException("No method " + name + " in " + target.getClass().getName());
    }
}
