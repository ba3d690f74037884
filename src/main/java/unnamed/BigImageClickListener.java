/*
 * Opens the full-screen image viewer when a trend picture is tapped. The intent carries three
 * extras: the tapped picture's trimmed address, the activity's whole picture set, and the tapped
 * position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class BigImageClickListener
  implements View.OnClickListener
{

  final TrendsDetailActivity activity;
  final AddressInfo picture;
  /**
   * Position of this picture within the set that getPictures returns; the viewer receives it as
   * "index".
   */
  final int index;

  public BigImageClickListener(TrendsDetailActivity activity, AddressInfo picture, int index)
  {
    this.activity = activity;
    this.picture = picture;
    this.index = index;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent();
    intent.putExtra("ImageURI", picture.country.trim());
    intent.putExtra("picture", TrendsDetailActivity.getPictures(activity));
    intent.putExtra("index", index);
    intent.setClass(activity, BigImageActivity.class);
    activity.startActivity(intent);
  }


}
