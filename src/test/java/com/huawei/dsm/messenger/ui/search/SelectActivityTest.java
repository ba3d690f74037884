/*
 * Fills in the relationship filter form and checks what it hands back: a query string in the
 * relationship extra of a RESULT_OK intent, or a toast and no finish when the age range is
 * refused. No server is involved; everything runs on the form's own views.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    /**
     * Sets an EditText by its id, so each step of filling the form fits on one line.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theFilledFieldsBecomeTheRelationshipQuery() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        fill(activity, R.id.select_name_edit, "Li Lei");
        fill(activity, R.id.select_age_from_edit, "20");
        fill(activity, R.id.select_age_to_edit, "30");
        ((RadioButton) activity.findViewById(R.id.select_sex_button_male)).setChecked(true);
        // Done gathers the fields into the query and finishes the screen with that result.
        activity.findViewById(R.id.select_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The query lists name, gender, min age, max age and then uid; the name is form-encoded,
        // and checking male gives gender=1.
        assertEquals("&uName=Li+Lei&gender=1&minAge=20&maxAge=30&uid=" + AppConfig.userId,
                shadowOf(activity).getResultIntent().getStringExtra("relationship"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAgeRangeThatDoesNotRiseIsRefused() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        fill(activity, R.id.select_age_from_edit, "30");
        // Equal bounds, 30 to 30, are refused as well, so the upper age must be strictly greater
        // than the lower.
        fill(activity, R.id.select_age_to_edit, "30");
        activity.findViewById(R.id.select_done).performClick();

        assertEquals(activity.getString(R.string.search_valid_age), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, so no result is sent back.
        assertFalse(activity.isFinishing());
    }
}
