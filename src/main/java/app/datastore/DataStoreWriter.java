/*
 * Transform given to the data store that writes one Long value. create makes a copy of the block
 * for a new completion, holding the preferences to change. invokeSuspend then puts the Long under
 * its PreferencesKey in that MutablePreferences and finishes at once.
 */
package app.datastore;

import contexts.Resumable;

import kotlin.jvm.functions.Function2;

import prefs.PreferencesKey;
import prefs.MutablePreferences;

import kotlin.ResultKt;

import coroutines.impl.SuspendLambda;

import kotlin.Unit;

/**
 * Suspend block of arity 2 used as a store transform: it puts the (store, key) pair into the
 * MutablePreferences it receives.
 */
public final class DataStoreWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the MutablePreferences being changed, and read by invokeSuspend.
     */
    public Object value;
    public final PreferencesKey store;
    public final Long key;

    public DataStoreWriter(PreferencesKey store, Long key, Resumable completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // invoke works on a fresh copy made by create, so this instance's value is never
        // overwritten between calls.
        DataStoreWriter writer = (DataStoreWriter) create((MutablePreferences) first, (Resumable) second);
        Unit unitInstance = Unit.INSTANCE;
        // The block has no suspension points, so invokeSuspend finishes within this call and Unit
        // is returned directly.
        writer.invokeSuspend(unitInstance);
        return unitInstance;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        DataStoreWriter this_ = new DataStoreWriter(store, key, completion);
        this_.value = value;
        return this_;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before anything is written, so a failed resume never changes
        // the preferences.
        ResultKt.throwOnFailure(result);
        MutablePreferences map = (MutablePreferences) value;
        PreferencesKey key = this.store;
        Long key2 = this.key;
        map.put(key, key2);
        return Unit.INSTANCE;
    }
}
