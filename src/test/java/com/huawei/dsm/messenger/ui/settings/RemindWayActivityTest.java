/*
 * Checks that the reminder screen, reached from MessageSettingActivity, mirrors ChatSettings. It
 * shows the ringtone flag that was set before it was built, flips both flags on row taps, and
 * writes them back on pause, after which a new instance shows the flipped values. shownImage reads
 * which drawable resource an ImageView was created from.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatSettings;

/** Message settings: the reminder choices are stored when the screen is left and shown again. */
@RunWith(RobolectricTestRunner.class)
public class RemindWayActivityTest {

    private static int shownImage(RemindWayActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reminderChoicesAreStoredAndShownAgain() {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_remindway).performClick();
        assertEquals(RemindWayActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Set before the screen is built, so the first instance starts from ringtone on and
        // vibration off.
        ChatSettings.getInstance().setRemindRington(true);
        ChatSettings.getInstance().setRemindVibrator(false);
        ActivityController<RemindWayActivity> controller = Robolectric.buildActivity(RemindWayActivity.class).setup();
        RemindWayActivity remind = controller.get();
        assertEquals(R.drawable.checkbox_checked, shownImage(remind, R.id.btn_bell));
        remind.findViewById(R.id.layout_bell).performClick();
        remind.findViewById(R.id.layout_shake).performClick();
        // Tapping the bell row turns the ringtone off and tapping the shake row turns vibration
        // on, as the asserts after the pause confirm.
        controller.pause();

        assertFalse(ChatSettings.getInstance().isRemindRington());
        assertTrue(ChatSettings.getInstance().isRemindVibrator());
        // A fresh instance reads the stored values, so this checks that they persisted, not just
        // how the first instance displayed them.
        RemindWayActivity again = Robolectric.buildActivity(RemindWayActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_unchecked, shownImage(again, R.id.btn_bell));
        assertEquals(R.drawable.checkbox_checked, shownImage(again, R.id.btn_shake));
    }
}
