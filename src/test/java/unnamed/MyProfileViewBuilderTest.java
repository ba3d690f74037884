/*
 * Runs the Me tab's view against a server started through StandIn; before each test the server is
 * reset and an account is created whose user id becomes the app's user. The view builder is a
 * singleton, so each test destroys it before calling getView, which yields a view built for the
 * current activity; clicks then start activities from that activity. The first test waits on the
 * main looper until the fetched nickname shows, then checks the follower count and the screens
 * that two rows open. The second lays the view out and checks that the title sits above the photo.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** The Me tab: the summary is fetched from the server, and its rows open the profile's screens. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileViewBuilderTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; each test's setUp only resets it.
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test in a fixed order: the server is reset, the app's config and server
        // host are set, and then the account is created.
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        // The control call answers with JSON whose userID is the new account's id, and that id
        // becomes the app's user id through AppConfig.
        JSONObject account = new JSONObject(StandIn.control("account?account=8613800000003&password=secret1&nickName=Annie"));
        AppConfig.setUserId(account.getString("userID"));
    }

    @Test
    public void summaryIsFetchedAndRowsOpenTheirScreens() throws Exception {
        // The tab lives in the home screen, which is the current activity.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Clicks on the tab start activities from AppConfig.currentActivity, which is why the
        // started intents are read from home's shadow.
        AppConfig.currentActivity = home;
        // Destroying the singleton first makes getView build a new view instead of returning one
        // made for an earlier activity.
        MyProfileViewBuilder.getInstance().destroy();
        View me = MyProfileViewBuilder.getInstance().getView();
        TextView name = (TextView) me.findViewById(R.id.mp_name);
        long until = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds, idling the main looper and sleeping 50 ms per round, until
        // the nickname given at account creation appears.
        while (!"Annie".equals(name.getText().toString())) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A newly created account is expected to have no followers, so the count shows "0".
        assertEquals("0", ((TextView) me.findViewById(R.id.my_fans)).getText().toString());

        me.findViewById(R.id.my_fans_layout).performClick();
        android.content.Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MyProfileFunctionActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check; the followers row must pass 1.
        assertEquals(1, started.getIntExtra("choosewitch", -1));
        me.findViewById(R.id.my_draft_box_layout).performClick();
        assertEquals(MyProfileDraftActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleHeadsThePage() {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppConfig.currentActivity = home;
        MyProfileViewBuilder.getInstance().destroy();
        View me = MyProfileViewBuilder.getInstance().getView();
        // Setting the view as the activity's content and idling the looper gives it a real layout,
        // so heights and window positions are non-zero.
        home.setContentView(me);
        ShadowLooper.idleMainLooper();
        TextView title = (TextView) me.findViewById(R.id.message);
        int[] at = new int[2];
        int[] photo = new int[2];
        title.getLocationInWindow(at);
        me.findViewById(R.id.mp_img).getLocationInWindow(photo);
        assertEquals("Me", title.getText().toString());
        // The title must have a height and end at or above the photo's top: a title at y 0 with
        // height 48 needs the photo to start at y 48 or lower.
        assertTrue(title.getHeight() > 0 && at[1] + title.getHeight() <= photo[1]);
    }
}
