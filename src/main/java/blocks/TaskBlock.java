/*
 * A two-argument suspend block whose kind picks its work. invoke builds a fresh copy bound to the
 * caller's continuation and runs it. The first run hands the store's collectLatest an Edit
 * wrapping the caller's transform. If that call suspends, the block is resumed later with the new
 * data and returns it.
 */
package blocks;

import app.datastore.AppDataStore;

import kotlin.jvm.functions.Function1;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import prefs.MutablePreferences;

/**
 * The store's suspend blocks, told apart by kind: 5 edits an AppDataStore's data with a transform
 * and yields the new data; 1 is the init task that would run the store's migrations, which this
 * store does not run.
 */
public final class TaskBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object first;
    public final Object second;
    public final int kind;
    private int label;

    public TaskBlock(Object first, Object second, Continuation<Object> completion, int kind) {
        super(2, completion);
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public TaskBlock(Object first, Continuation<Object> completion, int kind) {
        this(first, null, completion, kind);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A fresh block per call starts at label 0, so one TaskBlock can be invoked any number of
        // times.
        return (Continuation) new TaskBlock(first, second, (Continuation<Object>) completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((TaskBlock) (Object) create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        // A resumption carrying a failure rethrows its exception here.
        ResultKt.throwOnFailure(result);
        if (label == 1) {
            // Resumed with the new data after the update suspended.
            return result;
        }
        // The label is set before calling out, so if collectLatest suspends, the resumption takes
        // the early return above.
        label = 1;
        if (kind != 5) {
            throw new UnsupportedOperationException("This store runs no migrations");
        }
        AppDataStore store = (AppDataStore) first;
        Function1 transform = (Function1) second;
        return store.dataStore.collectLatest(new Edit(transform), this);
    }

    /** Applies the transform to a changeable copy of the data and freezes the copy. */
    private static final class Edit implements Function2<Object, Object, Object> {
        private final Function1 transform;

        Edit(Function1 transform) {
            this.transform = transform;
        }

        @Override
        public Object invoke(Object current, Object completion) {
            // The transform edits a copy, never the current value. With no data yet, it starts
            // from a new MutablePreferences(false), and the copy is frozen before being returned.
            MutablePreferences data = current == null ? new MutablePreferences(false) : ((MutablePreferences) current).mutableCopy();
            transform.invoke(data);
            data.freeze();
            return data;
        }
    }
}
