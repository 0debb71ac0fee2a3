/*
 * Builds a preferences data store under the given name and offers a call that changes it. The
 * constructor passes a corruption handler and a migration source, both DataStoreSetup, into a
 * StoreDelegate bound to a scope on the IO context with its own root job. It creates the store
 * under double-checked locking. updateData hands the transform to a TaskBlock run by Scopes.block.
 */
package app.datastore;

import android.content.Context;


import app.session.ResultHolder;
import app.session.Storage;
import app.session.StoreImpl;

import blocks.TaskBlock;

import contexts.CombinedSet;
import contexts.ContextSet;
import contexts.EmptyContext;
import contexts.InterceptorKey;

import coroutine.DispatcherRegistry;
import coroutine.Interceptor;
import coroutine.RootJob;
import coroutine.Scopes;

import delegate.StoreDelegate;

import dispatch.Dispatcher;
import dispatch.IoContext;

import kotlin.jvm.functions.Function1;

import java.util.List;

import lists.Lists;

import migration.FileLocator;

import reflect.PropertyHandle;

import runtime.CallableRef;
import runtime.PropertyRef;
import runtime.Reflect;

import scope.ContextScope;

import prefs.MutablePreferences;

public final class AppDataStore {
    /**
     * Reflection handle for the dataStore property; the constructor reads element 0 before taking
     * the delegate's instance.
     */
    public static final PropertyHandle[] PROPERTIES;

    static {
        PropertyRef dataStoreProperty = new PropertyRef(CallableRef.NO_RECEIVER, AppDataStore.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        Reflect.factory.getClass();
        PROPERTIES = new PropertyHandle[]{dataStoreProperty};
    }

    public final String name;
    public final ThreadLocal transactionHolder;
    public final ResultHolder dataStore;

    public AppDataStore(Context context, String name) {
        context.getClass();
        this.name = name;
        this.transactionHolder = new ThreadLocal<>();
        // Kind 0 turns a CorruptionException into new preferences, and kind 1 returns the
        // migration list for a context.
        DataStoreSetup variant = new DataStoreSetup(this, 0);
        // This handler is shared by the delegate and by the StoreImpl built below.
        ResultHolder corruptionHandler = new ResultHolder(3, variant);
        DataStoreSetup variant2 = new DataStoreSetup(this, 1);
        Dispatcher dispatcher = DispatcherRegistry.DEFAULT;
        ContextSet addedContext = IoContext.INSTANCE;
        RootJob job = new RootJob();
        addedContext.getClass();
        // Add the new job to the IO context, keeping an interceptor as the outermost element
        if (job != EmptyContext.INSTANCE) {
            ContextSet rest = addedContext.minus(job.getKey());
            EmptyContext empty = EmptyContext.INSTANCE;
            // When the IO context held nothing besides a job, the new job simply takes its place.
            if (rest == empty) {
                addedContext = job;
            } else {
                InterceptorKey interceptorKey = InterceptorKey.KEY;
                Interceptor interceptor = (Interceptor) rest.get(interceptorKey);
                if (interceptor == null) {
                    addedContext = new CombinedSet(rest, job);
                } else {
                    ContextSet withoutInterceptor = rest.minus(interceptorKey);
                    // For an IO context made of a dispatcher only, removing the interceptor leaves
                    // an empty set, so the result is (job, dispatcher).
                    if (withoutInterceptor == empty) {
                        addedContext = new CombinedSet(job, interceptor);
                    } else {
                        CombinedSet combined = new CombinedSet(withoutInterceptor, job);
                        addedContext = new CombinedSet(combined, interceptor);
                    }
                }
            }
        }
        // The delegate and the store share this scope, so work they start belongs to the new root
        // job.
        ContextScope ioScope = Scopes.create(addedContext);
        StoreDelegate factory = new StoreDelegate(name, corruptionHandler, variant2, ioScope);
        PROPERTIES[0].getClass();
        ResultHolder instance = factory.instance;
        // Double-checked creation of the shared store instance
        if (instance == null) {
            synchronized (factory.lock) {
                if (factory.instance == null) {
                    Context appContext = context.getApplicationContext();
                    appContext.getClass();
                    // Migrations are built only when the store is first created, and they use the
                    // application context, not the context passed in.
                    List migrations = (List) variant2.invoke(appContext);
                    FileLocator produceFile = new FileLocator(appContext, factory, 1);
                    Storage storage = new Storage(new PreferencesFileCheck(2, produceFile));
                    List initTasks = Lists.of(new TaskBlock(migrations, null, 1));
                    StoreImpl impl = new StoreImpl(storage, initTasks, corruptionHandler, ioScope);
                    ResultHolder inner = new ResultHolder(7, impl);
                    // The store is wrapped twice in ResultHolder kind 7 and stored on the
                    // delegate. instance is read again inside the lock, so a store another thread
                    // has already built is taken as it is.
                    factory.instance = new ResultHolder(7, inner);
                }
                instance = factory.instance;
                instance.getClass();
            }
        }
        this.dataStore = instance;
    }

    public final void updateData(Function1 transform) {
        // The transform runs inside a TaskBlock of kind 5 with this object, and the result is cast
        // to MutablePreferences, so any other result type throws ClassCastException.
        MutablePreferences result = (MutablePreferences) Scopes.block(new TaskBlock(this, transform, null, 5));
    }
}
