/*
 * Opens the linked-accounts screen through SettingsActivity for a StandIn account and inspects its
 * six rows. The first test records each row's name and icon resource name. The second links the
 * first network by confirming its dialog and fetching the authorization URL the screen hands to
 * the browser. It then reopens the screen as the same user to see that row's account ID, unlinks
 * it, and waits until every ID is empty. open builds the navigation path and waits for six rows,
 * and accountIds renders the name:id pairs.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;

import java.net.URL;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/** The linked-accounts screen, opened from Settings, shows each network with its own icon and a linked one's account ID. */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountActivityTest {

    @Test
    public void eachNetworkShowsItsIcon() throws Exception {
        SyncAccountActivity screen = open("8613800000083");
        ViewGroup list = screen.findViewById(R.id.list_account);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView icon = row.findViewById(R.id.account_icon);
            // A row without a drawable is written as none, so a missing icon shows up in the
            // compared string instead of throwing.
            shown.append(((TextView) row.findViewById(R.id.account_name)).getText()).append('=').append(icon.getDrawable() == null
                    ? "none" : screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())).append(' ');
        }
        assertEquals("Sina=sina Tencent=tencent Renren=renren_sync Kaixin=kaixin_sync Twitter=twitter Facebook=facebook ",
                shown.toString());
    }

    /** A linked network's row shows its account ID under the name; an unlinked one's, read or just unlinked, shows none. */
    @Test
    public void onlyALinkedRowShowsAnAccountId() throws Exception {
        SyncAccountActivity screen = open("8613800000084");
        ListView list = screen.findViewById(R.id.list_account);
        // Tapping an unlinked row asks for confirmation; confirming makes the screen start a
        // browser intent whose data is the authorization page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent is started asynchronously, so the test polls with peek, which leaves it
        // queued for the get on the next line.
        LoginActivityTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // the browser opens the authorization page, which links the network
        new URL(shadowOf(screen).getNextStartedActivity().getDataString()).openStream().readAllBytes();

        // null keeps the current AppConfig.userId, so the reopened screen loads the same account's
        // links from the server.
        SyncAccountActivity reopened = open(null);
        ListView rows = reopened.findViewById(R.id.list_account);
        // Each row renders as name, colon, ID and a space, so the five unlinked rows end in a bare
        // colon.
        assertEquals("Sina:" + AppConfig.userId + " Tencent: Renren: Kaixin: Twitter: Facebook: ", accountIds(rows));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the linked row and confirming unlinks it, and the wait ends once the first row's
        // ID has also cleared.
        LoginActivityTest.waitFor(() -> "Sina: Tencent: Renren: Kaixin: Twitter: Facebook: ".equals(accountIds(rows)));
    }

    private static String accountIds(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.append(((TextView) row.findViewById(R.id.account_name)).getText()).append(':')
                    .append(((TextView) row.findViewById(R.id.account_syn)).getText()).append(' ');
        }
        return shown.toString();
    }

    /** Settings, then Sync accounts, for a new account of this number (null: the same account again), its six rows shown. */
    private static SyncAccountActivity open(String account) throws Exception {
        StandIn.start();
        if (account != null) {
            AppConfig.setUserId(new JSONObject(StandIn.control("account?account=" + account + "&nickName=Ida")).getString("userID"));
        }
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account_synchronize).performClick();
        SyncAccountActivity screen = Robolectric.buildActivity(SyncAccountActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup list = screen.findViewById(R.id.list_account);
        // Rows arrive after the screen has loaded from the server, so the helper waits for all six
        // before returning.
        LoginActivityTest.waitFor(() -> list.getChildCount() == 6);
        return screen;
    }
}
