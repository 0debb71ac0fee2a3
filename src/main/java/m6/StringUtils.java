package m6;

/**
 * The Kotlin string helpers under the name this package's callers use; all of it comes from
 * text.StringUtils.
 */
public class StringUtils extends text.StringUtils {

    protected StringUtils() {
    }
}
