/*
 * Runs a user search off the UI thread against the search-users endpoint, sending the query,
 * gender and status filters. Mode 0 starts a new search at offset 0 and delivers the first page.
 * Any other mode loads the next page from the current searchPage offset. Results are parsed with
 * parseSearchUsers and posted to the UI thread. Mode 0 reports through MainActivityAction kinds
 * 18, 20 and 19, while the paging mode clears isLoading in every case and does not report errors.
 */
package app.callbacks;

import com.selbenia.gcmessenger.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class UserSearchTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String query;
    public final String gender;
    public final String status;

    public UserSearchTask(MainActivity activity, String query, String gender, String status, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
        this.gender = gender;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int flags = MainActivity.DEFAULT_FLAGS;
                try {
                    try {
                        Pair queryPair = new Pair("query", this.query);
                        Pair genderPair = new Pair("gender", this.gender);
                        Pair statusPair = new Pair("status", this.status);
                        // pageSize is the limit in both modes, so each request asks for at most
                        // one page.
                        String limit = String.valueOf(this.activity.pageSize);
                        Map params = MapsKt.mapOf(new Pair[]{queryPair, genderPair, statusPair, new Pair("limit", limit), new Pair("offset", "0")});
                        JSONObject response = this.activity.requestJson("POST", "api/mobile/search-users", params);
                        if (response.optBoolean("success", false)) {
                            JSONArray usersArray = response.optJSONArray("users");
                            if (usersArray == null) {
                                usersArray = new JSONArray();
                            }

                            // searchOffset receives the server's total, while searchPage receives
                            // the number of users returned, which the paging mode sends as its
                            // next offset. For example, a total of 45 with 20 users returned
                            // stores 45 and 20, and the next page request uses offset 20.
                            int total = response.optInt("total", 0);
                            this.activity.searchOffset = total;
                            this.activity.searchPage = usersArray.length();
                            ArrayList users = MainActivity.parseSearchUsers(usersArray);

                            Runnable runnable = new androidx.activity.l_2(this.activity, users, total, 5);
                            this.activity.runOnUiThread(runnable);
                        } else {
                            // success false or missing posts kind 18, and any exception above
                            // posts kind 20.
                            Runnable failed = new MainActivityAction(this.activity, 18);
                            this.activity.runOnUiThread(failed);
                        }
                    } catch (Exception e) {
                        Runnable networkError = new MainActivityAction(this.activity, 20);
                        this.activity.runOnUiThread(networkError);
                    }
                } catch (Throwable t) {
                    // Kind 19 is posted whether the request succeeded, failed or threw, and the
                    // throwable is then rethrown.
                    Runnable finished = new MainActivityAction(this.activity, 19);
                    this.activity.runOnUiThread(finished);
                    throw t;
                }
                Runnable finished = new MainActivityAction(this.activity, 19);
                this.activity.runOnUiThread(finished);
                return;
            }
            default: {
                int flags = MainActivity.DEFAULT_FLAGS;
                try {
                    try {
                        Pair queryPair = new Pair("query", this.query);
                        Pair genderPair = new Pair("gender", this.gender);
                        Pair statusPair = new Pair("status", this.status);
                        String limit = String.valueOf(this.activity.pageSize);
                        // The offset is the number of users already loaded, so each page starts
                        // where the previous one ended.
                        String offset = String.valueOf(this.activity.searchPage);
                        Map params = MapsKt.mapOf(new Pair[]{queryPair, genderPair, statusPair, new Pair("limit", limit), new Pair("offset", offset)});
                        JSONObject response = this.activity.requestJson("POST", "api/mobile/search-users", params);
                        if (response.optBoolean("success", false)) {
                            JSONArray usersArray = response.optJSONArray("users");
                            if (usersArray == null) {
                                usersArray = new JSONArray();
                            }

                            MainActivity activity = this.activity;
                            // Advanced by the number of users actually returned. For example, a
                            // short last page of 7 after 20 moves the offset to 27.
                            activity.searchPage += usersArray.length();
                            ArrayList users = MainActivity.parseSearchUsers(usersArray);

                            Runnable runnable = new androidx.activity.o_2(12, users, this.activity);
                            this.activity.runOnUiThread(runnable);
                        }
                    } catch (Exception e) {
                    }
                } finally {
                    // Exceptions while loading the next page are swallowed, but isLoading is
                    // cleared here in every outcome, so a later call can try again.
                    this.activity.isLoading = false;
                }
            }
        }
    }
}
