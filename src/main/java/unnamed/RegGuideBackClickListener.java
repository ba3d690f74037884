package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegGuideActivity;

public class RegGuideBackClickListener
  implements View.OnClickListener
{
  final RegGuideActivity activity;

  public RegGuideBackClickListener(RegGuideActivity paramRegGuideActivity)
  {
    this.activity = paramRegGuideActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the guide screen and returns to the activity below it.
    this.activity.finish();
  }
}
