/*
 * Drives the search tab of MainActivity as the seeded user ANNA. The tests type a query, toggle
 * the gender chips, page through the result list and open a user's profile dialog, then read the
 * outcome back from the views. The helpers count, shownNames and row all read the main field, so
 * openSearch must run first in every test. Every check on results sits behind waitFor with a
 * condition, and only settled values are asserted directly.
 */
package com.selbenia.gcmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.Seed;
import stubs.api.Store;

/** The search panel and the profile dialog. */
public class SearchTest extends AppTest {
    /**
     * Set by openSearch. The other helpers dereference it, so calling them before openSearch
     * throws a NullPointerException.
     */
    private MainActivity main;

    private void openSearch() {
        loggedInAs(Seed.ANNA);
        main = startMain();
        // Selecting the search item is what shows the panel. The assertion stops a test early if
        // the tab switch did nothing.
        main.bottomNav.setSelectedItemId(R.id.nav_search_chatter);
        assertEquals(View.VISIBLE, main.searchPanel.getVisibility());
    }

    private String count() {
        // Gives an empty string while the label is hidden. A wait comparing against text such as
        // "3 brugere fundet" then keeps waiting instead of matching text left in a hidden view.
        return main.searchResultCount.getVisibility() == View.VISIBLE ? main.searchResultCount.getText().toString() : "";
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.searchUsersRecycler;
        // Reads only the rows the RecyclerView has laid out as children, not every adapter item,
        // so the result can be shorter than getItemCount.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.searchUserName)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = main.searchUsersRecycler;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.searchUserName)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Fails with the names that were on screen, which shows at once what was listed instead.
        throw new AssertionError(name + " not in " + shownNames());
    }

    @Test
    public void queryAndGenderChipShowMatchingUsersAndCount() {
        openSearch();
        main.searchQueryInput.setText("a");
        // With the seed data, the query "a" matches three users, and the male chip then narrows
        // them to mads alone.
        waitFor("3 hits", () -> count().equals("3 brugere fundet"));
        main.chipMale.performClick();
        waitFor("1 man", () -> count().equals("1 brugere fundet"));
        assertEquals(List.of("mads"), shownNames());
        assertEquals(View.GONE, main.searchEmptyText.getVisibility());
    }

    @Test
    public void queryWithoutMatchShowsEmptyText() {
        openSearch();
        main.searchQueryInput.setText("zzz");
        waitFor("empty text", () -> main.searchEmptyText.getVisibility() == View.VISIBLE);
        assertEquals("0 brugere fundet", count());
        assertEquals(List.of(), shownNames());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 35 women and 5 men match the query: the women's 30 + 5 come in two pages.
        for (int i = 1; i <= 40; i++) {
            Store.User user = new Store.User();
            // %02d pads the number to two digits, so the names run from pia01 to pia40 and all
            // contain the query "pia".
            user.userName = String.format("pia%02d", i);
            user.sex = i <= 35 ? "2" : "1";
            store.addUser(user);
        }
        openSearch();
        main.searchQueryInput.setText("pia");
        main.chipFemale.performClick();
        waitFor("first page", () -> count().equals("35 brugere fundet"));
        // The first page holds 30 of the 35 matches, even though the count label already reports
        // all 35.
        assertEquals(30, main.searchUserAdapter.getItemCount());
        // Scrolling far past the end brings the last row into view, which is what triggers the
        // next page.
        main.searchUsersRecycler.scrollBy(0, 100_000);
        waitFor("second page", () -> main.searchUserAdapter.getItemCount() == 35);
        // A second scroll after the last page must add nothing: the count stays at 35, so no
        // duplicate or empty page is appended.
        main.searchUsersRecycler.scrollBy(0, 100_000);
        settle();
        assertEquals(35, main.searchUserAdapter.getItemCount());
        // pia35 is the last woman, so finding her row proves the second page was rendered, not
        // just counted.
        assertTrue(shownNames().contains("pia35"));
    }

    @Test
    public void tapOpensProfileFromServerAndItsButtonOpensChat() {
        openSearch();
        main.searchQueryInput.setText("mads");
        waitFor("mads", () -> count().equals("1 brugere fundet"));
        row("mads").performClick();
        // The row click opened this dialog, so it is the latest one shown.
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        TextView about = profile.findViewById(R.id.profileAboutText);
        TextView age = profile.findViewById(R.id.profileAgeText);
        // The about text appears only once the profile answer has arrived, so it is awaited before
        // the age is read.
        waitFor("about from the server", () -> about.getText().toString().equals("Cykler til arbejde hver dag."));
        // The expected age counts whole completed years from the seeded birth date to today, so
        // the assertion stays true as time passes.
        int years = Period.between(LocalDate.of(1985, 11, 2), LocalDate.now()).getYears();
        assertEquals(years + " år", age.getText().toString());
        profile.findViewById(R.id.profileSendMessageBtn).performClick();
        settle();
        assertFalse(profile.isShowing());
        assertEquals(View.VISIBLE, main.chatPanel.getVisibility());
        // The chat that opened belongs to the user whose profile was shown.
        assertEquals(Seed.MADS, main.selectedConversation.getUserId());
        // Back from that chat: the list, with the messages item (not search) selected
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, main.conversationsPanel.getVisibility());
        assertEquals(R.id.nav_messages, main.bottomNav.getSelectedItemId());
    }
}
