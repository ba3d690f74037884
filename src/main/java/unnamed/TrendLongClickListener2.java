package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Long-press menu for a trend or a comment. Mode 0 shows the trend menu; any other value shows the
 * comment menu. TrendMenuClickListener2 reads the fields directly.
 */
public class TrendLongClickListener2 implements View.OnLongClickListener
{
  Context context;
  String text;
  String imageUrl;
  List pictures;
  String blogContent;
  String blogId;
  private int mode;

  public TrendLongClickListener2(Context paramContext, String paramString1, String paramString2, List paramList, String paramString3, String paramString4, int paramInt)
  {
    this.context = paramContext;
    this.text = paramString1;
    this.imageUrl = paramString2;
    this.pictures = paramList;
    this.blogContent = paramString3;
    this.blogId = paramString4;
    this.mode = paramInt;
  }

  /**
   * Adds a file Uri for the picture's cached copy. Empty URLs and pictures not yet on disk are
   * skipped, so the list can end up shorter than the input.
   */
  private static void addImageUri(String paramString, ArrayList<Uri> paramArrayList)
  {
    if (TextUtils.isEmpty(paramString))
    {
      Log.e("===TrendAndCommentOnLongClickListener===", "picurl is null......");
      return;
    }

    String picPath;
    // This must pick the same directory TrendImageLoader.load uses, or the cached file is not
    // found.
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      picPath = AppPaths.trendsImagesDir + new TrendImageLoader(paramString, null, 0).getFileName();
    }
    else
    {
      picPath = CacheConfig.cacheDir + new TrendImageLoader(paramString, null, 0).getFileName();
    }

    Log.e("===TrendAndCommentOnLongClickListener===", "image file path == " + picPath);

    File localFile = new File(picPath);
    if (localFile.exists())
      paramArrayList.add(Uri.fromFile(localFile));
  }

  /**
   * Single-picture form of addImageUri: EXTRA_STREAM is set only if the cached file exists.
   */
  private static void attachImage(String paramString, Intent paramIntent)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      String picPath;
      if ("mounted".equals(Environment.getExternalStorageState()))
      {
        picPath = AppPaths.trendsImagesDir + new TrendImageLoader(paramString, null, 0).getFileName();
      }
      else
      {
        picPath = CacheConfig.cacheDir + new TrendImageLoader(paramString, null, 0).getFileName();
      }

      File localFile = new File(picPath);
      if (localFile.exists())
        paramIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(localFile));
    }
  }

  /**
   * Builds a share chooser. With no pictures it sends plain text, with one picture image/jpeg with
   * a single stream, and with more SEND_MULTIPLE with a Uri list. Each element must be an
   * AddressInfo whose country holds the picture URL.
   */
  public static void shareContent(Context paramContext, String paramString1, String paramString2, List paramList)
  {
    if (paramContext == null)
    {
      Log.e("===TrendAndCommentOnLongClickListener===", "Error!!!!context is null....");
      return;
    }
    Intent localIntent = new Intent();
    localIntent.setType("text/plain");
    localIntent.putExtra("android.intent.extra.SUBJECT", "Sharing");
    localIntent.putExtra("android.intent.extra.TEXT", paramString1);

    // paramString2 never goes into EXTRA_TEXT; it travels only under the custom BLOG_CONTENT key.
    if (paramString2 != null)
    {
      localIntent.putExtra("BLOG_CONTENT", paramString2);
    }

    if ((paramList == null) || (paramList.isEmpty()))
    {
      localIntent.setAction("android.intent.action.SEND");
    }
    else
    {
      // The text is repeated under subject and sms_body keys next to the standard extras.
      localIntent.putExtra("compose_mode", true);
      localIntent.putExtra("subject", "Sharing");
      localIntent.putExtra("sms_body", paramString1);
      localIntent.setType("image/jpeg");
      if (paramList.size() > 1)
      {
        localIntent.setAction("android.intent.action.SEND_MULTIPLE");
        ArrayList localArrayList = new ArrayList();

        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
          AddressInfo localAddressInfo = (AddressInfo)localIterator.next();
          addImageUri(localAddressInfo.country, localArrayList);
        }

        localIntent.putExtra("android.intent.extra.STREAM", localArrayList);
      }
      else
      {
        localIntent.setAction("android.intent.action.SEND");
        // A null country is passed on as null; the multi-picture path passes it untrimmed.
        String country = ((AddressInfo)paramList.get(0)).country;
        attachImage(country == null ? null : country.trim(), localIntent);
      }
    }

    // A chooser is shown every time instead of a default target.
    Intent localIntent1 = Intent.createChooser(localIntent, paramContext.getString(R.string.trends_share));
    paramContext.startActivity(localIntent1);
  }

  final void copyText()
  {
    ((ClipboardManager)this.context.getSystemService("clipboard")).setText(this.text);
  }

  /**
   * Returning true consumes the long press, so no click follows it.
   */
  public boolean onLongClick(View paramView)
  {
    Log.e("===TrendAndCommentOnLongClickListener===", "Fuck!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
    localBuilder.setInverseBackgroundForced(true);

    if (this.mode == 0)
      localBuilder.setItems(R.array.trend_view_long_click_menu, new TrendMenuClickListener2(this));
    else
      localBuilder.setItems(R.array.trend_comment_long_click_menu, new TrendMenuClickListener2(this));

    localBuilder.show();
    return true;
  }
}
