package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

/**
 * Inserts a tapped emoticon into the input box. Views whose tag is not an EmoticonItem are
 * ignored.
 */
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
            // Picking an emoticon closes the face panel and restores the face button icon.
            GroupChatMessageActivity.getFaceLayout(this.activity).setVisibility(8);
            GroupChatMessageActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_faces_selector);
            // toString drops existing spans, so the whole text is re-spanned below.
            String obj = GroupChatMessageActivity.getInputView(this.activity).getText().toString();
            int selectionEnd2 = GroupChatMessageActivity.getInputView(this.activity).getSelectionEnd();
            String str = emoticonItem.text;
            // Insert the emoticon text at the cursor and move the cursor after it
            obj = EmojiSpanUtil.insertAt(obj, selectionEnd2, str);
            // Example: cursor at 1 and emoticon text of length 3 puts the cursor at 4.
            selectionEnd = str.length() + selectionEnd2;
            SpannableString buildSpannable = EmojiSpanUtil.buildSpannable(obj);
            GroupChatMessageActivity.getInputView(this.activity).setText(buildSpannable);
            // Focus is requested before setting the selection so the cursor shows at the new
            // position.
            GroupChatMessageActivity.getInputView(this.activity).requestFocus();
            GroupChatMessageActivity.getInputView(this.activity).setSelection(selectionEnd);
        }
    }
}
