package callbacks;

import android.text.Editable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbenia.gcmessenger.MainActivity;

import app.callbacks.UserSearchTask;

/**
 * Loads the next page of search results (UserSearchTask mode 1) when the search list is scrolled
 * near its end, while no page is loading and the server reports more users than are loaded.
 */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {

    // How close to the last row the list must come before the next page is asked for.
    private static final int PRELOAD_ROWS = 5;

    public final LinearLayoutManager layoutManager;
    public final MainActivity activity;

    public SearchScrollListener(LinearLayoutManager layoutManager, MainActivity activity) {
        this.layoutManager = layoutManager;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MainActivity activity = this.activity;
        // searchPage counts the users loaded so far and searchOffset holds the server's total.
        if (activity.isLoading || activity.searchPage >= activity.searchOffset) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible < layoutManager.getItemCount() - PRELOAD_ROWS) {
            return;
        }
        // Cleared again by UserSearchTask once the page has been handled.
        activity.isLoading = true;
        Editable text = activity.searchQueryInput.getText();
        String query = text != null ? text.toString().trim() : "";
        activity.backgroundExecutor.execute(new UserSearchTask(activity, query,
                activity.selectedGenderFilter(), activity.selectedStatusFilter(), 1));
    }
}
