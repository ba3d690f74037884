/*
 * Checks the full-size picture screen through its menu. A helper loads a small PNG through a
 * registered content URI, opens the screen with a view intent for it, taps the touch view and
 * picks a menu item. Item 0 saves the picture, checked by a success toast and one non-empty file
 * in the saved-images folder. Item 2 starts a contact picker and then a crop screen, both answered
 * in the order they were started, and ends with a success toast and a photo stored for the
 * contact.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.view.MotionEvent;

import com.huawei.dsm.messenger.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceStandIn;
import unnamed.AppPaths;
import unnamed.ContactUtil;

@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {

    /** The phone (with its SD card) shows a picture full size; a tap on it opens its menu, where item is picked. */
    private static BigImageActivity pickFromTheMenuOfAPicture(int item) throws Exception {
        DeviceStandIn.setUp(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30×20 bitmap compressed to PNG at quality 100 gives the bytes the screen will decode.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registering the stream with the shadow resolver makes an open of this URI read those PNG
        // bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(png.toByteArray()));

        BigImageActivity activity = Robolectric.buildActivity(BigImageActivity.class,
                new Intent(Intent.ACTION_VIEW, picture)).setup().get();
        TouchView view = BigImageActivity.getTouchView(activity);
        // Down and up at the same point, 50 ms apart, with no move in between, form a tap; the
        // menu it opens is then the latest dialog.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        return activity;
    }

    @Test
    public void aPictureShownFullSizeIsSavedFromItsMenu() throws Exception {
        BigImageActivity activity = pickFromTheMenuOfAPicture(0);

        // Waits up to about 10 s (500 rounds of 20 ms), idling the main looper each round so
        // results posted back from the save can run, and stops at the first toast.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(activity.getString(R.string.trends_save_succeed), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(AppPaths.savedImagesDir).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aPictureSetAsAContactsPhotoIsTheContactsAvatar() throws Exception {
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        BigImageActivity activity = pickFromTheMenuOfAPicture(2);
        // An empty raw contact supplies an id to return from the picker.
        long contact = ContentUris.parseId(contacts.insert(RawContacts.CONTENT_URI, new ContentValues()));
        // the contact picker answers Dora, then the crop screen answers the cropped picture
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, contact)));
        // Each getNextStartedActivityForResult call takes the next launch in order, so the first
        // answer goes to the picker and this one to the crop screen, whose bitmap comes in the
        // "data" extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

        assertEquals(activity.getString(R.string.trends_bigimage_save_operate_contact_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(ContactUtil.getInstance(activity).getContactPhoto(contact));
    }
}
