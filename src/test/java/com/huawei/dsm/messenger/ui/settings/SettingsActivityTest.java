/*
 * Drives SettingsActivity in three tests. The first toggles the startup and keyboard rows and
 * checks the stored values through the activity's static getters and through a new instance. The
 * second taps six entry rows in turn and matches each started intent with its screen. The third
 * sends feedback: the feedback row opens PublishBlogActivity, and the posted text is looked up on
 * the StandIn server. shownImage reads the drawable resource an ImageView was created from.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.AppExitHelper;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/** The settings hub: its toggles are kept across visits and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static int shownImage(SettingsActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesAreShownAndKeptAcrossVisits() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.setting_text_title)).getText().toString());
        // In a fresh run the startup box is shown checked.
        assertEquals(R.drawable.checkbox_checked, shownImage(activity, R.id.startup_checkbox));

        activity.findViewById(R.id.startup).performClick();
        activity.findViewById(R.id.soft_keybord).performClick();
        assertFalse(AppConfig.p);
        assertEquals(R.drawable.checkbox_unchecked, shownImage(activity, R.id.startup_checkbox));
        // The full pause, stop, destroy sequence runs whatever saving happens on leaving, before
        // the stored values are read back.
        controller.pause().stop().destroy();

        // The static getters read the stored values with the activity as context: startup is now
        // off and keyboard on.
        assertFalse(SettingsActivity.getStartupSettingInfo(activity));
        assertTrue(SettingsActivity.getKeybordSettingInfo(activity));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_unchecked, shownImage(again, R.id.startup_checkbox));
        assertEquals(R.drawable.checkbox_checked, shownImage(again, R.id.keyboard_checkbox));
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // rows and screens are parallel arrays: rows[i] must open screens[i], so both arrays need
        // the same order and length.
        int[] rows = { R.id.backup_recover, R.id.blacklist, R.id.account, R.id.message, R.id.privacy, R.id.about };
        Class<?>[] screens = { BackupRecoverActivity.class, BlacklistActivity.class, AccountActivity.class,
                MessageSettingActivity.class, PrivacySettingActivity.class, AboutActivity.class };
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each round sees only
            // the start caused by its own row.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void feedbackReachesTheClientTeam() throws Exception {
        StandIn.start();
        StandIn.control("reset");
        AppConfig.setUserId(new JSONObject(StandIn.control("account?account=8613800000031&nickName=Fay")).getString("userID"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // hostActivity is set only for the duration of the click and cleared right after, so later
        // tests do not see this activity there.
        AppExitHelper.hostActivity = activity;
        activity.findViewById(R.id.feedback).performClick();
        AppExitHelper.hostActivity = null;

        PublishBlogActivity publish = Robolectric.buildActivity(PublishBlogActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PublishBlogActivity.insertText(publish, "slow chat list");
        publish.findViewById(R.id.publish_send).performClick();
        String received = "";
        // Each round idles the main looper so the send's posted work runs, then reads the mention
        // feed for the uid in the URL. Up to 500 rounds, 20 ms apart, give at least 10 s.
        for (int i = 0; i < 500 && !received.contains("slow chat list"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            try (InputStream in = new URL("http://127.0.0.1:" + StandIn.HTTP_PORT
                    + "/DSMMessage/showMetionMeDynamicXml.action?pageno=1&uid=012345678").openStream()) {
                received = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        assertTrue(received, received.contains("slow chat list"));
    }
}
