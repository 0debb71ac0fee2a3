/*
 * Turns one callback interface into three behaviours, chosen by the kind number set at
 * construction. Kind 0 passes a search result to a chat action callback. Kind 1 edits a
 * preferences map so that each set-valued entry keeps only today's stamp, and it stores or clears
 * a total count. Kind 2, and any other kind, completes a task source with null. The payload's type
 * must match the kind, because invoke casts it without checking.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.model.SearchUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prefs.PreferencesKey;
import prefs.MutablePreferences;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;
import prefs.HeartBeatStorage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CallbackFunction implements Function1 {
    /**
     * Holds a ChatActionCallback, a HeartBeatStorage or a TaskCompletionSource, depending on kind.
     */
    public final Object payload;
    public final int kind;

    public CallbackFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The source task is not stored, so only the completer and kind 2 are kept.
     */
    public CallbackFunction(TaskCompletionSource completer, Task source) {
        this.kind = 2;
        this.payload = completer;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;

        int kind = this.kind;
        Object payload = this.payload;

        switch(kind){
            case 0:{
                // Both casts throw ClassCastException if the payload or result is not the expected
                // type.
                ChatActionCallback callback = (ChatActionCallback)payload;
                SearchUser user = (SearchUser)result;
                int state = MainActivity.defaultState;
                callback.invoke(user);
                return unit;
            }
            // Kind 1 needs a HeartBeatStorage payload and a MutablePreferences result.
            case 1:{
                HeartBeatStorage storage = (HeartBeatStorage)payload;
                MutablePreferences map = (MutablePreferences)result;
                // The count lives under its own key, and it is rewritten after the loop.
                PreferencesKey countKey = HeartBeatStorage.countKey;
                Map entries = map.asMap();
                Map backing = map.backingMap;
                long count = 0L;

                // Keeps only today's stamp in every set entry and counts the entries that still have one.
                for (Object item : (Set) entries.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    Object value = entry.getValue();
                    if (value instanceof Set) {
                        PreferencesKey key = (PreferencesKey) entry.getKey();
                        Set values = (Set) entry.getValue();
                        // The stamp is computed again for each entry from the current time and
                        // compared by string equality.
                        long now = System.currentTimeMillis();
                        String stamp = storage.formatTimestamp(now);
                        if (values.contains(stamp)) {
                            // For example, {a: {today, yesterday}, b: {yesterday}} becomes {a:
                            // {today}}, and the count is 1. Entries whose values are not sets are
                            // left alone.
                            Object[] elements = new Object[]{stamp};
                            HashSet set = new HashSet(1);
                            Object element = elements[0];
                            Objects.requireNonNull(element);
                            if (!set.add(element)) {
                                String prefix = "duplicate element: ";
                                throw new IllegalArgumentException(prefix + element);
                            }

                            // The stored set is read-only with exactly one element, so later code
                            // cannot add to it in place.
                            Set single = Collections.unmodifiableSet(set);
                            map.put(key, single);
                            count += 1L;
                        } else {
                            map.checkMutable();
                            backing.remove(key);
                        }
                    }
                }

                // With no entry still holding today's stamp, the count key is removed rather than
                // stored as 0.
                if (count == 0L) {
                    map.checkMutable();
                    backing.remove(countKey);
                } else {
                    Long total = Long.valueOf(count);
                    map.put(countKey, total);
                }

                // This branch returns null, while the other branches return Unit.
                return null;
            }
        }
        // Kind 2, and any other kind not handled above, needs a TaskCompletionSource payload. It is
        // completed with null no matter what result holds.
        TaskCompletionSource completer = (TaskCompletionSource)payload;
        Throwable error = (Throwable)result;
        completer.trySetResult(null);
        return unit;
   }
}
