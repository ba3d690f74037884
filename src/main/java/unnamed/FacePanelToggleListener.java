package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class FacePanelToggleListener
  implements View.OnClickListener
{
  final TrendsDetailActivity activity;

  public FacePanelToggleListener(TrendsDetailActivity trendsdetailactivity)
  {
    activity = trendsdetailactivity;
  }

  public void onClick(View v)
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
    // Switches between the emoticon panel and the keyboard (8 is View.GONE, 0 is View.VISIBLE),
    // swapping the button icon with each state.
    if (TrendsDetailActivity.getFacePanel(activity).getVisibility() == 8)
    {
      localInputMethodManager.hideSoftInputFromWindow(TrendsDetailActivity.getCommentInput(activity).getWindowToken(), 0);
      TrendsDetailActivity.getFacePanel(activity).setVisibility(0);
      TrendsDetailActivity.getFaceButton(activity).setImageResource(R.drawable.trends_publish_keyboard_selector);
    }
    else
    {
      // Flag 2 is HIDE_NOT_ALWAYS. This toggle brings back the keyboard that was hidden when the
      // panel opened.
      localInputMethodManager.toggleSoftInput(0, 2);
      TrendsDetailActivity.getFacePanel(activity).setVisibility(8);
      TrendsDetailActivity.getFaceButton(activity).setImageResource(R.drawable.im_chat_faces);
    }
  }
}
