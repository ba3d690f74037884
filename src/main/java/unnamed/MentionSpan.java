/*
 * Clickable span for one mention: on click it looks the name up in the shared mention map and
 * opens the details for the number found.
 */
package unnamed;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

final class MentionSpan extends ClickableSpan {

  final Map mentions;
  final String mentionName;

  MentionSpan(Map mentions, String target) {
      this.mentions = mentions;
      this.mentionName = target;
  }

  @Override
  public void onClick(View view) {
      String target = (String)this.mentions.get(this.mentionName);
      // Missing or empty numbers do nothing; others are trimmed and given a leading "+", e.g. "
      // 12345" becomes "+12345".
      if(!TextUtils.isEmpty(target)) {
    	  target = target.trim();
          if(!target.startsWith("+")) {
        	  target = "+" + target;
          }
          FriendHelper.showFriendDetails(target, -1L);
      }
  }

  /**
   * Makes the text look like a link.
   */
  @Override
  public void updateDrawState(TextPaint tp) {
      tp.setColor(0xff0066cc);
      tp.setUnderlineText(false);
  }
}
