package reflect;

import kotlin.reflect.KProperty1;

/**
 * Kotlin's KProperty1, the metadata of a property with one receiver.
 */
@SuppressWarnings("rawtypes")
public interface PropertyHandle extends KProperty1 {
}
