/*
 * Drives the start-up login decision in two ways: launching Main on a device with no saved state
 * and watching which activity it starts, and calling LoginLogic.determineLoginStrategy directly
 * after writing login history and shared preferences step by step. Before each test, the static
 * instance fields of the login singletons are cleared by reflection, so each test builds them
 * against its own application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.dsm.messenger.Main;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The first screen at start: Main asks LoginLogic for the login strategy (0 stored account,
 * 1 register, 3 unfinished set-up, 4 old user details), from the login history and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogicTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test so that no singleton keeps a database helper or handler created
        // for another test's application.
        resetLoginSingletons();
    }

    /** The login singletons keep the database helper and handler of an earlier test's app. */
    public static void resetLoginSingletons() {
        // Each listed class must declare a static field named instance; setting it to null makes
        // the next getInstance build a new object. The method is public and static so that other
        // test classes can reset the same singletons.
        try {
            for (Class<?> c : new Class<?>[] {LoginDbHelper.class, LoginLogic.class, RegisterLogic.class, LocationAlarmManager.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field shows up as an AssertionError that fails the test, rather
            // than as a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFreshDeviceStartsWithRegistration() {
        // setup() takes Main through create, start and resume, but choosing and launching the next
        // screen only happen later, on the main looper.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        long until = System.currentTimeMillis() + 10000;
        Intent next = null;
        // Idles the main looper repeatedly for up to ten seconds, stopping as soon as Main has
        // started another activity.
        while (next == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedAccountOldUserAndUnfinishedSetUpHaveTheirOwnStrategy() {
        // With only old-user details in preferences and no login history, the strategy is 4.
        context.getSharedPreferences("pref_old_user_info", 0).edit().putString("old_user_name", "13800000009")
                .putString("old_user_password", "secret9").putString("old_user_country_number", "+86").commit();
        assertEquals(4, LoginLogic.getInstance().determineLoginStrategy());

        // A saved login-history row plus a stored strategy of "1" for that id gives strategy 0,
        // and the decision also loads the stored phone, id and device token into AppConfig and
        // LoginInfo.
        LoginBean bean = new LoginBean();
        bean.setDsmid("50000000000000009");
        bean.setCountryNum("+86");
        bean.setPhone("13800000009");
        bean.setPassword("secret9");
        bean.setDeviceToken("token9");
        LoginDbHelper.getInstance().saveLoginHistory(context, bean);
        LoginDbHelper.getInstance().saveStrategy(context, "50000000000000009", "1");
        assertEquals(0, LoginLogic.getInstance().determineLoginStrategy());
        assertEquals("13800000009", AppConfig.phone);
        assertEquals("50000000000000009", AppConfig.dsmid);
        assertEquals("token9", LoginInfo.serviceToken);

        // The history is still present, and marking set-up as incomplete in the settingName
        // preferences turns the answer into 3; each check builds on the state left by the one
        // before, so their order matters.
        context.getSharedPreferences("settingName", 0).edit().putBoolean("hasComplete", false).commit();
        assertEquals(3, LoginLogic.getInstance().determineLoginStrategy());
    }
}
