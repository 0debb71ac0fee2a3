/*
 * Triggers paging for the user search list. On each downward scroll it checks whether the last
 * visible row is near the end and more results remain. If so, it marks the activity as loading and
 * queues a UserSearchTask with the current trimmed query and both selected filters.
 */
package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.text.Editable;

import com.selbenia.gcmessenger.MainActivity;

import scrolling.ScrollListener;
import kotlin.text.StringsKt;

// Loads the next page of search results when the list is scrolled near its end.
public final class MessageScrollListener extends ScrollListener {
    public final LinearLayoutManager layoutManager;
    public final MainActivity activity;

    public MessageScrollListener(LinearLayoutManager layoutManager, MainActivity activity) {
        this.layoutManager = layoutManager;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {
        if (dy <= 0) return;
        LinearLayoutManager layoutManager = this.layoutManager;
        // Despite its name, this holds the total item count, not a position.
        int firstVisibleItem = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (activity.isLoading || firstVisibleItem <= 0) return;
        // Another page is requested while fewer users are loaded (searchPage) than the server
        // reports (searchOffset).
        if (lastVisibleItem >= firstVisibleItem - 5 && activity.searchPage < activity.searchOffset && !activity.isLoading) {
            // Setting isLoading before queuing stops further scroll events from requesting the
            // same page. With 20 items, a last visible position of 15 already meets the threshold
            // of 20 - 5.
            activity.isLoading = true;
            Editable text = activity.searchQueryInput.getText();
            String query = null;
            if (text != null) {
                query = StringsKt.trim(text.toString()).toString();
            }
            if (query == null) query = "";
            String genderFilter = activity.selectedGenderFilter();
            String statusFilter = activity.selectedStatusFilter();
            activity.backgroundExecutor.execute(new UserSearchTask(activity, query, genderFilter, statusFilter, 1));
        }
    }
}
