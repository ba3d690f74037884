/*
 * Shows one image file full screen, loaded from the path in the launching intent, with an optional
 * title from the same intent. onCreate wires the two buttons and the title, then setupImageView
 * decodes the file; an empty path, a missing file, a null decode or an OutOfMemoryError each log
 * and finish the activity, and the last two also show a toast. The back button closes the screen,
 * and the other button opens a confirmation dialog whose positive button is handled by
 * CancelDialogListener. The decoded bitmap is recycled in onDestroy.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.File;

import unnamed.CancelDialogListener;
import unnamed.ImageUtil;

/**
 *
 * <Open image  activity>
 *
 */
public class OriginImageActivity extends AppStoreActivity implements View.OnClickListener{

    /**
     * Read from the INTENT_PATH extra in setupImageView; it is null or empty when the launcher did
     * not supply one.
     */
    private  String imagePath;

    /**
     * The bitmap currently shown; this activity recycles it in releaseTempResources, so nothing
     * may draw it after onDestroy.
     */
    private  Bitmap bitmap;

    private  Button backButton;

    private Button deleteButton;

    private TextView titleView;

    /**
     * <Description>Intent params key: the title of image's preview window
     */
    public static final String INTENT_TITLE = "title";

    /**
     * <Description>Intent params key, the path of image
     */
    public static final String INTENT_PATH = "path";

    private static final String TAG = "OriginImageActivity";

    /**
     * <Description>Intent params key, the position of image
     */
    public static final String INTENT_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_origin_image);
        backButton = (Button) findViewById( R.id.trends_back );
        backButton.setOnClickListener(this);
        deleteButton = (Button) findViewById( R.id.trends_delete );
        deleteButton.setOnClickListener(this);
        titleView = (TextView) findViewById( R.id.trends_origin_title );
        // The title extra is optional; when it is missing or empty, the title view keeps the text
        // from the layout.
        String title = getIntent().getStringExtra(INTENT_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Runs last because it may call finish(); onCreate still returns normally, and the
        // activity is torn down afterwards.
        setupImageView();
    }

    private void setupImageView() {
        ImageView context = (ImageView) findViewById(R.id.trends_origin_iv);
        imagePath = getIntent().getStringExtra(INTENT_PATH);
        if (TextUtils.isEmpty(imagePath)) {
            Log.e(TAG, "[setupImageView]:image path is null.");
            finish();
        } else if (!new File(imagePath).exists()) {
            Log.e(TAG, "[setupImageView]:image file is not exits.");
            finish();
        } else {
            try {
                // Recycles any previously decoded bitmap before decoding again; on the first call
                // bitmap is null, so only the GC request runs.
                releaseTempResources();
                bitmap = ImageUtil.decodeSampledFile(imagePath);
                if (bitmap == null) {
                    Log.e(TAG, "[setupImageView]:image bitmap is null");
                    Toast.makeText(this,
                            getResources().getString(R.string.publishblog_load_pic_fail),
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    context.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.e(TAG, "[setupImageView()]:outofMemoryError");
                Toast.makeText(this,
                        getResources().getString(R.string.publishblog_load_pic_fail),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are re-read from resources each time the activity comes to the foreground, not
        // only once in onCreate.
        setupViewI18N();
    }

    private void setupViewI18N() {
        backButton.setText(getResources().getString(R.string.publishblog_origin_back));
        deleteButton.setText(getResources().getString(R.string.publishblog_origin_delete));
        TextView imagePreview = (TextView) findViewById(R.id.trends_origin_image_preview);
        imagePreview.setText(getResources().getString(
                R.string.publishblog_fast_camera_tv_review));
    }

    @Override
    public void onClick(View v) {
        // Only the back and delete buttons register this listener, so any other view here is the
        // delete button.
        if (v == backButton) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.publishblog_dialog_mes);
            builder.setTitle(R.string.publishblog_dialog_title);
            // A null listener means the cancel button just dismisses the dialog.
            builder.setNegativeButton(R.string.alert_dialog_cancel, null);
            builder.setPositiveButton(R.string.ok, new CancelDialogListener(this));
            AlertDialog message = builder.create();
            message.show();
        }
    }


    private void releaseTempResources() {
        // The isRecycled check keeps a second release, such as in onDestroy after an earlier
        // reload, from recycling the same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTempResources();
    }
}
