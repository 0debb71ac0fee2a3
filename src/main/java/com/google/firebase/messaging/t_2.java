package com.google.firebase.messaging;

import encoding.FallbackEncoder;
import events.ClientEvent;
import events.ClientEventWrapper;

import java.util.HashMap;

public abstract class t_2
{
    public static final androidx.emoji2.text.v_2 a;

    static
    {
        // Registered types are copied into fresh maps when building the instance, so later edits
        // to these local maps never reach it.
        final HashMap handlers = new HashMap<>();
        final HashMap reqHandlers = new HashMap<>();
        handlers.put(t_2.class, c_2.a);
        // Each registered type is also removed from the second map, so a type ends up only in the
        // first.
        reqHandlers.remove(t_2.class);
        handlers.put(ClientEvent.class, b_2.a);
        reqHandlers.remove(ClientEvent.class);
        handlers.put(ClientEventWrapper.class, a_2.a);
        reqHandlers.remove(ClientEventWrapper.class);
        a = new androidx.emoji2.text.v_2(new HashMap(handlers), new HashMap(reqHandlers), FallbackEncoder.INSTANCE, 18);
    }
}
