/*
 * Creates an account on the StandIn server, points UrlConstants at the configured host and toggles
 * two privacy rows. It then pauses the screen and polls the server's QueryPrivacyInfo action for
 * the user until both new values appear. The query runs with the same id as both uid and viewId,
 * so it reads the user's own settings.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/** Privacy settings: what is toggled goes to the server when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Test
    public void toggledValuesReachTheServerOnLeaving() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        String me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000076&nickName=Pia"));
        AppConfig.setUserId(me);
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // The host comes from the config loaded on the line before, so init has to run first.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());

        ActivityController<PrivacySettingActivity> screen = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        PrivacySettingActivity privacy = screen.get();
        // Each row shows its label and holds its check box; tapping the row toggles it.
        ViewGroup stranger = (ViewGroup) privacy.findViewById(R.id.layout_privacy_stranger);
        assertEquals(privacy.getString(R.string.privacy_allow_stranger), ((TextView) stranger.getChildAt(0)).getText().toString());
        assertSame(stranger, privacy.findViewById(R.id.btn_allow_stranger).getParent());
        // The stranger setting is toggled by tapping its row and the friend-see setting by tapping
        // its check box, so both kinds of tap are covered.
        stranger.performClick();
        privacy.findViewById(R.id.checkbox_friend_see).performClick();
        screen.pause();

        String answer = "";
        // Polls up to 250 times, 20 ms apart plus request time, giving at least 5 s. It stops once
        // the Type 4 value shows, and the Type 3 value is asserted afterwards.
        for (int i = 0; i < 250 && !answer.contains("{\"Type\":4,\"PrivacyValue\":2}"); i++) {
            Thread.sleep(20);
            try (InputStream in = new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                    + "/DSMMessage/QueryPrivacyInfo.action?uid=" + me + "&viewId=" + me).openStream()) {
                // The \A delimiter makes next() return the whole response body as one token.
                answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        assertTrue(answer, answer.contains("{\"Type\":3,\"PrivacyValue\":1}"));
        assertTrue(answer, answer.contains("{\"Type\":4,\"PrivacyValue\":2}"));
    }
}
