/*
 * Holds up to three objects for one of several roles, picked by kind. The Context constructor only
 * stores the context and two clocks in p, q and r. The encoder constructor instead builds a
 * ProtobufEncoder from the given object encoders, value encoders and fallback, keeps it in p, and
 * leaves q and r null. w casts p to WorkScheduler, so it works only on an instance whose p holds
 * one.
 */
package androidx.emoji2.text;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.util.Map;

/**
 * Stand-in name for several library objects, told apart by kind: 17 is the transport runtime's
 * creation-context factory (context p, wall clock q, uptime clock r), 18 a ProtobufEncoder built
 * from registered encoders, and the scheduler kind hands retries to its WorkScheduler.
 */
public final class v_2 {
    public final int kind;
    public final Object p;
    public final Object q;
    public final Object r;

    public v_2(Context context, Object wallClock, Object monotonicClock, int kind) {
        this.kind = kind;
        this.p = context;
        this.q = wallClock;
        this.r = monotonicClock;
    }

    public v_2(Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder, int kind) {
        this.kind = kind;
        ProtobufEncoder.Builder builder = ProtobufEncoder.builder();
        // Each entry goes through a generic helper because the map's wildcard types cannot be
        // passed to the builder directly.
        for (Map.Entry<Class<?>, ObjectEncoder<?>> entry : objectEncoders.entrySet()) {
            registerEncoder(builder, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Class<?>, ValueEncoder<?>> entry : valueEncoders.entrySet()) {
            registerValueEncoder(builder, entry.getKey(), entry.getValue());
        }
        // The fallback encodes any object whose class has no registered encoder.
        builder.registerFallbackEncoder(fallbackEncoder);
        this.p = builder.build();
        this.q = null;
        this.r = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> void registerEncoder(ProtobufEncoder.Builder builder, Class<?> type, ObjectEncoder<?> encoder) {
        // The unchecked casts only give the class and encoder a common type T for the compiler;
        // because of erasure, no check happens at run time.
        builder.registerEncoder((Class<T>) type, (ObjectEncoder<? super T>) encoder);
    }

    @SuppressWarnings("unchecked")
    private static <T> void registerValueEncoder(ProtobufEncoder.Builder builder, Class<?> type, ValueEncoder<?> encoder) {
        builder.registerEncoder((Class<T>) type, (ValueEncoder<? super T>) encoder);
    }

    /** Schedules another upload attempt for the transport context through the held scheduler. */
    public void w(Object transportContext, int attemptNumber, boolean force) {
        ((WorkScheduler) p).schedule((TransportContext) transportContext, attemptNumber, force);
    }
}
