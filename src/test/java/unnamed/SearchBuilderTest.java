/*
 * Exercises the search screen's app tab against a server on which one market app, Notes, is
 * registered before each test. SearchBuilder is a singleton that is released before and after each
 * test. Its app list starts with 17 built-in entries and grows when the market's list arrives,
 * which the loaded helper waits for. The tests then check paging and the ranking entry, and check
 * that the market app's icon loads and that confirming the install dialog downloads its APK.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.download.DownloadContentProvider;
import com.huawei.dsm.messenger.ui.search.SearchResultActivity;
import com.huawei.dsm.messenger.ui.search.view.AppInfo;
import com.huawei.dsm.messenger.ui.search.view.ScrollLayout;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchBuilderTest {
    /**
     * Plays the host screen: AppExitHelper.hostActivity points to it, and started intents are read
     * from its shadow.
     */
    private Activity home;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        // Registers one market app before the builder is created, so the market's list comes back
        // with exactly that entry.
        StandIn.control("app?name=Notes&package=com.example.notes;com.example.notes.Main&version=1.0");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        home = Robolectric.buildActivity(Activity.class).setup().get();
        AppExitHelper.hostActivity = home;
        // Releasing the builder here and in tearDown makes each test's getInstance build a new one
        // bound to this test's activity and server.
        SearchBuilder.releaseInstance();
    }

    @After
    public void tearDown() {
        SearchBuilder.releaseInstance();
        AppExitHelper.hostActivity = null;
    }

    private static ScrollLayout loaded(SearchBuilder builder) throws Exception {
        // Waits while the list still holds only the 17 built-in apps, for at most 500 rounds of 20
        // ms of looper time plus a 20 ms sleep; the loop ends as soon as the market entry is
        // added.
        for (int i = 0; i < 500 && builder.appInfos.size() == 17; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return (ScrollLayout) builder.getSearchView().findViewById(R.id.scroll_layout);
    }

    @Test
    public void theAppTabAddsTheMarketsAppsAndOpensTheRanking() throws Exception {
        SearchBuilder builder = SearchBuilder.getInstance();
        ScrollLayout pages = loaded(builder);

        // The 17 built-in apps and the one the market lists, in pages of pageSize.
        assertEquals(18, builder.appInfos.size());
        assertEquals("Notes", ((AppInfo) builder.appInfos.get(17)).name);
        // The page count is 18 apps divided by pageSize, rounded up. With pageSize 9, which the
        // second test's cell position implies, (18 + 8) / 9 = 2 pages, and app index 17 lands at
        // position 8 of the second page.
        assertEquals((18 + builder.pageSize - 1) / builder.pageSize, pages.getChildCount());
        // The ninth app is the ranking.
        GridView firstPage = (GridView) pages.getChildAt(0).findViewById(R.id.app_gridview);
        // Position 8 on the first page is overall index 8, the ranking entry, which opens
        // SearchResultActivity with the ranking page URL as its data.
        firstPage.performItemClick(null, 8, 8);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UrlConstants.getRankingPageUrl, opened.getDataString());
    }

    @Test
    public void aListedAppShowsItsIconAndIsDownloadedWhenConfirmed() throws Exception {
        // Registers the download content provider so that it is available to the download the
        // dialog starts.
        Robolectric.setupContentProvider(DownloadContentProvider.class, DownloadContentProvider.AUTHORITY);
        SearchBuilder builder = SearchBuilder.getInstance();
        ScrollLayout pages = loaded(builder);
        GridView second = (GridView) pages.getChildAt(1).findViewById(R.id.app_gridview);
        // The cell is built straight from the adapter at position 8 of the second page, which is
        // Notes. Its icon loads asynchronously, so the drawable is polled for up to 200 rounds.
        View cell = second.getAdapter().getView(8, null, second);
        assertEquals("Notes", ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
        ImageView icon = (ImageView) cell.findViewById(R.id.item_image);
        for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertNotNull(icon.getDrawable());

        // Not installed: tapping it asks, and "install" downloads it.
        pages.snapToScreen(1);
        // The layout is moved to the second page before its grid is clicked, which brings up the
        // install dialog whose positive button is pressed next.
        second.performItemClick(cell, 8, 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The APK is expected under DownloadManager.downloadPath, named after the app, and its
        // file is polled for up to 300 rounds of 20 ms of looper time plus a 20 ms sleep.
        File apk = new File(DownloadManager.downloadPath, "Notes.apk");
        for (int i = 0; i < 300 && !apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(apk.exists());
    }
}
