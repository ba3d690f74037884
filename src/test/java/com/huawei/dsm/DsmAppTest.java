/*
 * Checks what application start-up leaves behind: the database context is the application context,
 * the client version and server URLs are filled from configuration, and an analytics service has
 * been started.
 */
package com.huawei.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.UrlConstants;
import wa.service.SendDataService;

@RunWith(RobolectricTestRunner.class)
public class DsmAppTest {

    @Test
    public void processStartLoadsTheConfigSetsTheHostsAndStartsAnalytics() {
        // Robolectric creates the application and runs its onCreate before the test body, so every
        // assertion below reads state that start-up set.
        DsmApp app = (DsmApp) RuntimeEnvironment.getApplication();

        assertSame(app.getApplicationContext(), DsmApp.getDbContext());
        assertEquals("1.0.0", AppConfig.clientVersion);
        assertEquals("http://127.0.0.1:18080/pim", AppConfig.pimServerUrl);
        // UrlConstants and AppConstants share the same static fields, so either name sees the
        // hosts once they are set.
        assertEquals("http://127.0.0.1:18080/DSMMessage/getUserInfo.action", UrlConstants.getUserInfoUrl);
        assertEquals("https://localhost:18443/DSMMessage/userLoginAuth.action", AppConstants.userLoginAuthUrl);

        // getNextStartedService removes and returns the oldest recorded start, so SendDataService
        // has to be the first service that start-up launched.
        Intent analytics = shadowOf(app).getNextStartedService();
        assertNotNull(analytics);
        assertEquals(SendDataService.class.getName(), analytics.getComponent().getClassName());
    }
}
