/*
 * Opens the full-size image screen for a looked-up image, passing the path and its index and
 * waiting for a result under request code 4. An empty path, or a path whose file no longer exists,
 * shows a prompt toast instead.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.OriginImageActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.File;

public class OriginImageOpener implements LookupResultCallback {

    final PublishBlogActivity activity;
    
    public OriginImageOpener(PublishBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLookupResult(String path, int index) {
        if (TextUtils.isEmpty(path) || !(new File(path)).exists()) {
            Toast.makeText(activity, 
                    activity.getString(R.string.publishblog_origin_image_prompt),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity, OriginImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("position", index);
            // The publish activity receives the outcome under request code 4 in its result
            // handling.
            activity.startActivityForResult(intent, 4);
        }
    }
}
