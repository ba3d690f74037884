/*
 * Switches between the emoji panel and the soft keyboard. When the panel is gone, it hides the
 * keyboard, shows the panel and sets the face button to the keyboard icon. Otherwise it hides the
 * panel, toggles the keyboard and restores the faces icon.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

/**
 * 表情栏切换
 */
public class EmojiPanelToggleListener implements View.OnClickListener {
    final ChatMessageActivity activity;

    public EmojiPanelToggleListener(ChatMessageActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ChatMessageActivity.getFaceLayout(activity).getVisibility() == View.GONE) {
            // The keyboard is hidden using the input field's window token before the panel is
            // shown.
            imm.hideSoftInputFromWindow(ChatMessageActivity.getInputField(activity).getWindowToken(), 0);
            ChatMessageActivity.getFaceLayout(activity).setVisibility(View.VISIBLE);
            ChatMessageActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_keyboard_selector);
        } else {
            ChatMessageActivity.getFaceLayout(activity).setVisibility(View.GONE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            ChatMessageActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces_selector);
        }
    }
}
