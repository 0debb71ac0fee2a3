/*
 * Copies the tab's position once at construction, so a later move of the tab does not change it.
 */
package state;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in: a TabLayout tab as StateListener reports it, by position: the tab's index in its
 * TabLayout.
 */
public final class ViewState {
    public final int position;

    public ViewState(TabLayout.Tab tab) {
        this.position = tab.getPosition();
    }
}
