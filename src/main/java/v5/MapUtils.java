package v5;

/**
 * Kotlin's mapOf and mapCapacity under the name this package's callers use; all of it comes from
 * collections.MapUtils.
 */
public class MapUtils extends collections.MapUtils {

    protected MapUtils() {
    }
}
