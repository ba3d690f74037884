/*
 * Handler that, on any message, asks its TrendImageLoader to decode and show the cached image on
 * this handler's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoadHandler extends Handler
{
  final TrendImageLoader loader;

  ImageLoadHandler(TrendImageLoader trendimageloader, Looper looper)
  {
    super(looper);
    loader = trendimageloader;
  }

  public void handleMessage(Message msg)
  {
    loader.showLocalImage();
  }
}
