package lang;

/**
 * The one-value holder (util.BitmapHolder) under the name this package's callers use.
 */
public class BitmapHolder extends util.BitmapHolder {
}
