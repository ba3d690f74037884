package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class FacePanelToggleListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public FacePanelToggleListener(TrendsDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
    // Switches between the emoticon panel and the keyboard, swapping the button icon with each state.
    if (TrendsDetailActivity.getFacePanel(activity).getVisibility() == View.GONE)
    {
      imm.hideSoftInputFromWindow(TrendsDetailActivity.getCommentInput(activity).getWindowToken(), 0);
      TrendsDetailActivity.getFacePanel(activity).setVisibility(View.VISIBLE);
      TrendsDetailActivity.getFaceButton(activity).setImageResource(R.drawable.trends_publish_keyboard_selector);
    }
    else
    {
      // This toggle brings back the keyboard that was hidden when the
      // panel opened.
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      TrendsDetailActivity.getFacePanel(activity).setVisibility(View.GONE);
      TrendsDetailActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces);
    }
  }
}
