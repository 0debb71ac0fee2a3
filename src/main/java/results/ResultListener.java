package results;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Listens for the bottom navigation's item selection (NavigationBarView.OnItemSelectedListener).
 */
public interface ResultListener extends NavigationBarView.OnItemSelectedListener {
}
