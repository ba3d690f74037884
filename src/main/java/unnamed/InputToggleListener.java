/*
 * Switches the group chat between the emoticon panel and the soft keyboard on each tap. The
 * panel's visibility decides the direction, and the button icon shows which input the next tap
 * brings up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class InputToggleListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public InputToggleListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (GroupChatMessageActivity.getFaceLayout(this.activity).getVisibility() == View.GONE) {
            // The keyboard is hidden before the panel is shown, and the button then shows a
            // keyboard icon.
            inputMethodManager.hideSoftInputFromWindow(GroupChatMessageActivity.getInputView(this.activity).getWindowToken(), 0);
            GroupChatMessageActivity.getFaceLayout(this.activity).setVisibility(View.VISIBLE);
            GroupChatMessageActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_keyboard_selector);
            return;
        }
        // The panel is visible, so it is hidden and the keyboard toggled back. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        GroupChatMessageActivity.getFaceLayout(this.activity).setVisibility(View.GONE);
        inputMethodManager.toggleSoftInput(0, 2);
        GroupChatMessageActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_faces_selector);
    }
}
