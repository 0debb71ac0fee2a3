/*
 * Turns TabLayout callbacks into ViewState events. Each default method wraps the tab in a new
 * ViewState holding its position and forwards it. Implementers therefore write only the three
 * state methods and never handle the Tab itself.
 */
package state;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in: TabLayout's tab-selected listener under the names the login screen uses. A selected
 * tab is reported as a state change, an unselected one as a state exited and a reselected one as a
 * state entered again.
 */
public interface StateListener extends TabLayout.OnTabSelectedListener {
    void onStateChanged(ViewState viewState);

    void onStateEntered(ViewState viewState);

    void onStateExited(ViewState viewState);

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        onStateChanged(new ViewState(tab));
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
        onStateExited(new ViewState(tab));
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
        onStateEntered(new ViewState(tab));
    }
}
