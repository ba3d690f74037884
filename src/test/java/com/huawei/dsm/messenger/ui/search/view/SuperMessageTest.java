/*
 * Checks the photo entry of the super-message grid. With external storage reported as mounted and
 * given block counts, the grid must hold six items, and tapping item 1 must start an image-capture
 * intent with an output Uri. A RESULT_OK reply with no data must then make the screen start the
 * contact picker with the "waka super message" action, carrying that same file as its stream
 * extra.
 */
package com.huawei.dsm.messenger.ui.search.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SuperMessageTest {

    /** "Photo": the camera is asked to write a file, which then goes to the contact picker. */
    @Test
    public void aTakenPhotoIsSentOnToTheContactPicker() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers non-zero block counts for the storage root, so space queries made while
        // preparing the photo file do not see an empty volume.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        SuperMessage screen = Robolectric.buildActivity(SuperMessage.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.app_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra("output");
        // The camera reply carries no data intent, so the screen must rely on the output Uri it
        // chose before starting the camera; the path comparison below checks exactly that.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectContactsActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("waka super message", send.getAction());
        assertEquals(photo.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
