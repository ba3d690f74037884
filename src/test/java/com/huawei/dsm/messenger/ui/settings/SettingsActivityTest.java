package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppConfig;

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
        assertEquals(R.drawable.checkbox_checked, shownImage(activity, R.id.startup_checkbox));

        activity.findViewById(R.id.startup).performClick();
        activity.findViewById(R.id.soft_keybord).performClick();
        assertFalse(AppConfig.p);
        assertEquals(R.drawable.checkbox_unchecked, shownImage(activity, R.id.startup_checkbox));
        controller.pause().stop().destroy();

        assertFalse(SettingsActivity.getStartupSettingInfo(activity));
        assertTrue(SettingsActivity.getKeybordSettingInfo(activity));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_unchecked, shownImage(again, R.id.startup_checkbox));
        assertEquals(R.drawable.checkbox_checked, shownImage(again, R.id.keyboard_checkbox));
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] rows = { R.id.backup_recover, R.id.blacklist, R.id.account, R.id.message, R.id.privacy, R.id.about };
        Class<?>[] screens = { BackupRecoverActivity.class, BlacklistActivity.class, AccountActivity.class,
                MessageSettingActivity.class, PrivacySettingActivity.class, AboutActivity.class };
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
