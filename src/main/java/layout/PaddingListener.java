package layout;

import androidx.core.view.OnApplyWindowInsetsListener;

/**
 * Stand-in for Material's insets listener: applies window insets on top of a view's stored
 * padding (PaddingState).
 */
public interface PaddingListener extends OnApplyWindowInsetsListener {
}
