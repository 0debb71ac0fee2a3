package text;

/**
 * The Kotlin string checks (isBlank) under the name its callers use; all of it comes from
 * StringUtils.
 */
public class StringChecks extends StringUtils {

    protected StringChecks() {
    }
}
