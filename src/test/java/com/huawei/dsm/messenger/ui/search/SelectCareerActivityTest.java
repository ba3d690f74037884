/*
 * Follows a career pick from the relationship filter through the two-step career picker and back
 * again. The test starts SelectActivity, takes the intent it launched for a result, builds
 * SelectCareerActivity from that intent, and picks a category and then a detail. It then delivers
 * the picker's result to the filter by hand.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class SelectCareerActivityTest {

    static void pick(ListView list, int position) {
        // Passes the adapter's own row view so that handlers reading the view get a real one; the
        // position is also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The career picked in two steps comes back to the relationship filter that asked for it. */
    @Test
    public void thePickedCareerReturnsToTheFilterScreen() {
        SelectActivity filter = Robolectric.buildActivity(SelectActivity.class).setup().get();
        filter.findViewById(R.id.select_career_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(filter).getNextStartedActivityForResult();

        SelectCareerActivity picker = Robolectric.buildActivity(SelectCareerActivity.class, asked.intent)
                .setup().get();
        pick((ListView) picker.findViewById(R.id.select_career_list), 0);
        LinearLayout layout = (LinearLayout) picker.findViewById(R.id.select_career_layout);
        // The detail list is looked up inside the layout that holds it once the first pick is
        // made.
        pick((ListView) layout.findViewById(R.id.select_career_detail_list), 1);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // receiveResult hands the picker's result to the filter through the original request
        // intent, as the system would on return.
        shadowOf(filter).receiveResult(asked.intent, Activity.RESULT_OK, result);
        String[] careers = filter.getResources().getStringArray(R.array.career);
        String[] first = filter.getResources().getStringArray(R.array.career0);
        // The expected text joins the category and its detail with '-', here the first career with
        // the second entry of career0.
        assertEquals(careers[0] + "-" + first[1],
                ((TextView) filter.findViewById(R.id.select_career_detail)).getText().toString());
    }
}
