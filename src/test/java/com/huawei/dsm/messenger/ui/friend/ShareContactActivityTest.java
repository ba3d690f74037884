/*
 * Two Robolectric tests open ShareContactActivity with a FriendProfile that has a nickname, one
 * phone and one e-mail, then toggle rows and press send. The root layout holds one clickable row
 * per field, in the order nickname, phone, e-mail, and the first two start checked. What was sent
 * is read from the shadow's next started activity and from the latest toast.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sending a contact card: the nickname and phone rows start checked, a tap toggles a row,
 * and only the checked rows go out as one text to another app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareContactActivityTest {

    private ShareContactActivity open() {
        // The profile is built in code and passed as the contact extra, so no server is involved.
        FriendProfile bob = new FriendProfile();
        bob.setNickname("Bob");
        bob.setPhoneList(new ArrayList<FriendProfileItem>(Arrays.asList(new FriendProfileItem("Mobile", "13800000002"))));
        bob.setEmailList(new ArrayList<FriendProfileItem>(Arrays.asList(new FriendProfileItem("Home", "bob@example.org"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareContactActivity.class).putExtra("contact", bob);
        return Robolectric.buildActivity(ShareContactActivity.class, intent).setup().get();
    }

    @Test
    public void onlyTheCheckedRowsAreSent() {
        ShareContactActivity screen = open();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.share_contact_root);
        // Three rows in order: nickname, phone and e-mail.
        assertEquals(3, rows.getChildCount());
        // Uncheck the nickname, check the e-mail.
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).performClick();
        screen.findViewById(R.id.btn_send_contact).performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Each sent row is its label resource, a space, then type:value.
        String phone = screen.getString(R.string.details_phone_number) + " Mobile:13800000002";
        String mail = screen.getString(R.string.details_email) + " Home:bob@example.org";
        // Checked rows are joined with a comma in row order, giving the phone then the e-mail,
        // with the nickname left out.
        assertEquals(phone + "," + mail, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nothingCheckedSendsNothing() {
        ShareContactActivity screen = open();
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.share_contact_root);
        // Unchecks both rows that start checked, which leaves none checked.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_send_contact).performClick();

        // With nothing checked, no intent is started and a toast explains why.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.details_share_null), ShadowToast.getTextOfLatestToast());
    }
}
