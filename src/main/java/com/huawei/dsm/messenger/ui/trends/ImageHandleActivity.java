/*
 * Opens the camera when the screen is first created, and the camera's result decides what happens
 * next. A cancel closes the screen, and a photo that cannot be decoded is reported through handler
 * code 3. Otherwise code 6 shows the photo while ResolveAddressTask looks up its place on its own
 * thread. The handler and helper tasks reach the bitmap, views and gpsAddress through the static
 * accessors. Rotate replaces the bitmap with a turned copy. Publish saves the bitmap to a
 * temporary file and passes its file URI, with the address as #address# text, to
 * PublishBlogActivity.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.IOException;

import unnamed.GeocodeLocationListener;
import unnamed.ImageHandle;
import unnamed.ImageHandleMessageHandler;
import unnamed.LocationFetcher;
import unnamed.ResolveAddressTask;

/**
 * Quick camera (camera key, action ...trends.fastcamear): takes a photo at once, shows it with
 * the place it was taken, lets the user turn it and tag the place, and hands it to the publish
 * screen as a shared picture.
 */
public class ImageHandleActivity extends AppStoreActivity implements View.OnClickListener {

    /** Request code of the camera. */
    static final int REQUEST_CAPTURE = 1;

    /**
     * Null until a photo has been decoded; rotate and publish do nothing while it is null.
     */
    private Bitmap bitmap;

    private ImageView imageView;

    private Button positionButton;

    /** Address of the place found for the photo; null until one is found. */
    private String gpsAddress;

    public Handler mHandler = new ImageHandleMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_handle);
        imageView = (ImageView) findViewById(R.id.image_handle_picture);
        positionButton = (Button) findViewById(R.id.image_handle_position);
        positionButton.setOnClickListener(this);
        findViewById(R.id.image_handle_rotate).setOnClickListener(this);
        findViewById(R.id.image_handle_publish).setOnClickListener(this);
        // The camera opens only on a fresh start, so recreating the activity with saved state does
        // not launch it again.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Any result other than OK, including a cancelled capture, closes the screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // onCreateDialog ignores the id and always builds the wait dialog.
        showDialog(0);
        // Running out of memory while decoding a large photo is treated the same as a photo that
        // could not be read.
        try {
            bitmap = ImageHandle.getBitmapFromIntent(this, data, null);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // The dialog is removed before the error code is posted, so it does not stay on screen
            // over the failure.
            removeDialog(0);
            mHandler.sendEmptyMessage(3);
            return;
        }
        // Code 6 shows the photo and closes the dialog; the place is looked up meanwhile.
        mHandler.sendEmptyMessage(6);
        // The address lookup runs on its own thread so the UI thread is not blocked.
        new Thread(new ResolveAddressTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_handle_position) {
            // A new location is requested, and the wait dialog is shown while
            // GeocodeLocationListener handles the answer.
            showDialog(0);
            LocationFetcher.getLocation(getApplicationContext(), new GeocodeLocationListener(this));
        } else if (id == R.id.image_handle_rotate) {
            if (bitmap != null) {
                // Each tap turns the picture by another 90 degrees, so four taps bring it back to
                // the start.
                bitmap = ImageHandle.rotateBitmap(bitmap, 90);
                imageView.setImageBitmap(bitmap);
            }
        } else if (id == R.id.image_handle_publish) {
            publish();
        }
    }

    /** Shares the photo, and its place as a #topic#, with the publish screen. */
    private void publish() {
        if (bitmap == null) {
            return;
        }
        String path;
        try {
            // The bitmap is written to a temporary file because the publish screen takes a file
            // URI rather than a bitmap. A write failure is reported as an unavailable SD card.
            path = ImageHandle.saveBitmapToTempFile(bitmap);
        } catch (IOException e) {
            showToast(this, R.string.sd_Unavailable);
            return;
        }
        Intent intent = new Intent(this, PublishBlogActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        if (!TextUtils.isEmpty(gpsAddress)) {
            // An address such as "Main St" goes out as "#Main St#". A null or empty address adds
            // no text.
            intent.putExtra(Intent.EXTRA_TEXT, "#" + gpsAddress + "#");
        }
        startActivity(intent);
        // The screen closes, so going back from the publish screen skips it.
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.reg_wait));
        return dialog;
    }

    public static Bitmap getBitmap(ImageHandleActivity activity) {
        return activity.bitmap;
    }

    public static ImageView getImageView(ImageHandleActivity activity) {
        return activity.imageView;
    }

    public static Button getPositionButton(ImageHandleActivity activity) {
        return activity.positionButton;
    }

    public static void setGpsAddress(ImageHandleActivity activity, String address) {
        activity.gpsAddress = address;
    }

    public static void showToast(ImageHandleActivity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
