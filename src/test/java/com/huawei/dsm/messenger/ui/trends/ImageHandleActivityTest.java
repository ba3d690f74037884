/*
 * Opens the image screen with the quick-camera action, answers the camera request it starts with
 * an in-memory bitmap, and then publishes. The test checks that the shown drawable wraps that very
 * bitmap. It also checks that publishing starts PublishBlogActivity with ACTION_SEND and a stream
 * URI to a non-empty file, and that the screen finishes.
 */
package com.huawei.dsm.messenger.ui.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ImageHandleActivityTest {

    @Test
    public void aQuickPhotoIsShownAndHandedToThePublisher() {
        // A mounted card with room, where the photo is kept for the publisher.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks in total, free and available for the storage root, so a
        // free-space check on the card finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ImageHandleActivity activity = Robolectric.buildActivity(ImageHandleActivity.class,
                new Intent("com.huawei.dsm.messenger.ui.trends.fastcamear")).setup().get();
        // The camera launch happens during setup, so it is the first started activity.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The bitmap travels in the "data" extra, where a camera result puts a small capture.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
        ImageView shown = (ImageView) activity.findViewById(R.id.image_handle_picture);
        // assertSame checks object identity, so a copied or rescaled bitmap would fail here.
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        activity.findViewById(R.id.image_handle_publish).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishBlogActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, publish.getAction());
        Uri picture = publish.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
        // The file behind the URI must already hold bytes when the publisher is started.
        assertTrue(new File(picture.getPath()).length() > 0);
        assertTrue(activity.isFinishing());
    }
}
