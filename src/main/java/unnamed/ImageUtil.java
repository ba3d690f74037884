/*
 * Bitmap helpers for decoding, collaging, saving and capturing images, plus an external-storage
 * check. Most decoders run two passes with one Options object. A bounds-only pass reads the source
 * size, an inSampleSize is chosen from it, and a second pass decodes; some then rescale to the
 * exact requested size. The collage builders resolve each file name against the trends images
 * directory when external storage is mounted, or the cache directory otherwise, and fill any empty
 * cells with the default avatar. Cell, gap and collage sizes are fixed from AppConfig.density when
 * the class first loads.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtil {

    /**
     * Pixel sizes are dp values times density. At density 2.0 a 4-grid cell is 44 px, the gap is 4
     * px, a 9-grid cell is 30 px and the collage is 100 px square.
     */
    private static final int thumbWidth = (int) (AppConfig.density * 22.0F);
    private static final int thumbHeight = (int) (AppConfig.density * 22.0F);
    private static final int gridGap = (int) (2.0F * AppConfig.density);
    private static final int smallThumbWidth = (int) (AppConfig.density * 15.0F);
    private static final int smallThumbHeight = (int) (AppConfig.density * 15.0F);
    private static final int collageSize = (int) (50.0F * AppConfig.density);
    
    /**
     * Returns a new bitmap. When the drawable's bitmap has a config it is copied through
     * createBitmap; otherwise the drawable is drawn at its intrinsic size onto a fresh ARGB_8888
     * bitmap.
     */
    public static Bitmap drawableToBitmap(BitmapDrawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }
        Bitmap bmp = drawable.getBitmap();
        // getConfig() returns null for pixel formats with no public Config, so those are
        // re-rendered through a Canvas instead of copied.
        if (null != bmp.getConfig()) {
            bitmap = Bitmap.createBitmap(bmp);
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Images under the area threshold, or whose shorter side is at most 480, decode whole. Larger
     * ones are subsampled by the integer part of shorterSide / 480. Any Throwable, including
     * OutOfMemoryError, is printed and gives null.
     */
    public static Bitmap decodeSampledFile(String realPath) {
        if (realPath == null) {
            Log.e("===ImageUtil===", "image path is null");
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            BitmapFactory.decodeFile(realPath, options);

            int source_width = options.outWidth;
            int source_height = options.outHeight;

            int convert_width = 0;
            int convert_height = 0;
            double rate = 0;
            
            // The threshold is 640 × 600 = 384,000 pixels, so a 600 × 600 image (360,000) is
            // decoded directly.
            if (source_width * source_height < 640 * 600) {
                bitmap = BitmapFactory.decodeFile(realPath);
                return bitmap;
            }

            // Scale so that the shorter side becomes 480 pixels
            if (source_width < source_height) {
                // Portrait example: 960 × 1440 gives rate 2.0 and a target of 480 × 720.
                rate = source_width / 480.0;
                if (rate > 1.0) {
                    convert_width = 480;
                    convert_height = (int) (source_height / rate);
                } else {
                    return BitmapFactory.decodeFile(realPath);
                }
            } else {
                // Landscape or square example: 2000 × 1000 gives rate 1000 / 480 ≈ 2.08, target
                // width (int)(2000 / 2.08) = 960 and height 480.
                rate = source_height / 480.0;
                if (rate > 1.0) {
                    convert_height = 480;
                    convert_width = (int) (source_width / rate);
                } else {
                    return BitmapFactory.decodeFile(realPath);
                }
            }

            BitmapFactory.Options final_options = new BitmapFactory.Options();

            // Truncating the rate gives the sample size, so 2.08 becomes 2 and the 2000 × 1000
            // example decodes to about 1000 × 500. BitmapFactory also rounds sample sizes down to
            // a power of two.
            final_options.inSampleSize = (int) rate;
            final_options.inJustDecodeBounds = false;
            final_options.outHeight = convert_height;
            final_options.outWidth = convert_width;
            // On older platforms these flags let the system reclaim pixel memory and keep a
            // reference to the input; newer platforms ignore them.
            final_options.inPurgeable = true;
            final_options.inInputShareable = true;

            // Gives the decoder a 64 KB scratch buffer.
            final_options.inTempStorage = new byte[64 * 1024];
            bitmap = BitmapFactory.decodeFile(realPath, final_options);

            // If the decode returned null, getWidth throws here and the catch below turns that
            // into a null result.
            Log.i("===ImageUtil===", "src_width:" + source_width + " src_height:" + source_height + " convert_widht:"
                    + bitmap.getWidth() + " convert_height:" + bitmap.getHeight());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Samples by the longer side's integer ratio to the request. If the decoded width differs from
     * reqWidth, the bitmap is stretched to exactly reqWidth × reqHeight. For a 400 × 400 request,
     * 1600 × 1200 samples by 4 and returns 400 × 300 unchanged. 1200 × 1600 decodes to 300 × 400
     * and is stretched to 400 × 400.
     */
    public static Bitmap decodeScaledToSize(String imagePath, int reqWidth, int reqHeight) {
        Bitmap result = null;

        if (TextUtils.isEmpty(imagePath)) {
            Log.e("===ImageUtil===", "Error!!localImagePath is null...");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        result = BitmapFactory.decodeFile(imagePath, options);

        if (options.outWidth > options.outHeight) {
            // reqWidth and reqHeight must be non-zero or this division throws. A ratio below 1 is
            // clamped to 1, so smaller images decode at full size.
            options.inSampleSize = options.outWidth / reqWidth;
            if (options.inSampleSize <= 0)
                options.inSampleSize = 1;

            options.outWidth = reqWidth;
            options.outHeight = options.outHeight / options.inSampleSize;
        } else {
            options.inSampleSize = options.outHeight / reqHeight;
            if (options.inSampleSize <= 0)
                options.inSampleSize = 1;

            options.outHeight = reqHeight;
            options.outWidth = options.outWidth / options.inSampleSize;
        }

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        result = BitmapFactory.decodeFile(imagePath, options);

        if (result != null) {
            int w = result.getWidth();
            if (w != reqWidth) {
                // recycle frees the intermediate pixels. The scaled copy is a separate bitmap
                // because its width differs.
                Bitmap newBmp = Bitmap.createScaledBitmap(result, reqWidth, reqHeight, true);
                result.recycle();
                result = newBmp;
            }
        }

        return result;
    }

    /**
     * Draws up to the first four decodable files into a 2 × 2 collage, one per cell in order,
     * skipping files that fail to decode. A null or empty list returns null.
     */
    public static Bitmap createFourGridImage(List pathList) {
        if (pathList == null || pathList.size() == 0)
            return null;

        int gridCount = 0;
        // ARGB_4444 uses half the memory of ARGB_8888. The white fill is what shows in the gaps
        // between cells.
        Bitmap collageBitmap = Bitmap.createBitmap(collageSize, collageSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(collageBitmap);
        canvas.drawRGB(255, 255, 255);

        for (int i = 0; i < pathList.size(); ++i) {
            String fileName = (String) pathList.get(i);

            // Each list entry is a bare file name; the directory depends on whether external
            // storage is currently mounted.
            String filePath = "mounted".equals(Environment.getExternalStorageState()) ? AppPaths.trendsImagesDir + fileName : CacheConfig.cacheDir + fileName;

            // The cell drawing stretches whatever size comes back to the thumbnail size, so the
            // returned dimensions only affect memory use.
            Bitmap bitmap = decodeFileBounded(filePath, thumbWidth, thumbHeight);

            if (bitmap != null) {
                drawFourGridCell(canvas, gridCount, bitmap);
                gridCount++;
            }

            if (4 == gridCount)
                break;
        }
        
        // Fill the remaining cells with the default picture
        if (gridCount < 4) {
        	// Pads from the last cell backwards: with one picture drawn, padding is 3 and cells 3,
        	// 2 and 1 get the avatar.
        	int padding = 4 - gridCount;
        	// Expects the default avatar to be a BitmapDrawable; any other drawable type throws
        	// ClassCastException.
        	Bitmap padBitmap = ((BitmapDrawable) AppComponents.getInstance().getAccountStore().getDefaultAvatar()).getBitmap();
        	for (int i = 1; i <= padding; ++i) {
        		drawFourGridCell(canvas, 4 - i, padBitmap);
        	}
        }

        return collageBitmap;
    }

    /**
     * Applies the same sampling and stretching rules as decodeScaledToSize to an encoded image
     * held in memory. Null or empty input returns null.
     */
    public static Bitmap decodeByteArrayScaled(byte[] imageBytes, int reqWidth, int reqHeight) {
        Bitmap result = null;

        if (imageBytes == null || imageBytes.length == 0) {
            Log.e("===ImageUtil===", "Error!!imageBytes is null...");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        result = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        if (options.outWidth > options.outHeight) {
            options.inSampleSize = options.outWidth / reqWidth;
            if (options.inSampleSize <= 0)
                options.inSampleSize = 1;

            options.outWidth = reqWidth;
            options.outHeight = options.outHeight / options.inSampleSize;
        } else {
            options.inSampleSize = options.outHeight / reqHeight;
            if (options.inSampleSize <= 0)
                options.inSampleSize = 1;

            options.outHeight = reqHeight;
            options.outWidth = options.outWidth / options.inSampleSize;
        }

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        result = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        if (result != null) {
            int w = result.getWidth();
            if (w != reqWidth) {
                Bitmap newBmp = Bitmap.createScaledBitmap(result, reqWidth, reqHeight, true);
                result.recycle();
                result = newBmp;
            }
        }

        return result;
    }

    /**
     * Queries the content resolver for the URI's "_data" column and returns the first row's value.
     * Returns null when the URI is null, the query gives no cursor, or the cursor has no rows.
     */
    public static String getRealPathFromUri(Context ctx, Uri uri) {
        String realPath = null;
        if (uri == null) {
            Log.e("===ImageUtil===", "error:uri is null");
            return realPath;
        }

        Cursor cursor = ctx.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex("_data");
                realPath = cursor.getString(column_index);
            }

            cursor.close();
        }

        return realPath;
    }
    
    /**
     * Shrinks bmp to fit within maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap scaleToFit(Bitmap bmp, int maxWidth, int maxHeight) {
    	// The smaller ratio keeps both sides within bounds: 800 × 400 into 200 × 200 gives scale
    	// 0.25 and 200 × 100. Small bitmaps are enlarged too: 100 × 50 gives scale 2 and 200 ×
    	// 100. Math.max keeps each side at least 1 pixel.
    	float scale = Math.min((float) maxWidth / bmp.getWidth(), (float) maxHeight / bmp.getHeight());
    	return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
    			Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }
    
    public static String saveBitmapToDefaultFile(Bitmap bmp) {
    	// Names the file by the current time in milliseconds, so two saves in the same millisecond
    	// share a path and the second replaces the first.
    	return saveBitmapToFile(bmp, AppConstants.imageSaveDir + System.currentTimeMillis() + ".jpg");
    }
    
    /**
     * Writes bmp as JPEG at quality 80 and returns the file's path. Returns null if bmp is null or
     * any step throws.
     */
    public static String saveBitmapToFile(Bitmap bmp, String filePath) {
    	if (bmp == null) return null;
    	
    	FileOutputStream out = null;
    	File f = new File(filePath);
    	
    	try {
    		File dir = f.getParentFile();
    		// A file can only already exist if its directory did, so the delete is needed only in
    		// the else branch.
    		if (!dir.exists()) {
    			dir.mkdirs();
    		} else if (f.exists()) {
    			f.delete();
    		}
    		f.createNewFile();

    		out = new FileOutputStream(f);
    		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
    		// The finally block still closes the stream after this return value is computed.
    		return f.getPath();
    	} catch (Exception e) {
    		Log.e("===ImageUtil===", e.toString());
    	} finally {
    		ViewUtil.closeQuietly(out);
    	}
    	
    	return null;
    }

    /**
     * Opens a chooser over ACTION_GET_CONTENT for any image type; the result comes back to the
     * activity under requestCode. The aspect and output extras ask for a 1:1, 100 × 100 result
     * from pickers that read them. Launch failures are printed, not rethrown.
     */
    public static void startPickImageForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.me_edit_please_choose)), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flags let touches and focus pass through to the window below. The caller must later
     * remove the view through the same window manager.
     */
    public static void addOverlayView(Activity activity, View view, boolean full_bottom) {
        WindowManager.LayoutParams winparams = new WindowManager.LayoutParams();
        winparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        winparams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // The TRANSPARENT format lets areas the view does not draw show the window below.
        winparams.format = PixelFormat.TRANSPARENT;
        // FLAG_KEEP_SCREEN_ON keeps the display awake while the overlay is attached.
        winparams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        if (full_bottom) {
            // The margin lifts the view by 12% of the screen height.
            winparams.gravity = Gravity.BOTTOM;
            winparams.verticalMargin = 0.12F;
        }

        activity.getWindowManager().addView(view, winparams);
    }

    /**
     * Returns silently when no target file is given or the storage check fails (that check shows
     * its own toast). Otherwise it asks a camera app to write the photo to fileOfPhotoPath through
     * the "output" extra.
     */
    public static void startCameraCapture(Activity activity, File fileOfPhotoPath, int requestCode) {
        if (fileOfPhotoPath == null || !ImageUtil.checkStorageAvailable(activity))
            return;

        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        // Makes sure the capture directory exists before the camera app writes. The photo itself
        // goes to whatever path the caller passed.
        File captureDir = new File(AppPaths.captureImagesDir);
        if(!captureDir.exists()) {
            captureDir.mkdirs();
        }

        cameraIntent.putExtra("output", Uri.fromFile(fileOfPhotoPath));
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * Maps an index to a row-major cell: column = index mod 2, row 0 for indexes 0 and 1, row 1
     * otherwise. At density 2, index 3 lands at (52, 52). The bitmap is stretched to the cell size
     * whatever its aspect ratio.
     */
    private static void drawFourGridCell(Canvas canvas, int gridCount, Bitmap bitmap) {
        if (canvas == null || gridCount < 0) return;

        int posx = gridGap + (gridCount % 2) * (gridGap + thumbWidth);
        int posy = 0;

        if (gridCount <= 1) {
            posy = gridGap;
        } else {
            posy = 2 * gridGap + thumbHeight;
        }

        Matrix matrix = new Matrix();
        // The scale is applied first and the translation after it, so the offset is in canvas
        // pixels, not source pixels.
        matrix.setScale(1.0F * thumbWidth / bitmap.getWidth(), 1.0F * thumbHeight / bitmap.getHeight());
        matrix.postTranslate(posx, posy);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Returns false after a long toast naming the reason when the SD card is not mounted or too
     * little space is free. Returns true otherwise.
     */
    public static boolean checkStorageAvailable(Activity activity) {
        if (!StorageUtil.isSdcardMounted()) {
            Toast toast = Toast.makeText(activity, activity.getResources().getText(R.string.sd_Unavailable), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }

        // At least 10 MB must be free
        long available_size = StorageUtil.getAvailableStorageSize();
        // 10,485,760 bytes = 10 × 1024 × 1024.
        if (available_size < 10485760L) {
            Toast toast = Toast.makeText(activity, activity.getResources().getText(R.string.sd_NotEnoughSpace), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }

        return true;
    }
    
    /**
     * Sources no wider than scaledWidth decode at full size. Wider ones are subsampled by width /
     * scaledWidth + 1 + n and then scaled up to exactly scaledWidth with the aspect ratio kept.
     * Example: 1000 wide, scaledWidth 300, n 0 gives sample 4, a 250-wide decode, then 300 wide.
     */
    public static Bitmap decodeScaledByWidth(String localImagePath, int scaledWidth, int n) {
    	Bitmap bits = null;
        int scaledHeight = 0;
        boolean isScaled = false;

        if (TextUtils.isEmpty(localImagePath)) {
            Log.e("===ImageUtil===", "Error!!localImagePath is null...");
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bits = BitmapFactory.decodeFile(localImagePath, options);

        scaledHeight = options.outHeight;
        
        if (options.outWidth > scaledWidth) {
        	isScaled = true;
            options.inSampleSize = options.outWidth / scaledWidth + 1 + (n);
            options.outWidth = scaledWidth;
            options.outHeight = options.outHeight / options.inSampleSize;
        }        
        
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bits = BitmapFactory.decodeFile(localImagePath, options);
        
        if (isScaled && bits != null) {
        	// The height follows the decoded aspect ratio: a 250 × 200 decode becomes 300 × 240.
        	Bitmap newBits = Bitmap.createScaledBitmap(bits, scaledWidth, (bits.getHeight() * scaledWidth) / bits.getWidth(), true);
        	bits.recycle();
        	bits = newBits;
        }
        
        return bits;
    }

    /**
     * Follows the same flow as createFourGridImage with a 3 × 3 layout, smaller cells and up to
     * nine pictures.
     */
    public static Bitmap createNineGridImage(List pathList) {
        if (pathList == null || pathList.size() == 0)
            return null;

        int gridCount = 0;
        Bitmap collageBitmap = Bitmap.createBitmap(collageSize, collageSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(collageBitmap);
        canvas.drawRGB(255, 255, 255);

        for (int i = 0; i < pathList.size(); ++i) {
        	String fileName = (String) pathList.get(i);
            
            String filePath = "mounted".equals(Environment.getExternalStorageState()) ? AppPaths.trendsImagesDir + fileName : CacheConfig.cacheDir + fileName;

            Bitmap bitmap = decodeFileBounded(filePath, smallThumbWidth, smallThumbHeight);

            if (bitmap != null) {
                drawNineGridCell(canvas, gridCount, bitmap);
                ++gridCount;
            }

            if (9 == gridCount)
                break;
        }

        // Fill the remaining cells with the default picture
        if (gridCount < 9) {
        	int padding = 9 - gridCount;
        	Bitmap padBitmap = ((BitmapDrawable) AppComponents.getInstance().getAccountStore().getDefaultAvatar()).getBitmap();
        	for (int i = 1; i <= padding; ++i) {
        		// Pads from the last cell backwards: with four pictures drawn, cells 8 down to 4
        		// get the avatar.
        		drawNineGridCell(canvas, 9 - i, padBitmap);
        	}
        }

        return collageBitmap;
    }

    /**
     * For a file URI the path component is returned directly; any other scheme goes through the
     * content resolver. The URI must have a scheme, or the equals call throws
     * NullPointerException.
     */
    public static String getImagePath(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }

        Log.i("===ImageUtil===", "uri: " + uri + "file: " + uri.getPath());

        String result = null;

        String scheme = uri.getScheme();
        if (scheme.equals("file"))
            result = uri.getPath();
        else
            result = getRealPathFromUri(ctx, uri);

        return result;
    }

    /**
     * No output extra is set, so camera apps return only a small thumbnail in the result's data
     * extra.
     */
    public static void startImageCapture(Activity ctx, int requestCode) {        
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");        
        try {
            ctx.startActivityForResult(Intent.createChooser(intent, ctx.getResources().getString(R.string.me_edit_please_choose)), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();            
        } catch (Exception e) {
            e.printStackTrace();            
        }
    }
    
    /**
     * Column = index mod 3; rows cover indexes 0–2, 3–5 and 6 upward. Each step is half a gap plus
     * the cell size, so at density 2 columns and rows start at 4, 36 and 68.
     */
    private static void drawNineGridCell(Canvas canvas, int gridCount, Bitmap bitmap) {
        if (canvas == null || gridCount < 0) return;

        int posx = 0;
        int posy = 0;

        posx = gridGap + (gridCount % 3) * (gridGap / 2 + smallThumbWidth);
        if (gridCount <= 2) {
            posy = gridGap;
        } else if (gridCount <= 5) {
            posy = gridGap + gridGap / 2 + smallThumbHeight;
        } else {
            posy = gridGap + (gridGap / 2 + smallThumbHeight) * 2;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(1.0F * smallThumbWidth / bitmap.getWidth(), 1.0F * smallThumbHeight / bitmap.getHeight());
        matrix.postTranslate(posx, posy);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Concatenates the unsigned decimal values of the first two bytes as text and looks the number
     * up in a fixed table of accepted and rejected codes. For example, bytes 0x0A 0x0B give "10" +
     * "11" = 1011. Empty, unreadable or unlisted files return false.
     */
    public static boolean isSupportedImageFile(String sourcePath) {
    	FileInputStream finChecker = null;
    	try {
    		finChecker = new FileInputStream(sourcePath);
    		byte[] targetBytes = new byte[2];
    		if (finChecker.read(targetBytes) == -1) {
    			return false;
    		}
    		// The first two bytes, as unsigned decimal numbers, identify the file type
    		String code = "";
    		for (int i = 0; i < targetBytes.length; i++) {
    			int v = targetBytes[i] & 0xff;
    			code += Integer.toString(v);
    		}
    		
    		// parseInt cannot overflow here, because two bytes give at most six digits (255255).
    		switch (Integer.parseInt(code)) {
    		case 255216:
    			return true;
    		case 13780:
    			return true;
    		case 6677:
    			return true;
    		case 7790:
    			return false;
    		case 7784:
    			return false;
    		case 8075:
    			return false;
    		case 8297:
    			return false;
    		case 7173:
    			return true;
    		default:
    			String msg = "unknown type: " + code;
    			return false;
    		}
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		return false;
    	} catch (IOException e) {
    		e.printStackTrace();
    		return false;
    	} finally {
    		ViewUtil.closeQuietly(finChecker);
    	}
    }

    /**
     * Compresses to JPEG at quality 50 in memory. Returns null for a null bitmap.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
    	if (bitmap == null) return null;
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    	return baos.toByteArray();
    }

    /**
     * Returns null for an empty path or negative bounds. Otherwise the second pass uses the
     * default sample size, so the bitmap has the file's full dimensions. Callers bound it
     * afterwards, as the grid cell drawing does.
     */
    public static Bitmap decodeFileBounded(String filePath, int boundedWidth, int boundedHeight) {
    	if (TextUtils.isEmpty(filePath) || boundedWidth < 0 || boundedHeight < 0) {
    		return null;
    	}
    	
    	Bitmap bitmap = null;

    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	// One Options object serves both passes: the bounds pass fills outWidth and outHeight,
    	// then inJustDecodeBounds is cleared for the real decode.
    	bitmap = BitmapFactory.decodeFile(filePath, options);

    	int shortSide = 0;
    	
    	if (options.outWidth > options.outHeight) {
    		shortSide = options.outHeight;
    	} else {
    		shortSide = options.outWidth;
    	}

    	options.inJustDecodeBounds = false;
    	options.inPurgeable = true;
    	options.inInputShareable = true;
    	bitmap = BitmapFactory.decodeFile(filePath, options);

    	return bitmap;
    }
}
