/*
 * Drives the filter screen's city row through the picker activity it starts for a result. The test
 * builds the picker from the captured intent and picks the first country row. It then picks a
 * province row and a city row in the detail list, and feeds the picker's result intent back to the
 * filter screen. The expected label is built from the same string arrays the screen reads, so it
 * follows the resources rather than fixed text.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /** Country, then a province with its own city list, then a city: the path comes back. */
    @Test
    public void thePickedCityReturnsToTheFilterScreen() {
        SelectActivity filter = Robolectric.buildActivity(SelectActivity.class).setup().get();
        filter.findViewById(R.id.select_city_layout).performClick();
        // The filter screen starts the picker for a result. The captured request is reused both to
        // build the picker and to deliver its reply, so the request code matches.
        ShadowActivity.IntentForResult asked = shadowOf(filter).getNextStartedActivityForResult();

        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, asked.intent)
                .setup().get();
        SelectCareerActivityTest.pick((ListView) picker.findViewById(R.id.select_career_list), 0);
        LinearLayout layout = (LinearLayout) picker.findViewById(R.id.select_career_layout);
        // Province rows from 4 on open a city list ("city" + row).
        SelectCareerActivityTest.pick((ListView) layout.findViewById(R.id.select_career_detail_list), 4);
        // The detail list is looked up again after the province pick, which fills it with that
        // province's cities. Row 0 here is the first entry of the city4 array.
        SelectCareerActivityTest.pick((ListView) layout.findViewById(R.id.select_career_detail_list), 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(filter).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String province = filter.getResources().getStringArray(R.array.province)[4];
        String city = filter.getResources().getStringArray(R.array.city4)[0];
        assertEquals(filter.getString(R.string.country1) + "-" + province + "-" + city,
                ((TextView) filter.findViewById(R.id.select_city_detail)).getText().toString());
    }
}
