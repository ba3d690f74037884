/*
 * Shows a six-item grid of message types and forwards pictures or files returned by other
 * activities to SelectContactsActivity for sending. onCreate inflates the layout and calls
 * initViews, which fills items from the parallel labelIds and iconIds arrays and attaches the
 * adapter and the click listener made in the constructor. Camera capture goes through
 * launchCapture to startCamera, which keeps the target file in photoFile until onActivityResult
 * consumes it. Results are routed by request code: a camera result sends photoFile, while picture,
 * shooting and file results resolve a path from the returned URI and send that.
 */
package com.huawei.dsm.messenger.ui.search.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppExitHelper;
import unnamed.AppPaths;
import unnamed.CloseClickListener;
import unnamed.ImageUtil;
import unnamed.SuperMessageAdapter;
import unnamed.SuperMessageHolder;
import unnamed.SuperMessageItemListener;

public class SuperMessage extends AppStoreActivity
{
    private TextView titleView;
    private SuperMessageAdapter adapter;
    private GridView appGridView;
    private ArrayList items;
    private RelativeLayout background;
    // request codes, one per grid item
    private final int pictureRequest = 0;
    private final int photoRequest = 1;
    private final int paintingRequest = 2;
    private final int greetingCardsRequest = 3;
    private final int shootingRequest = 4;
    private final int fileRequest = 5;
    
    /**
     * buildItems reads labelIds and iconIds with the same index up to labelIds.length, so both
     * arrays must keep the same length and order or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] labelIds = new int[] {R.string.super_message_picture, 
            R.string.super_message_phote, R.string.super_message_painting, 
            R.string.super_message_greeting_cards, R.string.super_message_shooting, 
            R.string.super_message_file };
    private int[] iconIds = new int[] {R.drawable.super_message_item_pic2, 
            R.drawable.super_message_item_camera2,
            R.drawable.super_message_item_short_word2, R.drawable.super_message_item_card2,
            R.drawable.super_message_item_film2, R.drawable.super_message_item_file2 };
    /**
     * Set by startCamera and reset to null once the camera result is forwarded, so the same
     * capture is not sent again.
     */
    File photoFile;
    
    private AdapterView.OnItemClickListener itemClickListener;
    
    /**
     * These fields are set before onCreate runs, so the listener already exists when initViews
     * attaches it to the grid.
     */
    public SuperMessage()
    {
        items = new ArrayList();
        photoFile = null;
        itemClickListener = new SuperMessageItemListener(this);
    }
    
    private void initViews()
    {
        buildItems();
        
        final TextView textView = (TextView) findViewById(R.id.text);
        titleView = textView;
        textView.setTextColor(-7634056);
        textView.setTextSize(12.0F);
        
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new CloseClickListener(this));
        
        background = (RelativeLayout) findViewById(R.id.super_message_background);
        final String string = DsmApp.getContext().getResources().getConfiguration().locale
                .getLanguage();
        // A Chinese ("zh") language picks super_message_bg2; any other language gets the _en
        // background.
        if (Locale.CHINESE.toString().equals(string))
        {
            background.setBackgroundResource(R.drawable.super_message_bg2);
        }
        else
        {
            background.setBackgroundResource(R.drawable.super_message_bg2_en);
        }
        appGridView = (GridView) findViewById(R.id.app_gridview);
        adapter = new SuperMessageAdapter(items);
        appGridView.setAdapter(adapter);
        // A transparent selector removes the grid's default highlight when an item is pressed.
        appGridView.setSelector(new ColorDrawable(0));
        appGridView.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * Starts the camera capture on behalf of the given activity.
     * @param superMessage
     */
    public static void launchCapture(final SuperMessage superMessage)
    {
        superMessage.startCamera();
    }
    
    /**
     * Clearing first keeps repeated calls from doubling the list; each holder stores the icon id
     * in startPosition and the label id in endPosition, leaving six entries in array order.
     */
    private void buildItems()
    {
        if (items != null)
        {
            items.clear();
        }
        for (int i = 0; i < labelIds.length; i++)
        {
            final SuperMessageHolder holder = new SuperMessageHolder(this);
            holder.startPosition = iconIds[i];
            holder.endPosition = labelIds[i];
            
            items.add(holder);
        }
    }
    
    private void startCamera()
    {
        // The name is the current time in milliseconds plus ".jpg" under
        // AppPaths.captureImagesDir, so captures started in different milliseconds get distinct
        // files.
        photoFile = new File(AppPaths.captureImagesDir
                + Calendar.getInstance().getTimeInMillis() + ".jpg");
        ImageUtil
                .startCameraCapture(this, photoFile, photoRequest);
    }
    
    /**
     * Metrics come from AppExitHelper.hostActivity rather than this activity; when that is null
     * the new DisplayMetrics is never filled and densityDpi stays 0.
     */
    public int getWindowDensity()
    {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        if (AppExitHelper.hostActivity != null)
        {
            AppExitHelper.hostActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
        }
        return displayMetrics.densityDpi;
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // The camera writes into photoFile itself, so the path comes from that field
                // rather than from data; after this case, execution still continues to the data
                // checks below.
                case photoRequest:
                    if (photoFile != null)
                    {
                        final Intent lIntent = new Intent(this, SelectContactsActivity.class);
                        lIntent.setAction("waka super message");
                        lIntent.putExtra("android.intent.extra.STREAM",
                                Uri.parse("file://" + photoFile.getAbsolutePath()));
                        startActivity(lIntent);
                        Log.i("SuperMessage", "photo_path=" + photoFile.getAbsolutePath());
                        photoFile = null;
                    }
                    break;
            }
            
            // Without data there is nothing more to resolve; returning here also skips
            // super.onActivityResult.
            if (data == null)
            {
                return;
            }
            if (data.getData() == null)
            {
                // With no URI, the result may carry only a Bitmap in the "data" extra; if one
                // arrives while external storage is not mounted the user is told the SD card is
                // unavailable, and nothing is forwarded either way.
                final Bitmap localBitmap = (Bitmap) data.getParcelableExtra("data");
                if (localBitmap != null && !"mounted".equals(Environment.getExternalStorageState()))
                {
                    Toast.makeText(this, R.string.sd_Unavailable, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            else
            {
                String path = "";
                try
                {
                    Uri uri = data.getData();
                    // file: URIs already hold the path; any other scheme is resolved through
                    // ImageUtil.getRealPathFromUri.
                    if (uri.getScheme().equals("file"))
                    {
                        path = uri.getPath();
                    }
                    else
                    {
                        path = ImageUtil.getRealPathFromUri(
                                this, uri);
                    }
                    
                    Log.i("SuperMessage", "path=" + path);
                }
                catch (IllegalArgumentException e1)
                {
                    // An IllegalArgumentException while resolving the path is logged and the
                    // result is dropped.
                    Log.e("SuperMessage", e1.toString());
                    return;
                }
                // Only picture, shooting and file results are forwarded here; a photoRequest
                // result that also carries a URI resolves a path but starts nothing.
                switch (requestCode)
                {
                    case pictureRequest:
                    case shootingRequest:
                    case fileRequest:
                        // Same action and stream extra as the camera case, so
                        // SelectContactsActivity receives both kinds of result the same way.
                        Intent localIntent3 = new Intent(this, SelectContactsActivity.class);
                        localIntent3.setAction("waka super message");
                        localIntent3.putExtra("android.intent.extra.STREAM", Uri
                                .parse("file://" + path));
                        startActivity(localIntent3);
                }
            }
        }
        else if (resultCode == 2 && data != null)
        {
            // Result code 2 returns a "send_blessing" extra whose text is shown as a toast.
            Bundle bundle = data.getExtras();
            if (bundle != null)
            {
                Toast.makeText(this, bundle.getString("send_blessing"), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_message);
        initViews();
    }
    
    public void onLanguageChanaged()
    {
        // Reloading the title string and notifying the adapter makes the title and grid pick up
        // the current language's resources.
        titleView.setText(R.string.super_message_title);
        adapter.notifyDataSetChanged();
    }
    
    public void toastInfo()
    {
        Toast.makeText(this, R.string.prompt_unrealized, Toast.LENGTH_SHORT).show();
    }
}
