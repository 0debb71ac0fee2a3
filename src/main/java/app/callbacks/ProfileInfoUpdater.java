/*
 * Fills a user profile view with values collected beforehand: the avatar, the bio, an age computed
 * from a birth date, a group message count and a comma-separated list of common groups. Each value
 * comes paired with the text view that shows it and the container whose visibility it controls.
 * run makes containers visible but never hides one, so any section it skips keeps the visibility
 * the layout already had.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.gcmessenger.MainActivity;
import com.selbenia.gcmessenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import org.json.JSONArray;
import kotlin.text.StringsKt;

public final class ProfileInfoUpdater implements Runnable {

    public final MainActivity activity;

    public final ImageView avatarView;

    public final TextView nameView;

    public final String userName;

    public final String bio;

    public final TextView bioView;

    public final View bioContainer;

    public final String birthDate;

    public final TextView ageView;

    public final View ageContainer;

    public final int groupMessageCount;

    public final TextView groupMessagesView;

    public final View groupMessagesContainer;

    public final JSONArray commonGroups;

    public final TextView commonGroupsView;

    public final View commonGroupsContainer;

    public ProfileInfoUpdater(MainActivity mainActivity, ImageView imageView, TextView textView, String str, String str2, TextView textView2, View viewGroup, String str3, TextView textView3, View viewGroup2, int groupMessageCount, TextView textView4, View viewGroup3, JSONArray jSONArray, TextView textView5, View viewGroup4) {
        this.activity = mainActivity;
        this.avatarView = imageView;
        this.nameView = textView;
        this.userName = str;
        this.bio = str2;
        this.bioView = textView2;
        this.bioContainer = viewGroup;
        this.birthDate = str3;
        this.ageView = textView3;
        this.ageContainer = viewGroup2;
        this.groupMessageCount = groupMessageCount;
        this.groupMessagesView = textView4;
        this.groupMessagesContainer = viewGroup3;
        this.commonGroups = jSONArray;
        this.commonGroupsView = textView5;
        this.commonGroupsContainer = viewGroup4;
    }

    @Override
    public final void run() {
        try {
            TextView textView = this.ageView;
            int defaultState = MainActivity.defaultState;
            MainActivity mainActivity = this.activity;
            mainActivity.loadAvatar(this.avatarView, this.nameView, this.userName);
            if (!StringsKt.isBlank(this.bio)) {
                this.bioView.setText(this.bio);
            }
            // The bio and age sections are shown even when their value is blank or unparsable,
            // keeping whatever text the view already holds.
            this.bioContainer.setVisibility(View.VISIBLE);
            String str = this.birthDate;
            if (!StringsKt.isBlank(str)) {
                try {
                    // Locale.US keeps digit parsing independent of the device language. A string
                    // that does not parse lands in the empty catch and leaves the age text
                    // unchanged.
                    Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
                    if (parse != null) {
                        Calendar calendar = Calendar.getInstance();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(parse);
                        // Calendar.get(1) reads the YEAR field, so this is the plain difference of
                        // calendar years before the birthday correction.
                        int age = calendar.get(1) - calendar2.get(1);
                        // One year less while this year's birthday has not been reached yet
                        if (calendar.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH)
                                || (calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                                        && calendar.get(Calendar.DAY_OF_MONTH) < calendar2.get(Calendar.DAY_OF_MONTH))) {
                            // Example: birth in month 8 of year Y and today in month 3 of year
                            // Y+24 gives 24 from the years, then 23 because month 3 comes before
                            // month 8.
                            age--;
                        }
                        textView.setText(mainActivity.getString(R.string.profile_age, Integer.valueOf(age)));
                    }
                } catch (Exception unused) {
                }
            }
            this.ageContainer.setVisibility(View.VISIBLE);
            int count = this.groupMessageCount;
            // A count of zero or less leaves the group messages section as the layout has it.
            if (count > 0) {
                String string = mainActivity.getString(R.string.profile_group_messages, Integer.valueOf(count));
                TextView textView2 = this.groupMessagesView;
                textView2.setText(string);
                this.groupMessagesContainer.setVisibility(View.VISIBLE);
            }
            JSONArray jSONArray = this.commonGroups;
            if (jSONArray != null && jSONArray.length() > 0) {
                ArrayList arrayList = new ArrayList();
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    String groupName = jSONArray.getString(i);
                    if (groupName == null) {
                        groupName = "";
                    }
                    // Blank names are dropped, so [A, blank, B] is joined as A, B.
                    if (!StringsKt.isBlank(groupName)) {
                        arrayList.add(groupName);
                    }
                }
                if (!arrayList.isEmpty()) {
                    // A limit of -1 means no truncation, so every kept name appears and the ...
                    // marker is never added.
                    String joined = CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null);
                    TextView textView3 = this.commonGroupsView;
                    textView3.setText(joined);
                    this.commonGroupsContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, runtime or checked, leaves run unwrapped. rethrow never returns; its
            // return type only lets this line be written as a throw.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions (JSONException) on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at compile time, so no ClassCastException occurs and the
        // original object is thrown.
        throw (T) thrown;
    }
}
