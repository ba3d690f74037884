/*
 * Inserts a tapped emoticon's code into the chat input at the cursor, hides the emoticon panel and
 * restores the face button icon. It then re-renders the whole input as a spannable so that codes
 * can be shown as images.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class FaceItemClickListener implements View.OnClickListener {
  final ChatMessageActivity activity;

  public FaceItemClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Object tag = view.getTag();
    // Views whose tag is not an EmoticonItem, including a null tag, are ignored.
    if (!(tag instanceof EmoticonItem))
      return;
    EmoticonItem emoticonitem = (EmoticonItem) tag;
    ChatMessageActivity.getFaceLayout(activity).setVisibility(View.GONE);
    ChatMessageActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces_selector);
    String inputText = (new StringBuilder()).append(ChatMessageActivity.getInputField(activity).getText()).toString();
    // The code goes in at the selection end, so a code of length 3 inserted at position 2 leaves
    // the cursor at 5.
    int start = ChatMessageActivity.getInputField(activity).getSelectionEnd();
    String content = emoticonitem.code;
    int endPos = start + content.length();
    String result = EmojiSpanUtil.insertAt(inputText, start, content);
    SpannableString spanString = EmojiSpanUtil.buildSpannable(result);
    // The field is rebuilt from plain text, so any spans it held are replaced by the ones
    // buildSpannable produces.
    ChatMessageActivity.getInputField(activity).setText(spanString);
    ChatMessageActivity.getInputField(activity).requestFocus();
    ChatMessageActivity.getInputField(activity).setSelection(endPos);
    return;
  }
}
