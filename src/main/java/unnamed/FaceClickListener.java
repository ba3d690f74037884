/*
 * Handles a tap on an emoticon. It closes the emoticon panel, restores the face button icon and
 * inserts the emoticon's text at the input cursor. It then re-renders the input as an emoji span
 * and places the cursor after the inserted text. Views with any other tag are ignored.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class FaceClickListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public FaceClickListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        int selectionEnd;
        Object tag = view.getTag();
        if (tag instanceof EmoticonItem) {
            EmoticonItem emoticonItem = (EmoticonItem) tag;
            GroupChatMessageActivity.getFaceLayout(this.activity).setVisibility(View.GONE);
            GroupChatMessageActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_faces_selector);
            String inputText = GroupChatMessageActivity.getInputView(this.activity).getText().toString();
            // The cursor is read before setText, which replaces the text. getSelectionEnd can
            // return -1 when the field has no selection, and that value reaches insertAt.
            int cursor = GroupChatMessageActivity.getInputView(this.activity).getSelectionEnd();
            String emoticonText = emoticonItem.text;
            // Insert the emoticon text at the cursor and move the cursor after it
            inputText = EmojiSpanUtil.insertAt(inputText, cursor, emoticonText);
            // Example: with the cursor at 2 and a four-character emoticon text, the cursor ends at
            // 6.
            selectionEnd = emoticonText.length() + cursor;
            SpannableString spannable = EmojiSpanUtil.buildSpannable(inputText);
            GroupChatMessageActivity.getInputView(this.activity).setText(spannable);
            GroupChatMessageActivity.getInputView(this.activity).requestFocus();
            GroupChatMessageActivity.getInputView(this.activity).setSelection(selectionEnd);
        }
    }
}
