/*
 * Swaps the speak button's icon while it is pressed. Action 0 (ACTION_DOWN) shows the pressed
 * image and action 1 (ACTION_UP) the normal one.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatSpeakButtonTouchListener implements View.OnTouchListener {
    final MultiUserChatActivity activity;

    public MultiUserChatSpeakButtonTouchListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view.findViewById(R.id.im_chat_speak);
        switch (motionEvent.getAction()) {
            case 0:
                imageView.setImageResource(R.drawable.im_chat_speak_b);
                break;
            case 1:
                imageView.setImageResource(R.drawable.im_chat_speak);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run.
        return false;
    }
}
