package text;

/**
 * The Kotlin string checks (isBlank) under the name its callers use; all of it comes from
 * StringUtils.
 */
public class TextChecks extends StringUtils {

    protected TextChecks() {
    }
}
