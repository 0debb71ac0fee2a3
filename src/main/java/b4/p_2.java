package b4;

import android.text.Editable;
import android.text.TextWatcher;

import com.selbenia.gcmessenger.MainActivity;

/** Text watcher of MainActivity, chosen by kind. Kind 1, the search query: each change re-runs the search. */
public final class p_2 implements TextWatcher {
    public final MainActivity activity;
    public final int kind;

    public p_2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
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
