/*
 * Exercises the two-level school picker, a country list followed by that country's schools, with
 * no server involved. Picking a school starts SearchInterestChildActivity with a classmate search
 * and finishes the picker, while Back from the school level returns to the country level instead
 * of closing.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchInterestActivityTest {

    @Test
    public void aCountryThenASchoolOpenItsClassmates() {
        SearchInterestActivity activity = Robolectric.buildActivity(SearchInterestActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.select_career_list)).performItemClick(null, 0, 0);
        ListView schools = (ListView) activity.findViewById(R.id.select_career_detail_list);
        // The school name is read from the adapter rather than written into the test, so the check
        // follows the resource list.
        String school = (String) schools.getAdapter().getItem(2);
        schools.performItemClick(null, 2, 2);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchInterestChildActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("classmate", opened.getStringExtra("DIFFERENCE"));
        // The request key joins country and school with '-'; the country tapped at row 0 is
        // expected to be China.
        assertEquals("China-" + school, opened.getStringExtra("request_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheSchoolsShowsTheCountriesAgain() {
        SearchInterestActivity activity = Robolectric.buildActivity(SearchInterestActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.select_career_list)).performItemClick(null, 1, 1);
        // onKeyDown is called directly with a Back key event, and the screen handles it by going
        // up a level.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        ListView countries = (ListView) activity.findViewById(R.id.select_career_list);
        // The full list of five countries is expected back in the first list.
        assertEquals(5, countries.getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }
}
