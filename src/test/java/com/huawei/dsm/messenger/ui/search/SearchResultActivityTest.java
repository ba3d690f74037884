/*
 * Opens SearchResultActivity with a search or ranking URI as its intent data and checks the rows
 * it loads, plus how the search box turns typed text into a new URI. setUp seeds two accounts;
 * awaitRows pumps the main looper until the list has any rows. The input test reads the built URI
 * through getSearchUri and does not wait for rows.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.SearchResultInfo;
import com.huawei.dsm.messenger.logic.model.SearchTopInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        StandIn.control("account?account=8613977700001&nickName=Alice%20Wong");
        StandIn.control("account?account=8613977700002&nickName=Bob%20Lee");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
    }

    private static SearchResultActivity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The URI, built from a UrlConstants page plus an optional query, is what the activity
        // loads; the title extra is the same in every test.
        intent.setData(Uri.parse(uri));
        intent.putExtra("title", "Alice");
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the result list holds an adapter with rows, or 10 s pass. */
    private static ListAdapter awaitRows(SearchResultActivity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.search_odp_view);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Returns at the first non-empty adapter, so any count asserted afterwards is whatever
            // arrived by that moment.
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list.getAdapter();
            }
            Thread.sleep(20);
        }
        // On timeout the adapter may be null or empty, and the callers' assertions then fail.
        return list.getAdapter();
    }

    @Test
    public void searchingByNameListsTheMatchingPeople() throws Exception {
        SearchResultActivity activity = open(UrlConstants.getSearchPageUrl + "name=Alice");

        ListAdapter rows = awaitRows(activity);
        // A name search matching one of the two accounts gives one row, and that row carries the
        // account's full nickname.
        assertEquals(1, rows.getCount());
        assertEquals("Alice Wong", ((SearchResultInfo) rows.getItem(0)).getNickname());
    }

    @Test
    public void theRankingListsEveryone() throws Exception {
        SearchResultActivity activity = open(UrlConstants.getRankingPageUrl);

        ListAdapter rows = awaitRows(activity);
        // The ranking has no query and lists both accounts, as SearchTopInfo rows rather than
        // SearchResultInfo.
        assertEquals(2, rows.getCount());
        assertTrue(rows.getItem(0) instanceof SearchTopInfo);
    }

    @Test
    public void theSearchAsksByPhoneEmailOrName() {
        SearchResultActivity activity = open(UrlConstants.getSearchPageUrl + "name=Alice");
        EditText input = (EditText) activity.findViewById(R.id.search_hint_2);

        // The three inputs show how text is routed: the padded number becomes phoNum with its
        // spaces trimmed, the address becomes email, and a two-word name becomes name with '+' for
        // the space.
        input.setText(" 13800000002 ");
        activity.findViewById(R.id.search_button_2).performClick();
        assertEquals(UrlConstants.getSearchPageUrl + "phoNum=13800000002", SearchResultActivity.getSearchUri(activity));
        input.setText("bob@example.com");
        activity.findViewById(R.id.search_button_2).performClick();
        assertEquals(UrlConstants.getSearchPageUrl + "email=bob@example.com", SearchResultActivity.getSearchUri(activity));
        input.setText("Bob Lee");
        activity.findViewById(R.id.search_button_2).performClick();
        assertEquals(UrlConstants.getSearchPageUrl + "name=Bob+Lee", SearchResultActivity.getSearchUri(activity));

        // Empty input leaves the previous URI in place and shows the search_is_null toast instead.
        input.setText("");
        activity.findViewById(R.id.search_button_2).performClick();
        assertEquals(UrlConstants.getSearchPageUrl + "name=Bob+Lee", SearchResultActivity.getSearchUri(activity));
        assertEquals(activity.getString(R.string.search_is_null), ShadowToast.getTextOfLatestToast());
    }
}
