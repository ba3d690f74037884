/*
 * Click listener that starts BigImageActivity from the trend detail screen. It builds the
 * "ImageURI", "picture" and "index" extras exactly as BigImageClickListener does.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.BigImageActivity;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class BigImageViewListener
  implements View.OnClickListener
{
final TrendsDetailActivity activity;
final AddressInfo picture;
final int index;

public BigImageViewListener(TrendsDetailActivity activity, AddressInfo picture, int index)
{
  this.activity = activity;
  this.picture = picture;
  this.index = index;
}

public void onClick(View v)
{
  Intent intent = new Intent();
  // The address is trimmed so that surrounding whitespace does not reach the viewer.
  intent.putExtra("ImageURI", picture.country.trim());
intent.putExtra("picture",TrendsDetailActivity.getPictures(activity));
  intent.putExtra("index", this.index);
  intent.setClass(activity, BigImageActivity.class);
  activity.startActivity(intent);
}
}
