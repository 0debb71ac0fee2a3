/*
 * Extension properties that reach library members in two ways: reflection on a private field, and
 * the Java helper InitializerClasses.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import com.google.android.material.navigation.NavigationBarView

/*
 * Library members the session code reads that Kotlin may not reach by name.
 */

/**
 * The item-selected listener set on a navigation bar; Material keeps it in a private field with
 * no getter.
 */
internal val NavigationBarView.selectedListener: Any?
    get() {
        // getDeclaredField looks only at NavigationBarView itself, so the field must be declared
        // there, and a missing field throws NoSuchFieldException. The lookup is repeated on every
        // read.
        val field = NavigationBarView::class.java.getDeclaredField("selectedListener")
        field.isAccessible = true
        return field.get(this)
    }

/** The ViewModel class an initializer creates; internal to the lifecycle library's Kotlin code. */
internal val ViewModelInitializer<*>.clazz: Class<*>
    get() = InitializerClasses.of(this)

/** The function that builds an initializer's ViewModel; internal there as well. */
internal val ViewModelInitializer<*>.initializer: (CreationExtras) -> ViewModel
    get() = { extras -> InitializerClasses.create(this, extras) }
