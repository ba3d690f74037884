/*
 * Loads a friend's avatar off the main thread and shows it on the detail screen. doInBackground
 * passes its String[] parameters to fetchFriendInfo, and onPostExecute hands the resulting Bitmap
 * to showFriendInfo on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class FriendInfoLoadTask
  extends AsyncTask
{
  /**
   * Activity the avatar is loaded for and shown on; it has to be assigned before the task runs.
   */
  TrendsDetailActivity activity;

  protected Bitmap fetchFriendInfo(String[] numbers)
  {
    Bitmap avatar = null;
    Thread.currentThread().setName("Get friend info Thread in TrendsDetailActivity");
    Log.e("===TrendsDetailActivity===", "start getting friend info.......");
    if (numbers == null)
    {
      Log.e("===TrendsDetailActivity===", "There is no friend phone numbers !!!!!");
    }
    else
    {
      // Only the first number is used, and an empty one yields a null avatar.
      if (!TextUtils.isEmpty(numbers[0]))
      {
        avatar = TrendsDetailActivity.loadFriendAvatar(activity, numbers[0]);
      }

      Log.e("===TrendsDetailActivity===", "end getting friend info.......");
    }

    return avatar;
  }

  protected void showFriendInfo(Bitmap avatar)
  {
    super.onPostExecute(avatar);
    // A null result only logs a failure and leaves the avatar view as it was.
    if (avatar != null)
      TrendsDetailActivity.showFriendAvatar(activity, avatar);
    else
      Log.e("===TrendsDetailActivity===", "Get friend info faild!!!!!");
  }

  protected Object doInBackground(Object[] params)
  {
    return fetchFriendInfo((String[])params);
  }

  protected void onPostExecute(Object result)
  {
    showFriendInfo((Bitmap) result);
  }
}
