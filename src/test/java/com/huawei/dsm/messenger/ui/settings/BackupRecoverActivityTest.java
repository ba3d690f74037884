package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.huawei.dsm.messenger.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;
import standin.device.ContactsProviderStandIn;
import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.ConfigManager;
import unnamed.LoginInfo;

/** Backing up the starred contacts to the SyncML server from the settings' backup screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecoverActivityTest {
    private String userId;
    private ContentResolver contacts;
    private BackupRecoverActivity activity;

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        StandIn.control("reset");
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        JSONObject account = new JSONObject(StandIn.control("account?account=8613800000001&password=secret1&nickName=Me"));
        userId = account.getString("userID");
        AppConfig.setUserId(userId);
        AppConfig.setCountryCode("+86");
        LoginInfo.serviceToken = account.getString("serviceToken");
        contacts = RuntimeEnvironment.getApplication().getContentResolver();
        activity = Robolectric.buildActivity(BackupRecoverActivity.class).setup().get();
        AppConfig.mainActivity = activity;
    }

    private void addStarredContact(String given, String family, String number) {
        ContentValues raw = new ContentValues();
        raw.put(RawContacts.STARRED, 1);
        long rawId = ContentUris.parseId(contacts.insert(RawContacts.CONTENT_URI, raw));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, rawId);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.GIVEN_NAME, given);
        name.put(StructuredName.FAMILY_NAME, family);
        contacts.insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, rawId);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        contacts.insert(Data.CONTENT_URI, phone);
    }

    /** Taps an entry, confirms its dialog and waits (at most 30 s) until done says so. */
    private void runAndWait(int entry, java.util.concurrent.Callable<Boolean> done) throws Exception {
        activity.findViewById(entry).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long until = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void starredContactsAreBackedUpToTheServer() throws Exception {
        addStarredContact("Ann", "Lee", "13912345678");
        addStarredContact("Bo", "Chen", "13700000002");
        runAndWait(R.id.backup, () -> !AppPaths.isUploading
                && StandIn.control("contacts?account=" + userId).contains("13700000002"));
        String cards = StandIn.control("contacts?account=" + userId);
        assertTrue(cards, cards.contains("Lee;Ann"));
        assertTrue(cards, cards.contains("13912345678"));
    }
}
