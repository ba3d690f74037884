/*
 * Robolectric tests of the home screen MarketActivity. setUp resets StandIn and creates an
 * account, Alice, whose id becomes AppConfig's user. It also loads ConfigManager, points
 * UrlConstants at the configured host, and stores uistate 2 in the "setting" preferences so the
 * screen opens on the Friends tab. The tests cover search-intent routing, the friend list and its
 * menu, the hint width on a small screen, and contact changes reaching the list. They also cover
 * the language, change-account and exit menu items. contact, allContacts and names are helpers for
 * the contacts test.
 */
package com.huawei.dsm.messenger.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivityTest;
import com.huawei.dsm.messenger.ui.friend.InviteFriendsActivity;
import com.huawei.dsm.messenger.ui.friendslist.impl.SortAllFriendListImpl;
import com.huawei.dsm.messenger.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.FriendInfo2;
import unnamed.AppExitHelper;
import unnamed.ConfigManager;
import unnamed.FriendListFragment;
import unnamed.UiSettings;
import unnamed.UrlConstants;

/**
 * The home screen: five tabs under the content area, opening on the tab used last; the
 * Friends tab puts the friend list in the content area and supplies its own menu before the
 * common items.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.control("reset");
        // The account is created through StandIn.control, and FriendsDetailsActivityTest.userId
        // parses the user id out of its reply.
        String me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Server requests made by app code use the host named in the config that was just loaded.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.setUserId(me);
        AppConfig.setCountryCode("+86");
        // The home screen opens on the tab used last: here the Friends tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("uistate", 2).commit();
    }

    @Test
    public void searchFriendsBringsTheRunningHomeScreenToTheAppTab() throws Exception {
        // The home screen is built first so that it is the running instance the search intent is
        // handed to.
        ActivityController<MarketActivity> home = Robolectric.buildActivity(MarketActivity.class).setup();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        invite.findViewById(R.id.search_friend).performClick();
        Intent search = shadowOf(invite).getNextStartedActivity();

        // Android hands the intent to the running single-task home screen rather than opening another.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(search.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        home.newIntent(search);
        // Delivering the intent to the running home screen switches the selected tab to 4, the
        // same value the App-tab test stores as uistate.
        assertEquals(4, AppConstants.selectedTabId);
    }

    @Test
    public void theFriendsTabShowsTheFriendListWithItsMenu() {
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Five tab buttons are registered on AppExitHelper once the screen is set up.
        assertEquals(5, AppExitHelper.tabButtons.length);

        ViewGroup content = (ViewGroup) home.findViewById(R.id.market_odp_show);
        // The Friends tab places the friend list page's root view as the first child of the
        // content area.
        assertSame(FriendListFragment.getInstance().page.getRoot(), content.getChildAt(0));

        // A fresh RoboMenu is filled by onPrepareOptionsMenu: add-contacts comes from the Friends
        // tab, exit is a common item, and new-message is absent because it belongs to another tab.
        Menu menu = new RoboMenu(home);
        home.onPrepareOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.message_first_view_add_contacts));
        assertNotNull(menu.findItem(R.id.exit));
        assertNull(menu.findItem(R.id.message_first_view_newmsg));
    }

    /** At the phone's size the App tab's search box shows its whole hint, beside the hidden Clear button that keeps its room. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void theAppTabsSearchBoxShowsItsWholeHint() {
        // uistate 4 overrides setUp's value so this screen opens on the App tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("uistate", 4).commit();
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Idling runs the posted layout passes, so the box has its real width before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) home.findViewById(R.id.search_hint);
        assertTrue(box.isShown());
        // INVISIBLE rather than GONE, so the Clear button still takes up its room beside the box.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.search_clear).getVisibility());
        float hint = box.getPaint().measureText(box.getHint().toString());
        // The room left for text is the width minus the total left and right padding; the hint's
        // pixel width must fit in it, and the message shows both numbers on failure.
        assertTrue(hint + " in " + box.getWidth(), hint <= box.getWidth() - box.getTotalPaddingLeft() - box.getTotalPaddingRight());
    }

    @Test
    public void contactsAddedAndDeletedOnThePhoneShowInTheFriendsTab() throws Exception {
        // Device content providers are set up before the screen is built, so the list loads from
        // the same contacts store the test writes to below.
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // The list is found by searching the whole window view tree, since it is not reached
        // through a fixed id.
        SortAllFriendListImpl list = allContacts(home.getWindow().getDecorView());

        // the phone's own contacts app adds Dora and Elio, then deletes Dora
        long dora = contact("Dora Local", "13933000916");
        contact("Elio Local", "13933000917");
        // The list refreshes after the provider's change notice, so the test polls until both
        // names appear.
        FriendsDetailsActivityTest.await(() -> names(list).contains("Dora Local") && names(list).contains("Elio Local"));
        // Deleting by raw contact id removes Dora; the await that follows checks that Elio stays.
        RuntimeEnvironment.getApplication().getContentResolver().delete(
                ContentUris.withAppendedId(RawContacts.CONTENT_URI, dora), null, null);
        FriendsDetailsActivityTest.await(() -> !names(list).contains("Dora Local") && names(list).contains("Elio Local"));
    }

    private static long contact(String name, String number) {
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        // An empty raw contact is inserted first, and its id is parsed from the returned URI so
        // data rows can point at it.
        long raw = ContentUris.parseId(contacts.insert(RawContacts.CONTENT_URI, new ContentValues()));
        // Two data rows, a structured name and a phone number, each carrying its value in DATA1
        // and told apart by its MIME type.
        for (String[] row : new String[][] { {StructuredName.CONTENT_ITEM_TYPE, name}, {Phone.CONTENT_ITEM_TYPE, number} }) {
            ContentValues v = new ContentValues();
            v.put(Data.RAW_CONTACT_ID, raw);
            v.put(Data.MIMETYPE, row[0]);
            v.put(Data.DATA1, row[1]);
            contacts.insert(Data.CONTENT_URI, v);
        }
        return raw;
    }

    /**
     * Depth-first search that returns the first SortAllFriendListImpl found, or null; the loop
     * condition stops at leaves that are not ViewGroups.
     */
    private static SortAllFriendListImpl allContacts(View v) {
        if (v instanceof SortAllFriendListImpl) {
            return (SortAllFriendListImpl) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SortAllFriendListImpl found = allContacts(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> names(SortAllFriendListImpl list) {
        List<String> names = new ArrayList<>();
        // Only FriendInfo2 items give names; items of any other kind in the adapter are skipped.
        for (Object item : SortAllFriendListImpl.getFriendAdapter(list).getItems()) {
            if (item instanceof FriendInfo2) {
                names.add(((FriendInfo2) item).displayName);
            }
        }
        return names;
    }

    @Test
    public void theLanguageItemSwitchesTheAppToTheChosenLanguage() {
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // currentLocale is cleared before and after the test so the chosen locale does not carry
        // into other tests.
        AppConfig.currentLocale = null;
        home.onOptionsItemSelected(new RoboMenuItem(R.id.dynamic_first_view_language));

        // Items: system, English, Simplified Chinese.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, UiSettings.getLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE,
                home.getApplicationContext().getResources().getConfiguration().locale);
        AppConfig.currentLocale = null;
    }

    @Test
    public void changeAccountLogsOutAndOpensLoginWithTheStoredPhone() {
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        AppConfig.setPhone("13800000001");
        AppConfig.setCountryCode("+86");
        AppConfig.setMsisdn("+8613800000001");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.changeAccount));

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra("phone"));
        // Logging out empties the stored user id, and the home screen finishes after opening
        // login.
        assertEquals("", AppConfig.userId);
        assertTrue(home.isFinishing());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen built from that intent shows the stored country code "+86" as "86",
        // without the plus.
        assertEquals("86", ((android.widget.EditText) screen.findViewById(R.id.country_code)).getText().toString());
    }

    @Test
    public void exitAsksThenClosesTheHomeScreen() {
        MarketActivity home = Robolectric.buildActivity(MarketActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.exit));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the exit; idling runs the close that the click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // The exit also clears AppExitHelper's reference to the host activity.
        assertNull(AppExitHelper.hostActivity);
    }
}
