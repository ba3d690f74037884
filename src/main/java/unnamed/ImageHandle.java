/*
 * Static image and location helpers. They read a bitmap returned by a camera or picker intent,
 * rotate and downscale bitmaps, hand a bitmap to a system crop activity, save it or JPEG-encode
 * it, and turn the device position into an address. The address path runs requestCurrentAddress,
 * then LocationAddressListener, then reverseGeocode, then the AddressCallback, and the geocode
 * fetch happens on whatever thread delivers the location. No state is kept between calls; each
 * method works on its arguments and on the directories named in AppPaths.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * All members are static and the class has no fields.
 */
public class ImageHandle {

    /**
     * Util function to get bitmap.
     * 
     * @param intent
     *            intent of get the bitmap.
     */
    public static Bitmap getBitmapFromIntent(final Context context,
            final Intent intent, final Uri uri) {
        Bitmap output = null;
        // A null intent yields null before the uri is touched.
        if (null == intent) {
            return output;
        }
        // When a uri is given, its content resolver entry is deleted and its backing file is
        // removed if a path resolves. The returned bitmap still comes from the intent, not from
        // this uri.
        if (null != uri) {
            context.getContentResolver().delete(uri, null, null);
            final String realPath = ImageUtil
                    .getRealPathFromUri(context, uri);
            if (null != realPath) {
                final File file = new File(realPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // A small result arrives as a Parcelable under "data". When it is absent, the intent's
        // action string is parsed as a uri and its path is decoded from disk.
        output = intent.getParcelableExtra("data");
        if (output == null) {
            final String action = intent.getAction();
            // Without an action there is no file to fall back on, so null is returned.
            if (null == action) {
                return output;
            }
            // Purgeable, input-shareable decoding with a 64 KB scratch buffer keeps heap use down
            // when the file is large.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[64 * 1024];
            output = BitmapFactory.decodeFile(Uri.parse(action).getPath(),
                    options);
        }
        return output;
    }

    /**
     * Util function to rotate bitmap.
     * 
     * @param originl
     *            original bitmap.
     * @param angle
     *            angle to rotate bitmap.
     * @return bitmap after rotating.
     */
    public static Bitmap rotateBitmap(final Bitmap originl, final float angle) {
        Bitmap output = null;
        // A null source is logged and gives null.
        if (originl == null) {
            Log.e("ImageHandle", "[rotateBitmap]originl bitmap is not null.");
            return output;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The rotation matrix makes createBitmap return a new bitmap sized to the rotated bounds,
        // for example 400x300 turned 90 degrees gives 300x400. The source bitmap is left as it is.
        output = Bitmap.createBitmap(originl, 0, 0, originl.getWidth(),
                originl.getHeight(), matrix, false);

        return output;
    }

    /**
     * Decodes bytes or a file so that the result is deviceWidth wide, with the height scaled to
     * keep the aspect ratio. Images no wider than deviceWidth are returned at their own size. When
     * uripath is non-null it is used instead of data. Any Throwable, including OutOfMemoryError,
     * is logged and gives null.
     */
    public static Bitmap getBitmapByWidth(final byte[] data, final int deviceWidth,
            final String uripath) {
        Bitmap bitmap = null;
        if (data == null && uripath == null) {
            return bitmap;
        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            if (uripath == null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                BitmapFactory.decodeFile(uripath, options);
            }
            final int width = options.outWidth;
            final int height = options.outHeight;
            // Example: width 1600 with deviceWidth 480 gives ratio 3.33, inSampleSize 3 and dstH
            // equal to height divided by 3.33. The decoder may round the sample size down to 2,
            // giving an 800-wide intermediate.
            final double ratio = ((double) width) / deviceWidth;
            final int dstH = (int) (height / ratio);
            options.inSampleSize = 1;
            if (ratio > 1) {
                options.inSampleSize = (int) (ratio);
            }
            options.inJustDecodeBounds = false;
            options.outHeight = dstH;
            options.outWidth = deviceWidth;
            final Bitmap tmp = uripath == null ? BitmapFactory.decodeByteArray(
                    data, 0, data.length, options) : BitmapFactory.decodeFile(
                    uripath, options);
            // An image no wider than the device was decoded with sample size 1 and is returned
            // unscaled, even when it is narrower.
            if (ratio <= 1) {
                return tmp;
            }
            // If subsampling already landed on deviceWidth, no rescale is needed; for example 960
            // wide with ratio 2 decodes to 480.
            if (tmp.getWidth() == deviceWidth) {
                return tmp;
            }
            // Rescales to the exact target size and then frees the subsampled intermediate, which
            // is not used afterwards.
            bitmap = Bitmap.createScaledBitmap(tmp, deviceWidth, dstH, true);
            tmp.recycle();
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("ImageHandle", "[getBitmapByWidth]:outofMemoryError.");
        }
        return null;
    }

    /**
     * Call system application to crop.
     * 
     * @param caller
     *            caller to call system application.
     * @param requestCode
     *            request code to call start activity.
     * @param bitmap
     *            bitmap to crop.
     * @return the uri of the bitmap stored in the media store
     * @throws IOException
     *             when the sdcard is not mounted or has too little space, or when the crop
     *             activity cannot be started
     */
    public static Uri startCropActivity(final Activity caller, final int requestCode,
            final Bitmap bitmap) throws IOException {
        Uri outputurl = null;
        final String title = "";
        // There are two modes. If the media store accepts the bitmap, the crop reads it by uri and
        // writes a PNG into a temp file under captureImagesDir. Otherwise the bitmap itself
        // travels in the intent with a 1:1 aspect and is returned as data.
        final String filepath = insertImageToMediaStore(caller, bitmap, title);
        Uri uri = null;
        final Intent intent = new Intent();
        if (filepath != null) {
            uri = Uri.parse(filepath);
            intent.setData(uri);
            // temp path
            File tempDir = new File(AppPaths.captureImagesDir);
            tempDir.mkdirs();
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                final long availableStroageSize = StorageUtil.getAvailableStorageSize();
                // More than 1 MiB of free external storage is required for the output file. Less
                // space, or an unmounted card, throws IOException before the crop is started.
                final long validSize = 1 * 1024 * 1024; // 1M
                if (availableStroageSize > validSize) {
                    // create temp file
                    final File file = File
                            .createTempFile("crop", ".png", tempDir);
                    // The temp file is scheduled for deletion when the VM exits normally.
                    file.deleteOnExit();
                    outputurl = Uri.fromFile(file);
                } else {
                    throw new IOException("no sdcard");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputurl);
                intent.putExtra("outputFormat", "PNG");
            } else {
                throw new IOException("no sdcard");
            }
        } else {
            // Bitmap data store in intent
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("data", bitmap);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
        }
        // crop action
        intent.setAction("com.android.camera.action.CROP");
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.addCategory(Intent.CATEGORY_SELECTED_ALTERNATIVE);

        // call system application to corp
        try {
            // A missing crop activity, or a failed start, is logged and thrown as an IOException,
            // since no result will arrive.
            caller.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            throw new IOException("crop activity not found", e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("crop activity failed to start", e);
        }
        // Returns the media store uri used as the crop input, or null when the bitmap travelled
        // inside the intent.
        return uri;
    }

    /**
     * Insert the inputBitmap into the media store.
     * 
     * @param inputBitmap
     *            the inputBitmap to insert media store.
     * @param title
     *            the bitmap title.
     */
    public static String insertImageToMediaStore(final Context context, final Bitmap inputBitmap,
            final String title) {
        // Returns the content uri string of the new image with an empty description, or null when
        // the insert fails.
        return MediaStore.Images.Media.insertImage(
                context.getContentResolver(), inputBitmap, title, "");
    }

    /**
     * Util function to save bitmap into temp folder.
     * 
     * @param bitmap
     *            bitmap to save.
     * @return the path of the temp file, or null for a null bitmap.
     */
    public static String saveBitmapToTempFile(final Bitmap bitmap) throws IOException {
        String filePath = null;
        // A null bitmap returns null without creating any file.
        if (bitmap == null) {
            return filePath;
        }
        File tempFile = null;
        // External storage is used only when it is mounted and has more than 1 MiB free; otherwise
        // the file goes in the internal tempDir. An unmounted card already fails the first test,
        // so the -1 size is never compared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtil.getAvailableStorageSize() > 1024 * 1024) { // sd
            final File tempDir = new File(AppPaths.captureImagesDir);
            tempDir.mkdirs();
            tempFile = File.createTempFile("crop", ".png", tempDir);
            tempFile.deleteOnExit();
        } else { // inner storage
            final File tempDir = new File(AppPaths.tempDir);
            tempDir.mkdirs();
            tempFile = File.createTempFile("crop", ".png", tempDir);
            tempFile.deleteOnExit();
        }
        final FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            // compress to file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
        } finally {
            // The stream is closed even when compress throws.
            fos.close();
        }
        filePath = tempFile.getAbsolutePath();
        return filePath;
    }

    /**
     * Starts a location request whose listener reverse-geocodes the fix and calls result only if
     * an address is found. A null fix ends without any callback.
     */
    public static void requestCurrentAddress(final Context context, final AddressCallback result) {
        final LocationHelper helper = new LocationHelper();
        helper.requestLocation(context, new LocationAddressListener(context, result));
    }

    /**
     * Builds a geocode JSON request for the coordinates in the device UI language and passes the
     * first result's address to callback. A null or empty result list means callback is never
     * called, so callers cannot wait on it.
     */
    public static void reverseGeocode(final Context context, final String latitude,
            final String longitude, final AddressCallback callback) {
        final String language = context.getResources().getConfiguration().locale
                .getLanguage();
        // get address by latitude, longitude.
        final String locationAddress = String
                .format(PlaceSearchRequest.mapsBase() + "maps/api/geocode/json?latlng=%s,%s&sensor=true&language=%s",
                        latitude, longitude, language);
        final PlaceSearchRequest mSearchRequest = new PlaceSearchRequest(
                locationAddress, 3);
        final ArrayList<GeocodeResult> placeList = mSearchRequest.fetchPlaces();
        if (placeList != null && placeList.size() > 0) {
            final GeocodeResult place = placeList.get(0);
            callback.onAddressResult(place.getAddress());
        }
    }

    /**
     * Fetches places for the given request url and posts the whole list as obj with what set to
     * messageCode. An empty list is still posted, but a null list or a null handler sends nothing.
     */
    public static void sendGeocodeMessage(final Handler handler, final String locationAddress,
            final int messageCode) {
        final PlaceSearchRequest mSearchRequest = new PlaceSearchRequest(
                locationAddress, 1);
        final ArrayList<GeocodeResult> placeList = mSearchRequest.fetchPlaces();
        if (placeList != null && handler != null) {
            final Message msg = new Message();
            msg.obj = placeList;
            msg.what = messageCode;
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Encodes at JPEG quality 80 into a new byte array; null input gives null.
     */
    public static byte[] compressToJpeg(final Bitmap thumbBitmap) {
        byte[] data = null;
        if (thumbBitmap == null) {
            return  data;
        }
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        data = os.toByteArray();
        return data;
    }
}
