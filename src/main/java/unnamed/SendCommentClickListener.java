/*
 * Posts the typed comment for the current trend, then resets the comment area.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class SendCommentClickListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public SendCommentClickListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    String s = TrendsDetailActivity.getCommentInput(activity).getText().toString().trim();
    // Whitespace-only input is dropped before any task is created.
    if (TextUtils.isEmpty(s))
      return;
    PublishBlogTask task = new PublishBlogTask();
    // The task reports its outcome through activity.mHandler; the owner number and trend id
    // identify the trend being commented on.
    task.prepareComment(activity.mHandler, TrendsDetailActivity.getOwnerNumber(activity), TrendsDetailActivity.getTrendId(activity), s);
    TaskManager.getInstance().runTaskB(task);
    // The input is cleared as soon as the task is scheduled, without waiting for the publish
    // result.
    TrendsDetailActivity.getCommentInput(activity).setText(null);
    InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
    inputmethodmanager.hideSoftInputFromWindow(TrendsDetailActivity.getCommentInput(activity).getWindowToken(), 0);
    // Hiding the panel and restoring the faces icon returns the input bar to the state
    // FacePanelToggleListener treats as closed.
    TrendsDetailActivity.getFacePanel(activity).setVisibility(View.GONE);
    TrendsDetailActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces);
  }
}
