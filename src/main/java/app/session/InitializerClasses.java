package app.session;

import androidx.lifecycle.viewmodel.ViewModelInitializer;

/**
 * Reads the ViewModel class of a ViewModelInitializer, which the lifecycle library marks internal
 * for Kotlin callers; its compiled getter is public.
 */
final class InitializerClasses {
    private InitializerClasses() {
    }

    static Class<?> of(ViewModelInitializer<?> initializer) {
        return initializer.getClazz$lifecycle_viewmodel_release();
    }
}
