/*
 * Switches the chat input between the soft keyboard and the face panel, with the button icon
 * matching the other choice.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class ToggleInputClickListener implements View.OnClickListener {
	final MultiUserChatActivity activity;
	public ToggleInputClickListener(MultiUserChatActivity activity)
	{
		this.activity=activity;
	}
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// When the panel is hidden, the keyboard is hidden and the panel is shown. Otherwise the
		// panel is hidden, the keyboard is toggled back and the faces icon is restored.
		if(MultiUserChatActivity.getFaceLayout(activity).getVisibility()==View.GONE){				
			imm.hideSoftInputFromWindow(MultiUserChatActivity.getInputEdit(activity).getWindowToken(), 0); 
			MultiUserChatActivity.getFaceLayout(activity).setVisibility(View.VISIBLE);
			MultiUserChatActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_keyboard_selector);
		}
		else{
			MultiUserChatActivity.getFaceLayout(activity).setVisibility(View.GONE); 
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			MultiUserChatActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces_selector);
		}
		
	}
}
