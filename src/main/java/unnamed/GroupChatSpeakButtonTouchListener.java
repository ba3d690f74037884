/*
 * Swaps the speak button's image during a press: the pressed image on touch down, the normal image
 * on touch up.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class GroupChatSpeakButtonTouchListener implements View.OnTouchListener {
	final GroupChatMessageActivity activity;
	
    public GroupChatSpeakButtonTouchListener(GroupChatMessageActivity activity) {
		this.activity=activity;
	}

	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView)v.findViewById(R.id.im_chat_speak);
		switch(event.getAction())
		{
		default:
			break;

		// 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; other actions, such as a move, leave
		// the image as it is.
		case 0:
			imageView.setImageResource(R.drawable.im_chat_speak_b);
			break;

		case 1:
			imageView.setImageResource(R.drawable.im_chat_speak);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
