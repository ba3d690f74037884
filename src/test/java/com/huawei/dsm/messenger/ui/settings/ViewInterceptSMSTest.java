/*
 * Seeds the intercept store with two messages before each test, opens the intercepted-SMS screen
 * and drives its list through clicks. A plain tap opens a detail dialog, while edit mode turns
 * taps and the check-all button into a selection that the delete button removes after a confirm
 * dialog. After a delete, both the adapter and the store are checked. The last test checks that a
 * detail dialog opened after a delete shows the row now at that position rather than the removed
 * message.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.SmsInterceptStore;

/** The SMS kept out of the inbox because their sender is blacklisted: listed, shown, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ViewInterceptSMSTest {
    private ViewInterceptSMS activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppConfig.setUserId("50000000000000001");
        SmsInterceptStore.addMessage(RuntimeEnvironment.getApplication(), "+8613900000001", "win a prize");
        // The short pause separates the two adds in time; the first test expects the later one,
        // "cheap loans", in row 0.
        Thread.sleep(5);
        SmsInterceptStore.addMessage(RuntimeEnvironment.getApplication(), "+8613900000002", "cheap loans");
        activity = Robolectric.buildActivity(ViewInterceptSMS.class).setup().get();
        list = (ListView) activity.findViewById(R.id.message_list);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row on each call instead of
     * reusing one shown earlier.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void interceptedMessagesAreListedNewestFirstAndShown() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("cheap loans", ((TextView) row(0).findViewById(R.id.message_list_item_body)).getText().toString());
        assertEquals("+8613900000001", ((TextView) row(1).findViewById(R.id.message_list_item_name)).getText().toString());

        // Outside edit mode a tap on row 1 opens the details of the older message.
        list.performItemClick(row(1), 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("win a prize", ((TextView) detail.findViewById(R.id.message_list_item_body)).getText().toString());
    }

    @Test
    public void selectedMessagesAreDeleted() {
        activity.findViewById(R.id.edit_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_bar).getVisibility());
        // Check-all selects both rows, so the confirmed delete is expected to empty the list and
        // the store.
        activity.findViewById(R.id.message_item_checkall).performClick();
        activity.findViewById(R.id.message_item_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirm button posted to the main looper before the counts are
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, SmsInterceptStore.getMessages(activity).size());
    }

    @Test
    public void aMessageOpenedAfterADeleteShowsItsOwnDetails() {
        // Opening and dismissing the detail of row 0 first means a dialog for "cheap loans" has
        // already been shown before that message is deleted.
        list.performItemClick(row(0), 0, 0);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.edit_button).performClick();
        // In edit mode the same tap selects row 0 instead of opening it.
        list.performItemClick(row(0), 0, 0);
        activity.findViewById(R.id.message_item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel leaves edit mode, so the next tap on row 0 opens details again, now for the
        // remaining message.
        activity.findViewById(R.id.message_item_cancel).performClick();

        list.performItemClick(row(0), 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("win a prize", ((TextView) detail.findViewById(R.id.message_list_item_body)).getText().toString());
    }
}
