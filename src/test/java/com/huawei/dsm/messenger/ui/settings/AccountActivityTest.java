/*
 * Seeds login history through LoginDbHelper and drives the two account screens. store writes one
 * login with a fixed country code and password, and text reads one TextView of one list row. The
 * first test checks that the newer update time sorts first, that the first row's button opens
 * password change, and that another row's button opens login. The second test binds two addresses
 * through the mail-app result path.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginDbHelper;
import unnamed.LoginLogicTest;

/**
 * The accounts screen lists the stored logins (the current one first) with a change-password or
 * switch button; its bind screen lists the bound e-mail addresses before its "bind" rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void setUp() {
        // Clears login singletons shared with other tests, so the history AccountActivity reads
        // holds only the rows stored here.
        LoginLogicTest.resetLoginSingletons();
    }

    private static void store(String phone, long time) {
        LoginBean bean = new LoginBean();
        bean.setCountryNum("+86");
        bean.setPhone(phone);
        bean.setPassword("secret1");
        bean.setUpdatetime(time);
        LoginDbHelper.getInstance().saveLoginHistory(RuntimeEnvironment.getApplication(), bean);
    }

    private static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsChangeThePasswordOrSwitchTheAccount() {
        store("13800000011", 1000);
        store("13800000012", 2000);
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.login_list);
        // The login stored with time 2000 comes before the one with 1000, so the list runs newest
        // update first.
        assertEquals("13800000012", text(list, 0, R.id.accountlist_info));
        assertEquals("13800000011", text(list, 1, R.id.accountlist_info));

        // Row 0 is the current login, so its button leads to password change with that number in
        // the phoneNum extra.
        list.getChildAt(0).findViewById(R.id.accountlist_bt).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000012", next.getStringExtra("phoneNum"));

        // Row 1 is another stored login, so the same button switches accounts by opening login
        // with its number in the phone extra.
        list.getChildAt(1).findViewById(R.id.accountlist_bt).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000011", next.getStringExtra("phone"));
    }

    @Test
    public void everyBoundAddressIsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("password", "secret1");
        BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        ViewGroup list = screen.findViewById(R.id.account_email_list);
        for (String mail : new String[] {"a@mail.example", "b@mail.example"}) {
            // the row before the last one asks the mail app for an address
            list.getChildAt(list.getChildCount() - 2).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                    BindAccountActivity.BIND_EMAIL_OK, new Intent().putExtra("email", mail));
        }
        // Two bound addresses plus two trailing action rows give four children, and the addresses
        // come first in the order they were bound.
        assertEquals(4, list.getChildCount());
        assertEquals("a@mail.example", text(list, 0, R.id.text_info));
        assertEquals("b@mail.example", text(list, 1, R.id.text_info));
    }
}
