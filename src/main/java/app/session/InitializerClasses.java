/*
 * Java sees Kotlin internal members as public methods whose names carry a module suffix, which
 * lets this helper reach them for LibraryAccess.kt.
 */
package app.session;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

/**
 * Reads the ViewModel class of a ViewModelInitializer and runs its creation function, both of which
 * the lifecycle library marks internal for Kotlin callers; their compiled getters are public.
 */
final class InitializerClasses {
    private InitializerClasses() {
    }

    static Class<?> of(ViewModelInitializer<?> initializer) {
        return initializer.getClazz$lifecycle_viewmodel_release();
    }

    static ViewModel create(ViewModelInitializer<?> initializer, CreationExtras extras) {
        // Runs the creation function anew on every call, so each call returns whatever that
        // function builds.
        return initializer.getInitializer$lifecycle_viewmodel_release().invoke(extras);
    }
}
