/*
 * Hides the face panel when it is showing and restores the faces icon on the toggle button. A
 * click while the panel is hidden does nothing.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class HideFacesClickListener implements View.OnClickListener {
	final MultiUserChatActivity activity;
	public HideFacesClickListener(MultiUserChatActivity activity)
	{
		this.activity=activity;
	}
	public void onClick(View v) {
		if(MultiUserChatActivity.getFaceLayout(activity).getVisibility()==View.VISIBLE){
        	MultiUserChatActivity.getFaceLayout(activity).setVisibility(View.GONE); 
        	MultiUserChatActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces_selector);
        }		
	}
}
