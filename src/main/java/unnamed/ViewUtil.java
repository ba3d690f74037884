/*
 * Decodes image files into bitmaps no larger than a target. It first reads only the file's size,
 * then subsamples while decoding, then scales to the exact size. It also builds settings views
 * whose listeners report choices. The color picker's current ARGB value lives in the root view's
 * tag: each channel listener rewrites one byte of it and then passes the whole value to the
 * callback. Smaller helpers send a tap to the nearest view and close streams without throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.setting.ColorSelecter;

import java.io.Closeable;
import java.io.IOException;

public class ViewUtil {
  // 缩小到指定大小
  public static Bitmap decodeBitmapScaled(String str, float expectedWidth, float expectedHeight) {

    // Returns the bitmap scaled down so both sides fit the expected size, keeping the aspect
    // ratio, or at full size when it already fits. Returns null if the file cannot be decoded or
    // memory runs out. The first decode fills only outWidth and outHeight.
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    BitmapFactory.decodeFile(str, opts);
    float scaleX = 0;
    float scaleY = 0;
    // 图片的bitmap宽度和高度都小于要显示的的宽度和高度，那么就不需要缩略处理
    if (opts.outWidth > expectedWidth || opts.outHeight > expectedHeight) {
      // 获得bitmap的宽度和高度与希望要显示的图片宽度和高度的倍数关系
      scaleX = opts.outWidth / expectedWidth;
      scaleY = opts.outHeight / expectedHeight;
      // The larger ratio wins so both sides fit; for example, 4000x3000 into 800x800 gives ratios
      // 5 and 3.75, scale 5 and target 800x600.
      scaleX = scaleY = Math.max(scaleX, scaleY);

      // Subsampling is used only for factors above 2. The decoder may use a smaller power of two,
      // so createScaledBitmap below still brings the result to the exact target.
      if (scaleX > 2.0f)
        opts.inSampleSize = (int) scaleX;
      // outWidth and outHeight hold the target size, which is then copied into scaleX and scaleY;
      // from here on those two mean pixels, not ratios.
      opts.outWidth = (int) (opts.outWidth / scaleX);
      opts.outHeight = (int) (opts.outHeight / scaleY);
      scaleX = opts.outWidth;
      scaleY = opts.outHeight;
    }

    opts.inJustDecodeBounds = false;
    Bitmap dest = null;
    try {
      dest = BitmapFactory.decodeFile(str, opts);
      // scaleX and scaleY stay 0 when the image already fits, so in that case the decoded bitmap
      // is returned unscaled.
      if (dest != null && scaleX != 0 && scaleY != 0) {
        dest = Bitmap.createScaledBitmap(dest, (int) scaleX, (int) scaleY, false);
      }
    } catch (OutOfMemoryError e) {
      Log.e("ViewUtil", "Got an error, when decoding image file. ->" + e);
    }
    return dest;
  }

  // 缩小到边长不超过 size 的版本
  public static Bitmap decodeBitmapFit(String str, int size) {
    // Works like decodeBitmapScaled but limits only the longer side: that side becomes size and
    // the other side is scaled by the same factor. The result has its density set. Returns null on
    // a failed decode or out of memory.
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(str, opts);
    float desamplesize = 1;
    int expectedHeight;
    int expectedWidth;
    if (opts.outWidth > size || opts.outHeight > size) {
      if (opts.outWidth > opts.outHeight) {
        // For example, 1200x800 with size 400 gives factor 3.0, target 400x266 (266.67 truncated)
        // and inSampleSize 3.
        desamplesize = (float) opts.outWidth / size;
        expectedWidth = size;
        expectedHeight = (int) (opts.outHeight / desamplesize);
      } else {
        desamplesize = (float) opts.outHeight / size;
        expectedHeight = size;
        expectedWidth = (int) (opts.outWidth / desamplesize);
      }
      // Here a factor of exactly 2 already subsamples, while decodeBitmapScaled needs more than 2.
      if (desamplesize >= 2.0f)
        opts.inSampleSize = (int) desamplesize;
      opts.outWidth = expectedWidth;
      opts.outHeight = expectedHeight;
    }
    // When nothing was scaled these are the original sizes, so createScaledBitmap below is asked
    // for the same size.
    expectedWidth = opts.outWidth;
    expectedHeight = opts.outHeight;
    opts.inJustDecodeBounds = false;
    opts.inPurgeable = true;
    opts.inInputShareable = true;
    Bitmap dest = null;
    try {
      Bitmap source = BitmapFactory.decodeFile(str, opts);
      if (source != null && expectedWidth != 0 && expectedHeight != 0) {
        // The sampled bitmap is at least the target size because the sample factor is rounded
        // down, so this scales it to the exact target.
        dest = Bitmap.createScaledBitmap(source, expectedWidth, expectedHeight, false);
        // 启动自动缩放
        dest.setDensity(DsmApp.getDensity());
        // createScaledBitmap hands back the source itself when the size is unchanged
        if (dest != source) {
          source.recycle();
        }
      }
    } catch (OutOfMemoryError e) {
      Log.e("ViewUtil", "Got an error, when decode image file. ->" + e);
    }
    return dest;
  }

  /**
   * Reads only the file's header, so the returned options carry outWidth, outHeight and
   * outMimeType without allocating pixels.
   */
  public static BitmapFactory.Options decodeBounds(String str) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(str, opts);
    return opts;
  }

  /**
   * The returned view's tag holds the full color as an Integer, which each slider updates;
   * callback may be null.
   */
  public static View createColorPicker(Context context, int color , ColorCallback callback) {
    LayoutInflater factory = LayoutInflater.from(context);
    final View colorPickerView = factory.inflate(R.layout.color_select, null);
    colorPickerView.setTag(color);
    ColorSelecter rgbSelect = (ColorSelecter) colorPickerView.findViewById(R.id.select_alpha);
    // Shifting then masking keeps the value in 0–255 even when the top bit is set; for example,
    // 0xFF000000 >> 24 is -1, which masks to 255.
    rgbSelect.setCurrentColor((color >> 24) & 0xFF);
    TextView colorSelAlphaValue = (TextView) colorPickerView.findViewById(R.id.value_alpha);
    colorSelAlphaValue.setText(((color >> 24) & 0xFF) * 100 / 255 + "%");
    // All four listeners share this view, so each one sees the others' changes through the tag.
    rgbSelect.setOnColorChangedListener(new AlphaColorListener( colorPickerView , callback));

    rgbSelect = (ColorSelecter) colorPickerView.findViewById(R.id.select_red);
    rgbSelect.setCurrentColor((color >> 16) & 0xFF);
    colorSelAlphaValue = (TextView) colorPickerView.findViewById(R.id.value_red);
    colorSelAlphaValue.setText("" + ((color >> 16) & 0xFF));
    rgbSelect.setOnColorChangedListener(new RedColorListener( colorPickerView, callback ));

    rgbSelect = (ColorSelecter) colorPickerView.findViewById(R.id.select_green);
    rgbSelect.setCurrentColor((color >> 8) & 0xFF);
    colorSelAlphaValue = (TextView) colorPickerView.findViewById(R.id.value_green);
    colorSelAlphaValue.setText("" + ((color >> 8) & 0xFF));
    rgbSelect.setOnColorChangedListener(new GreenColorListener(colorPickerView, callback));

    rgbSelect = (ColorSelecter) colorPickerView.findViewById(R.id.select_blue);
    rgbSelect.setCurrentColor(color & 0xFF);
    colorSelAlphaValue = (TextView) colorPickerView.findViewById(R.id.value_blue);
    colorSelAlphaValue.setText("" + (color & 0xFF));
    rgbSelect.setOnColorChangedListener(new BlueColorListener(colorPickerView, callback));

    return colorPickerView;
  }

  /**
   * Each radio's tag holds its FontSize for FontRadioListener. The initial check is set before the
   * listeners are attached, so building the view never fires the callback. A size that matches
   * none of the buttons leaves all of them unchecked.
   */
  public static View createFontSettingView(Context context, FontSize size, FontSelectListener listener) {
    View fontSettingView = LayoutInflater.from(context).inflate(R.layout.font_setting, null);
    RadioButton largeFont = (RadioButton) fontSettingView.findViewById(R.id.font_l);
    largeFont.setChecked(size == FontSize.LARGE);
    largeFont.setTag(FontSize.LARGE);
    RadioButton normalFont = (RadioButton) fontSettingView.findViewById(R.id.font_n);
    normalFont.setChecked(size == FontSize.NORMAL);
    normalFont.setTag(FontSize.NORMAL);
    RadioButton smallFont = (RadioButton) fontSettingView.findViewById(R.id.font_s);
    smallFont.setChecked(size == FontSize.SMALL);
    smallFont.setTag(FontSize.SMALL);
    RadioButton[] radios = new RadioButton[] { largeFont, normalFont, smallFont };
    FontRadioListener checkListener = new FontRadioListener( radios , listener);
    largeFont.setOnCheckedChangeListener(checkListener);
    normalFont.setOnCheckedChangeListener(checkListener);
    smallFont.setOnCheckedChangeListener(checkListener);

    return fontSettingView;
  }
  
  /**
   * Clicks the view whose visible center is nearest to (x, y), but only if that distance is within
   * threshold; an empty array clicks nothing.
   */
  public static void clickNearestView(int x, int y, View[] items, int threshold) {
    Rect rect = new Rect();
    int distance, minDistance = -1;
    View nearest = null;
    for (View item : items) {
      item.getGlobalVisibleRect(rect);
      // This is the squared distance, compared below with threshold squared to avoid a square
      // root. For example, center (100,100) and tap (103,104) give 25, which is within threshold
      // 5.
      distance =
          (rect.centerX() - x) * (rect.centerX() - x) + (rect.centerY() - y)
              * (rect.centerY() - y);
      // -1 means no candidate yet; the strict comparison keeps the earlier view on a tie.
      if (minDistance == -1 || minDistance > distance) {
        minDistance = distance;
        nearest = item;
      }
    }
    if (nearest != null && minDistance <= threshold * threshold) {
      nearest.performClick();
    }
  }
  
  /**
   * Closes the stream if it is not null; an IOException is logged and not rethrown, so this can be
   * called from finally blocks.
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ioe) {
      Log.e("ViewUtil", ioe.toString());
    }
  }
}
