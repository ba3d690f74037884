package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class EmojiInsertListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public EmojiInsertListener(TrendsDetailActivity trendsdetailactivity)
  {
    activity = trendsdetailactivity;
  }

  /**
   * Only views tagged with an EmoticonItem insert anything.
   */
  public void onClick(View v)
  {
    Object obj = v.getTag();
    if (obj instanceof EmoticonItem)
    {
      EmoticonItem emoticonitem = (EmoticonItem)obj;
      String s = TrendsDetailActivity.getCommentInput(activity).getText().toString();
      int i = TrendsDetailActivity.getCommentInput(activity).getSelectionEnd();
      String s1 = emoticonitem.text;
      // The emoticon text goes in at the caret, and the whole field is then rebuilt as a
      // spannable.
      String s2 = EmojiSpanUtil.insertAt(s, i, s1);
      // The caret goes right after the insert, e.g. caret 4 plus a 3-character code gives 7. It is
      // computed before setText resets the selection.
      int j = i + s1.length();
      SpannableString spannablestring = EmojiSpanUtil.buildSpannable(s2);
      TrendsDetailActivity.getCommentInput(activity).setText(spannablestring);
      TrendsDetailActivity.getCommentInput(activity).requestFocus();
      TrendsDetailActivity.getCommentInput(activity).setSelection(j);
    }
  }
}
