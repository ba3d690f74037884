/*
 * Image span that can open the full-size picture: init must supply the activity, path, position
 * and title before openOriginImage is called, which then starts OriginImageActivity for a result
 * or shows a prompt toast.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.UpdateAppearance;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.OriginImageActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.File;

/**
 * 
 * 带查看原图链接的ImageSpan
 * 
 */
public class OriginImageSpan extends ImageSpan implements UpdateAppearance{
	
	private PublishBlogActivity activity;
	private String path;
	private int position;
	private String title;
	
	public OriginImageSpan(Bitmap b) {
		super(b);
	}
	
	public void openOriginImage(View widget){
		// The viewer opens only for a non-empty path to an existing file; otherwise the user gets
		// the prompt string instead.
		if(!TextUtils.isEmpty(path) && new File(path).exists()){
			Intent intent = new Intent(widget.getContext(),OriginImageActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("position", position);
			intent.putExtra("title", title);
			// The result returns to the stored activity with request code 4, not to the widget's
			// context.
			activity.startActivityForResult(intent,4);
		}else{
			Toast.makeText(widget.getContext(), widget.getContext().getString(R.string.publishblog_origin_image_prompt), Toast.LENGTH_LONG).show();
		}
	}
	
	public void init(PublishBlogActivity activity, String path, int position, String title){
		this.activity = activity;
		this.path = path;
		this.position = position;
		this.title = title;
	}

}
