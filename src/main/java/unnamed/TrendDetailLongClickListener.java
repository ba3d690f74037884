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
 * comment menu. TrendDetailMenuClickListener reads the fields directly.
 */
public class TrendDetailLongClickListener implements View.OnLongClickListener
{
  Context context;
  String text;
  String imageUrl;
  List pictures;
  String blogContent;
  String blogId;
  private int mode;

  public TrendDetailLongClickListener(Context context, String text, String imageUrl, List pictures, String blogContent, String blogId, int mode)
  {
    this.context = context;
    this.text = text;
    this.imageUrl = imageUrl;
    this.pictures = pictures;
    this.blogContent = blogContent;
    this.blogId = blogId;
    this.mode = mode;
  }

  /**
   * Adds a file Uri for the picture's cached copy. Empty URLs and pictures not yet on disk are
   * skipped, so the list can end up shorter than the input.
   */
  private static void addImageUri(String pictureUrl, ArrayList<Uri> uris)
  {
    if (TextUtils.isEmpty(pictureUrl))
    {
      Log.e("===TrendAndCommentOnLongClickListener===", "picurl is null......");
      return;
    }

    String picPath;
    // This must pick the same directory TrendImageLoader.load uses, or the cached file is not
    // found.
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      picPath = AppPaths.trendsImagesDir + new TrendImageLoader(pictureUrl, null, 0).getFileName();
    }
    else
    {
      picPath = CacheConfig.cacheDir + new TrendImageLoader(pictureUrl, null, 0).getFileName();
    }

    Log.e("===TrendAndCommentOnLongClickListener===", "image file path == " + picPath);

    File file = new File(picPath);
    if (file.exists())
      uris.add(Uri.fromFile(file));
  }

  /**
   * Single-picture form of addImageUri: EXTRA_STREAM is set only if the cached file exists.
   */
  private static void attachImage(String pictureUrl, Intent intent)
  {
    if (!TextUtils.isEmpty(pictureUrl))
    {
      String picPath;
      if ("mounted".equals(Environment.getExternalStorageState()))
      {
        picPath = AppPaths.trendsImagesDir + new TrendImageLoader(pictureUrl, null, 0).getFileName();
      }
      else
      {
        picPath = CacheConfig.cacheDir + new TrendImageLoader(pictureUrl, null, 0).getFileName();
      }

      File file = new File(picPath);
      if (file.exists())
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
    }
  }

  /**
   * Builds a share chooser. With no pictures it sends plain text, with one picture image/jpeg with
   * a single stream, and with more SEND_MULTIPLE with a Uri list. Each element must be an
   * AddressInfo whose country holds the picture URL.
   */
  public static void shareContent(Context context, String text, String blogContent, List pictures)
  {
    if (context == null)
    {
      Log.e("===TrendAndCommentOnLongClickListener===", "Error!!!!context is null....");
      return;
    }
    Intent intent = new Intent();
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.SUBJECT", "Sharing");
    intent.putExtra("android.intent.extra.TEXT", text);

    // blogContent never goes into EXTRA_TEXT; it travels only under the custom BLOG_CONTENT key.
    if (blogContent != null)
    {
      intent.putExtra("BLOG_CONTENT", blogContent);
    }

    if ((pictures == null) || (pictures.isEmpty()))
    {
      intent.setAction("android.intent.action.SEND");
    }
    else
    {
      // The text is repeated under subject and sms_body keys next to the standard extras.
      intent.putExtra("compose_mode", true);
      intent.putExtra("subject", "Sharing");
      intent.putExtra("sms_body", text);
      intent.setType("image/jpeg");
      if (pictures.size() > 1)
      {
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        ArrayList uris = new ArrayList();

        Iterator iterator = pictures.iterator();
        while (iterator.hasNext())
        {
          AddressInfo address = (AddressInfo)iterator.next();
          addImageUri(address.country, uris);
        }

        intent.putExtra("android.intent.extra.STREAM", uris);
      }
      else
      {
        intent.setAction("android.intent.action.SEND");
        // A null country is passed on as null; the multi-picture path passes it untrimmed.
        String country = ((AddressInfo)pictures.get(0)).country;
        attachImage(country == null ? null : country.trim(), intent);
      }
    }

    // A chooser is shown every time instead of a default target.
    Intent chooser = Intent.createChooser(intent, context.getString(R.string.trends_share));
    context.startActivity(chooser);
  }

  final void copyText()
  {
    ((ClipboardManager)this.context.getSystemService("clipboard")).setText(this.text);
  }

  /**
   * Returning true consumes the long press, so no click follows it.
   */
  public boolean onLongClick(View v)
  {
    Log.e("===TrendAndCommentOnLongClickListener===", "Fuck!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setInverseBackgroundForced(true);

    if (this.mode == 0)
      builder.setItems(R.array.trend_view_long_click_menu, new TrendDetailMenuClickListener(this));
    else
      builder.setItems(R.array.trend_comment_long_click_menu, new TrendDetailMenuClickListener(this));

    builder.show();
    return true;
  }
}
