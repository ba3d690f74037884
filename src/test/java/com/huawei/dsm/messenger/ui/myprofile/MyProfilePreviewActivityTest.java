/*
 * Checks that MyProfilePreviewActivity shows a MeInfoJson card after the intent carrying it has
 * been written to a Parcel and read back, and that it lists only filled fields. The rows helper,
 * also used by the editor test, turns the detail layout into title-plus-content strings so whole
 * lines can be matched.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.Emails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business card preview shows a card handed over in an intent, as it arrives after parcelling. */
@RunWith(RobolectricTestRunner.class)
public class MyProfilePreviewActivityTest {

    /**
     * Only LinearLayout children are counted as rows. Each row gives title, a space, then content;
     * for example "QQ:" and "12345" give "QQ: 12345".
     */
    static List<String> rows(LinearLayout detail) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < detail.getChildCount(); i++) {
            if (detail.getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) detail.getChildAt(i);
                rows.add(((TextView) row.findViewById(R.id.preview_item_title)).getText() + " "
                        + ((TextView) row.findViewById(R.id.preview_item_content)).getText());
            }
        }
        return rows;
    }

    @Test
    public void parcelledCardIsShownWithItsFilledFieldsOnly() {
        MeInfoJson card = new MeInfoJson();
        card.name = "Ann Lee";
        card.nickname = "Annie";
        // The second work number is a single space, so it counts as empty and must not get a row.
        card.phonenumwork = new String[] { "010-1234", " " };
        card.emailwork = new String[] { "ann@work.example" };
        // The Emails object is set but left empty.
        card.email = new Emails();
        card.qq = "12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProfilePreviewActivity.class)
                .putExtra(MyProfileEditActivity.PREVIEW_TAG, card);
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back sends the card through its parcel
        // code, as a start between activities does.
        intent.writeToParcel(parcel, 0);
        // The position is rewound to 0 first, otherwise reading would begin at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        MyProfilePreviewActivity preview = Robolectric.buildActivity(MyProfilePreviewActivity.class, received).setup().get();
        assertEquals("Ann Lee", ((TextView) preview.findViewById(R.id.me_preview_name)).getText().toString());
        // The nickname is shown inside parentheses.
        assertEquals("(Annie)", ((TextView) preview.findViewById(R.id.me_preview_nickname)).getText().toString());
        List<String> rows = rows((LinearLayout) preview.findViewById(R.id.me_preview_detail));
        assertTrue(rows.toString(), rows.contains("Work phone: 010-1234"));
        assertTrue(rows.toString(), rows.contains("Work e-mail: ann@work.example"));
        assertTrue(rows.toString(), rows.contains("QQ: 12345"));
        // Exactly one row starts with "Work phone", so the blank second number was left out.
        assertEquals(rows.toString(), 1, countStarting(rows, "Work phone"));
    }

    /**
     * Counts the rows that begin with the given prefix, giving 0 for an empty list.
     */
    private static int countStarting(List<String> rows, String prefix) {
        int n = 0;
        for (String r : rows) {
            if (r.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
