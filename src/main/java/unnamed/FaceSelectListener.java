/*
 * Inserts a tapped emoticon's code into the multi-user chat input at the cursor. It hides the
 * emoticon panel and puts the face icon back on the panel button. It then renders the text again
 * as spans and places the cursor after the inserted code.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class FaceSelectListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public FaceSelectListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Only views tagged with an EmoticonItem react, and other taps are ignored.
        if (tag instanceof EmoticonItem) {
            EmoticonItem emoticonItem = (EmoticonItem) tag;
            MultiUserChatActivity.getFaceLayout(this.activity).setVisibility(View.GONE);
            MultiUserChatActivity.getFaceButton(this.activity).setImageResource(R.drawable.im_chat_faces_selector);
            String inputText = MultiUserChatActivity.getInputEdit(this.activity).getText().toString();
            int selectionEnd = MultiUserChatActivity.getInputEdit(this.activity).getSelectionEnd();
            String code = emoticonItem.code;
            String newText = EmojiSpanUtil.insertAt(inputText, selectionEnd, code);
            // The cursor goes just past the insertion. A 4-character code inserted at position 10
            // leaves the cursor at 14.
            int cursor = code.length() + selectionEnd;
            SpannableString spannable = EmojiSpanUtil.buildSpannable(newText);
            // setText replaces the whole input, so focus and the selection are set again
            // afterwards.
            MultiUserChatActivity.getInputEdit(this.activity).setText(spannable);
            MultiUserChatActivity.getInputEdit(this.activity).requestFocus();
            MultiUserChatActivity.getInputEdit(this.activity).setSelection(cursor);
        }
    }
}
