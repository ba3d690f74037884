/*
 * Click handler that finishes the registration guide activity on each click, returning to the
 * screen below it.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.RegGuideActivity;

public class RegGuideBackClickListener
  implements View.OnClickListener
{
  final RegGuideActivity activity;

  public RegGuideBackClickListener(RegGuideActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
