/*
 * Keeps a view's left, top, right and bottom padding as final ints, captured once before any
 * window insets are added.
 */
package layout;

/**
 * Stand-in for Material's RelativePadding: a view's padding as it was before insets were applied.
 */
public final class PaddingState {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PaddingState(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
