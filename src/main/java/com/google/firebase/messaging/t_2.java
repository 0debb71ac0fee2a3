/*
 * Builds one shared static instance when the class loads, pairing this class, MessagingClientEvent
 * and MessagingClientEventExtension with handler objects, and passing a second map,
 * FallbackEncoder.INSTANCE and the number 18 alongside.
 */
package com.google.firebase.messaging;

import encoding.FallbackEncoder;
import com.google.firebase.messaging.reporting.MessagingClientEvent;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.util.HashMap;

public abstract class t_2
{
    public static final androidx.emoji2.text.v_2 a;

    static
    {
        final HashMap handlers = new HashMap<>();
        final HashMap reqHandlers = new HashMap<>();
        handlers.put(t_2.class, c_2.a);
        // reqHandlers stays empty, since each remove runs on a map that never receives entries.
        reqHandlers.remove(t_2.class);
        handlers.put(MessagingClientEvent.class, b_2.a);
        reqHandlers.remove(MessagingClientEvent.class);
        handlers.put(MessagingClientEventExtension.class, a_2.a);
        reqHandlers.remove(MessagingClientEventExtension.class);
        // Both maps are copied into new HashMaps, so the stored instance shares no map with these
        // locals.
        a = new androidx.emoji2.text.v_2(new HashMap(handlers), new HashMap(reqHandlers), FallbackEncoder.INSTANCE, 18);
    }
}
