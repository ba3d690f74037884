/*
 * Checks that Main, when launched with an older account's preferences stored, forwards to
 * LoginActivity with that number and country code filled in. The next screen is opened from a
 * background start-up thread, so the launch helper polls for it instead of reading it at once.
 */
package com.huawei.dsm.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.huawei.dsm.messenger.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LoginLogicTest;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void resetLogin() {
        // Clears login singletons left by an earlier test, so Main decides only from what this
        // test stores.
        LoginLogicTest.resetLoginSingletons();
    }

    /** Starts the launcher screen and waits for the screen its start-up thread opens. */
    private static Intent launch() throws InterruptedException {
        // Only create() runs here, because the forward to the next screen happens without any
        // later lifecycle step.
        Main main = Robolectric.buildActivity(Main.class).create().get();
        // Up to 200 rounds of 50 ms, about ten seconds. Each round first idles the main looper so
        // that work posted from the start-up thread runs. Returns null when nothing opens in time.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void storedOldAccountOpensLoginFilledIn() throws Exception {
        // commit writes the three old-user keys synchronously, so they are already stored when
        // Main reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_old_user_info", Context.MODE_PRIVATE)
                .edit().putString("old_user_name", "13800000000").putString("old_user_password", "secret")
                .putString("old_user_country_number", "+86").commit();
        Intent next = launch();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.huawei.dsm.messenger.ui.login.olduserinfo", next.getAction());
        assertEquals("13800000000", next.getStringExtra("phone"));
        // Main passes the stored number as phone and the country code as msdn.
        assertEquals("+86", next.getStringExtra("msdn"));
    }
}
