/*
 * Runs backup, restore and two-way sync against the StandIn server and Robolectric's contacts
 * provider. Before the activity is built, setUp resets the server and creates an account. It then
 * copies the account's user ID and service token into AppConfig and LoginInfo, so the screen acts
 * as that user. addStarredContact writes a starred raw contact with name and mobile-number data
 * rows, and runAndWait taps an entry, confirms its dialog and polls until a condition holds.
 * phoneNumbers reads the provider back, while server-side cards are read through StandIn.control
 * queries.
 */
package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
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
import standin.device.DeviceStandIn;
import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.ConfigManager;
import unnamed.LoginInfo;

/** Backing up, restoring and syncing the contacts with the SyncML server from the settings' backup screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupRecoverActivityTest {
    /**
     * User ID the server returned for this test's account; every server-side contacts query is
     * keyed by it.
     */
    private String userId;
    private ContentResolver contacts;
    private BackupRecoverActivity activity;

    @BeforeClass
    public static void startServer() {
        // Started once per class; setUp resets it before each test so no contacts carry over
        // between tests.
        StandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        StandIn.control("reset");
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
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
        // Each seeded contact is starred, matching what the backup tests expect to be uploaded.
        raw.put(RawContacts.STARRED, 1);
        // parseId takes the new raw contact's row ID from the returned URI; the name and phone
        // data rows below are linked to the contact through it.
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

    /** The numbers of the live contacts' phone rows, one line each. */
    private String phoneNumbers() {
        StringBuilder numbers = new StringBuilder();
        // Only rows of the phone MIME type are read, so name rows are not counted. With no
        // contacts the result is the empty string, as asserted after deletion.
        Cursor c = contacts.query(Data.CONTENT_URI, new String[] {Phone.NUMBER}, Data.MIMETYPE + "=?",
                new String[] {Phone.CONTENT_ITEM_TYPE}, null);
        while (c.moveToNext()) {
            numbers.append(c.getString(0)).append('\n');
        }
        c.close();
        return numbers.toString();
    }

    /** Taps an entry, confirms its dialog and waits (at most 30 s) until done says so. */
    private void runAndWait(int entry, java.util.concurrent.Callable<Boolean> done) throws Exception {
        activity.findViewById(entry).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deadline uses wall-clock time because the work runs off the main thread. Each round
        // idles the main looper so results posted to the main thread are processed before the
        // condition is checked again.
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
        // Done only once the upload flag is cleared and the server already holds the second
        // number, so a partial upload cannot satisfy the wait.
        runAndWait(R.id.backup, () -> !AppPaths.isUploading
                && StandIn.control("contacts?account=" + userId).contains("13700000002"));
        String cards = StandIn.control("contacts?account=" + userId);
        // The stored card writes the family name before the given name, so Ann Lee appears as
        // Lee;Ann.
        assertTrue(cards, cards.contains("Lee;Ann"));
        assertTrue(cards, cards.contains("13912345678"));
    }

    @Test
    public void restoreBringsTheBackedUpContactsBack() throws Exception {
        addStarredContact("Ann", "Lee", "13912345678");
        runAndWait(R.id.backup, () -> !AppPaths.isUploading
                && StandIn.control("contacts?account=" + userId).contains("13912345678"));
        // Deleting every raw contact also removes their data rows, as the empty phoneNumbers check
        // confirms before restore starts.
        contacts.delete(RawContacts.CONTENT_URI, null, null);
        assertEquals("", phoneNumbers());
        runAndWait(R.id.recover, () -> !AppPaths.isUploading && phoneNumbers().contains("13912345678"));
        // Exactly one number comes back, so restore added the backed-up contact once and did not
        // duplicate it.
        assertEquals("13912345678\n", phoneNumbers());
        Cursor c = contacts.query(Data.CONTENT_URI, new String[] {StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME},
                Data.MIMETYPE + "=?", new String[] {StructuredName.CONTENT_ITEM_TYPE}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Ann Lee", c.getString(0) + " " + c.getString(1));
        c.close();
    }

    @Test
    public void twoWaySyncSendsNewContactsAndKeepsOneCopyOfEach() throws Exception {
        addStarredContact("Ann", "Lee", "13912345678");
        runAndWait(R.id.backup, () -> !AppPaths.isUploading
                && StandIn.control("contacts?account=" + userId).contains("13912345678"));
        // Added after the backup finished, so only the sync can carry this contact to the server.
        addStarredContact("Bo", "Chen", "13700000002");
        runAndWait(R.id.syncml, () -> !AppPaths.isUploading
                && StandIn.control("contacts?account=" + userId).contains("13700000002"));
        String cards = StandIn.control("contacts?account=" + userId);
        assertTrue(cards, cards.contains("Lee;Ann") && cards.contains("Chen;Bo"));
        // Both numbers appear exactly once locally, in insertion order, so the sync left one copy
        // of each contact.
        assertEquals("13912345678\n13700000002\n", phoneNumbers());
    }
}
