/*
 * Inserts a tapped emoticon's text into the comment input at the caret, then redisplays the whole
 * field as spannable text.
 */
package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class EmojiInsertListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public EmojiInsertListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    Object tag = v.getTag();
    // Views whose tag is not an EmoticonItem are ignored.
    if (tag instanceof EmoticonItem)
    {
      EmoticonItem emoticonitem = (EmoticonItem)tag;
      String inputText = TrendsDetailActivity.getCommentInput(activity).getText().toString();
      int cursor = TrendsDetailActivity.getCommentInput(activity).getSelectionEnd();
      String emoticonText = emoticonitem.text;
      String newText = EmojiSpanUtil.insertAt(inputText, cursor, emoticonText);
      // The caret moves past the inserted text: with the caret at 2 and emoticon text of length 4,
      // it lands at 6.
      int newCursor = cursor + emoticonText.length();
      SpannableString spannable = EmojiSpanUtil.buildSpannable(newText);
      // Replacing the whole text drops the old selection, so focus and caret are restored
      // afterwards.
      TrendsDetailActivity.getCommentInput(activity).setText(spannable);
      TrendsDetailActivity.getCommentInput(activity).requestFocus();
      TrendsDetailActivity.getCommentInput(activity).setSelection(newCursor);
    }
  }
}
