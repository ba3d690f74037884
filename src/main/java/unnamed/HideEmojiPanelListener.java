/*
 * Hides the emoji panel and resets the face button to the faces icon, but only when the panel is
 * visible; otherwise a click does nothing. Unlike EmojiPanelToggleListener, it never touches the
 * keyboard.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 隐藏表情栏
 */
public class HideEmojiPanelListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public HideEmojiPanelListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (ChatMessageActivity.getFaceLayout(activity).getVisibility() == View.VISIBLE) {
            ChatMessageActivity.getFaceLayout(activity).setVisibility(View.GONE);
            ChatMessageActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces_selector);
        }
    }
}
