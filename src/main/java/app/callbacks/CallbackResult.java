/*
 * Adapts five unrelated callbacks to one Kotlin Function1. The action code given to the
 * constructor picks the branch, and owner and from carry the two context objects that branch casts
 * to its own types. Actions 0 and 1 pass a picked file name and a chosen search user to
 * MainActivity. Actions 2 and 3 put a loaded avatar bitmap into a list row. Every other code
 * stores a value in preferences and hands them to HeartBeatStorage. A wrong pairing of code and
 * objects fails with ClassCastException only when invoke runs, not at construction.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;
import com.selbenia.gcmessenger.model.ConversationSummary;
import com.selbenia.gcmessenger.model.SearchUser;

import java.util.Objects;

import app.chat.ui.ConversationViewHolder;
import app.chat.ui.SearchUserViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import prefs.MutablePreferences;
import prefs.HeartBeatStorage;

public final class CallbackResult implements Function1 {

    /**
     * Branch selector: 0 to 3 have their own branch, and any other value, negative ones included,
     * falls to the preferences branch.
     */
    public final int action;

    public final Object owner;

    public final Object from;

    public CallbackResult(int action, Object obj, Object obj2) {
        this.action = action;
        this.owner = obj;
        this.from = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                Uri uri2 = (Uri) obj;
                int defaultState = MainActivity.defaultState;
                MainActivity mainActivity = (MainActivity) this.owner;
                // A null Uri skips the lookup, and a null name from either path shows the fallback
                // string instead, so the label is never set to null.
                String queryDisplayName = uri2 != null ? mainActivity.queryDisplayName(uri2) : null;
                if (queryDisplayName == null) {
                    queryDisplayName = mainActivity.getString(R.string.report_screenshot_empty);
                }
                ((TextView) this.from).setText(queryDisplayName);
                return Unit.INSTANCE;
            }
            case 1: {
                SearchUser searchUser = (SearchUser) obj;
                int defaultState = MainActivity.defaultState;
                MainActivity mainActivity2 = (MainActivity) this.owner;
                mainActivity2.showUserProfile(searchUser, (ChatActionCallback) this.from);
                return Unit.INSTANCE;
            }
            case 2: {
                Bitmap bitmap = (Bitmap) obj;
                ConversationViewHolder holder = (ConversationViewHolder) this.owner;
                ConversationSummary conversationSummary = (ConversationSummary) this.from;
                ImageView imageView = holder.avatar;
                // The avatar ImageView's tag holds the URL the row currently wants; if the holder
                // was rebound to another conversation while the bitmap loaded, the tags differ and
                // the late result is dropped without touching the row.
                if (Objects.equals(imageView.getTag(), conversationSummary.getAvatarUrl())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        holder.initial.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.GONE);
                        holder.initial.setVisibility(View.VISIBLE);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Bitmap bitmap2 = (Bitmap) obj;
                SearchUserViewHolder searchUserViewHolder = (SearchUserViewHolder) this.owner;
                SearchUser searchUser2 = (SearchUser) this.from;
                ImageView imageView2 = searchUserViewHolder.avatar;
                // Same guard as for conversation rows, keyed on the search user's avatar value.
                if (Objects.equals(imageView2.getTag(), searchUser2.getAvatar())) {
                    if (bitmap2 != null) {
                        imageView2.setImageBitmap(bitmap2);
                        imageView2.setVisibility(View.VISIBLE);
                        searchUserViewHolder.initial.setVisibility(View.GONE);
                    } else {
                        imageView2.setVisibility(View.GONE);
                        searchUserViewHolder.initial.setVisibility(View.VISIBLE);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                HeartBeatStorage storage = (HeartBeatStorage) this.owner;
                String str = (String) this.from;
                MutablePreferences preferences = (MutablePreferences) obj;
                // The value is written under the key first, then the same preferences object goes
                // to update together with the value; unlike the other branches, this one returns
                // null instead of Unit.
                preferences.set(HeartBeatStorage.LAST_USED_DATE_KEY, str);
                storage.update(preferences, str);
                return null;
            }
        }
    }
}
