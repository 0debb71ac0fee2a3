package ui;

import androidx.appcompat.widget.Toolbar;

/**
 * Listens for clicks on a toolbar's menu items (Toolbar.OnMenuItemClickListener).
 */
public interface UiCallback extends Toolbar.OnMenuItemClickListener {
}
