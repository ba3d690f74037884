package com.huawei.dsm.messenger;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.LoginLogicTest;

/** The start as the program runs it: the launcher activity, then the screen that the stored account leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.start();
        DeviceStandIn.setUp(app);
        LoginLogicTest.resetLoginSingletons();
    }

    @Test
    public void aStoredCompleteAccountOpensTheHomeScreen() throws Exception {
        AppLauncher.storeAccount(app, "13800000071", "secret71", true);
        Activity screen = AppLauncher.launch(app);
        assertEquals(MarketActivity.class, screen.getClass());
    }

    @Test
    public void aStoredAccountWithUnfinishedSetUpOpensTheSetUpScreen() throws Exception {
        AppLauncher.storeAccount(app, "13800000072", "secret72", false);
        Activity screen = AppLauncher.launch(app);
        assertEquals(SettingInfoActivity.class, screen.getClass());
    }
}
