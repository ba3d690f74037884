/*
 * Turns comment and removal results, keyed by message code, into toasts and follow-up actions on
 * the trend detail screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class TrendActionHandler extends Handler
{
  final TrendsDetailActivity activity;

  public TrendActionHandler(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Codes 3 and 28 are comment failures, 4 is comment success, 10 is removal success and 11 is
    // removal failure; any other code is ignored.
    switch (msg.what)
    {
    default:
      return;
    case 11:
      Toast.makeText(activity, R.string.remove_failed, Toast.LENGTH_LONG).show();
      return;
    case 4:
      Toast.makeText(activity, activity.getResources().getText(R.string.publishblog_prompt_suc_comment), Toast.LENGTH_LONG).show();
      // After a successful comment, the comments are reloaded so the new one appears.
      TrendsDetailActivity.refreshComments(activity);
      return;
    case 28:
      Toast.makeText(activity, activity.getResources().getText(R.string.comment_blog_fail_not_exits), Toast.LENGTH_LONG).show();
      return;
    case 3:
      Toast.makeText(activity, activity.getResources().getText(R.string.prompt_comment_blog_fail), Toast.LENGTH_LONG).show();
      return;
    case 10:
      Toast.makeText(activity, R.string.remove_success, Toast.LENGTH_LONG).show();

      // The removed trend's screen closes, and the shared trends list, if one exists, reloads so
      // the trend drops out.
      activity.finish();
      if (TrendsAdapter2.getInstance() != null)
        TrendsAdapter2.getInstance().reload();
    }
  }
}
