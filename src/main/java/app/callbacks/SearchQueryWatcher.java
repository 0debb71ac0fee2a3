/*
 * Re-runs MainActivity's user search after every edit of the watched text. Only afterTextChanged
 * acts, so each keystroke, paste or programmatic setText triggers one search, with no delay or
 * merging of edits.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.selbenia.gcmessenger.MainActivity;

/** Text watcher of MainActivity's search query (made with kind 1, not kept): each change re-runs the search. */
public final class SearchQueryWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchQueryWatcher(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        activity.searchUsers();
    }
}
