package util;

/**
 * A mutable holder of one value (as Kotlin's Ref.ObjectRef), here the decoded bitmap that a
 * background fetch hands to the UI thread; it stays null when the fetch fails. refs.BitmapHolder
 * and lang.BitmapHolder extend it.
 */
public class BitmapHolder {

    public Object bitmap;
}
