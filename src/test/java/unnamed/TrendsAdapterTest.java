/*
 * Drives TrendsAdapter's paging without a server. page() builds FeedLists by hand and feeds them
 * straight to onPageLoaded. pageNo is set before each call because it decides whether a page
 * replaces the rows or is appended. A second test reads the URL that buildUrl forms for a topic
 * page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paging of a trend list (topic list, type 4, which loads nothing by itself). */
@RunWith(RobolectricTestRunner.class)
public class TrendsAdapterTest {

    private static FeedList page(int from, int count) {
        FeedList page = new FeedList();
        // The total is given as a string, and the adapter turns it into the number 100 checked in
        // totalCount.
        page.count = "100";
        for (int i = from; i < from + count; i++) {
            MicroBlog blog = new MicroBlog();
            // Ids are running indexes so positions can be checked. Pages 1 to 5 hold ids 0 to 49;
            // the ten oldest (0 to 9) are dropped, leaving "10" at position 0 and "49" at 39.
            blog.mblogId = String.valueOf(i);
            page.items.add(blog);
        }
        return page;
    }

    private static String id(TrendsAdapter adapter, int position) {
        return ((MicroBlog) adapter.getItem(position)).mblogId;
    }

    @Test
    public void firstPageReplacesLaterPagesAppendAndTheListKeepsAtMostFortyNewest() {
        TrendsAdapter adapter = new TrendsAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), 4, "u",
                null, null);
        adapter.onPageLoaded(page(0, 10));
        adapter.pageNo = 2;
        adapter.onPageLoaded(page(10, 10));
        assertEquals(20, adapter.getCount());
        assertEquals(100, adapter.totalCount);

        adapter.pageNo = 3;
        adapter.onPageLoaded(page(20, 10));
        adapter.pageNo = 4;
        adapter.onPageLoaded(page(30, 10));
        assertEquals(40, adapter.getCount());
        // A fifth page drops the ten oldest first.
        adapter.pageNo = 5;
        adapter.onPageLoaded(page(40, 10));
        assertEquals(40, adapter.getCount());
        assertEquals("10", id(adapter, 0));
        assertEquals("49", id(adapter, 39));

        // With pageNo back at 1, the three new rows replace all 40.
        adapter.pageNo = 1;
        adapter.onPageLoaded(page(100, 3));
        assertEquals(3, adapter.getCount());
        assertEquals("100", id(adapter, 0));
    }

    @Test
    public void topicPagesAskForTheDoublyEncodedTopic() {
        TrendsAdapter adapter = new TrendsAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), 4, "u",
                null, null);
        adapter.setTopicText("cute cats");
        adapter.setPageParams("2");
        // requestParams was filled by setTopicText and setPageParams, and uid comes from the
        // constructor's "u".
        String url = adapter.buildUrl(adapter.requestParams);
        assertTrue(url, url.contains("GetTopicDetailInfo.action?"));
        // Encoding twice turns the space into %20 and then its % into %25, giving %2520.
        assertTrue(url, url.contains("topictext=cute%2520cats"));
        assertTrue(url, url.contains("pageno=2"));
        assertTrue(url, url.contains("uid=u"));
    }
}
