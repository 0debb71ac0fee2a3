/*
 * Collects the object encoders that the generated config registers into a map keyed by class.
 * Value encoders are dropped.
 */
package com.google.firebase.messaging;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The object encoders Firebase Messaging generates for its reporting types, as its
 * AutoProtoEncoderDoNotUseEncoder.CONFIG registers them.
 */
final class GeneratedEncoders implements EncoderConfig<GeneratedEncoders> {
    static final Map<Class<?>, ObjectEncoder<?>> ENCODERS = new HashMap<>();

    static {
        // The map's initializer runs before this block. Reading ENCODERS from another class first
        // runs this whole initialization, so the map is filled before any reader sees it.
        AutoProtoEncoderDoNotUseEncoder.CONFIG.configure(new GeneratedEncoders());
    }

    private GeneratedEncoders() {
    }

    @Override
    public <U> GeneratedEncoders registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
        ENCODERS.put(type, encoder);
        return this;
    }

    @Override
    public <U> GeneratedEncoders registerEncoder(Class<U> type, ValueEncoder<? super U> encoder) {
        return this;
    }
}
