/*
 * One Robolectric test seeds the call log through the content resolver and counts the rows
 * FriendsHistoryActivity lists for a friend. The call helper inserts a row of type 1 (incoming),
 * lasting 60 seconds, with an empty name, at the given time. With country code +86, both
 * 13700000003 and +8613700000003 match the friend's id, while 13900000002 does not, which gives
 * two rows.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceStandIn;
import unnamed.AppConfig;

/**
 * Call history with a friend: the calls with the friend's number, with or without the
 * country code, are listed; calls with other numbers are not.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsHistoryActivityTest {

    private static void call(String number, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", "");
        v.put("type", 1);
        v.put("duration", "60");
        v.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    @Test
    public void theFriendsCallsAreListed() {
        // Set up before the call rows are inserted and before the screen is built.
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        AppConfig.setCountryCode("+86");
        call("13700000003", 1000L);
        call("+8613700000003", 2000L);
        call("13900000002", 3000L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsHistoryActivity.class)
                .putExtra("DSMID", "+8613700000003");
        FriendsHistoryActivity screen = Robolectric.buildActivity(FriendsHistoryActivity.class, intent).setup().get();
        ListView calls = (ListView) screen.findViewById(R.id.personal_communication_log_list);
        // Two of the three inserted calls match the friend.
        assertEquals(2, calls.getAdapter().getCount());
    }
}
