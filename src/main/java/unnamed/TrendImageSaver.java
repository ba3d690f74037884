/*
 * Saves a trend image into the saved-images directory, and can also write a JPEG copy for sharing.
 * save picks the source: a given bitmap, an already cached download, a new download that reports
 * back through onComplete, or a local path. The copy itself runs in doSave on a SaveThread. doSave
 * reports through two handlers: the internal SaveHandler, which shows toasts, and the caller's
 * handler, which gets 3 when writing starts and 0 when it ends.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TrendImageSaver implements AvatarCallback {
    /**
     * Starts as the directory. doSave appends the target file name, so after a save this field
     * holds the full output path.
     */
    private String saveDir = AppPaths.savedImagesDir;

    Context context;

    /**
     * Bound to the main looper, so toasts and new SaveThreads start there whichever thread sends
     * the message.
     */
    private Handler handler = new SaveHandler(this, Looper.getMainLooper());

    /**
     * Caller's handler. It gets 3 once the space check passes and 0 after the write succeeds or
     * fails; the early-failure branches send it nothing.
     */
    private Handler callback;

    /**
     * Source file that doSave reads when no bitmap is given: the download cache path, or imageUrl
     * itself for local images.
     */
    private String localPath;

    private String fileName;

    private String imageUrl;
    
    private String shareFilePath;

    private Bitmap bitmap;

    public TrendImageSaver(String imageUrl, Context context, Handler handler){
        this.imageUrl = imageUrl;
        // "treads" plus the URL's hash key; the cache lookup, the download and the saved http file
        // all use this name.
        fileName = "treads" + FriendHelper.getHashKey(imageUrl);

        // The cache location depends on external storage being mounted and is fixed here, at
        // construction.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
        {
        	localPath = AppPaths.trendsImagesDir + fileName + ".jpg";
        } else {
        	localPath = CacheConfig.cacheDir + fileName + ".jpg";
        }
        
        this.context = context;
        this.callback = handler;
    }

    public TrendImageSaver(String imageUrl, Context context, Handler handler,
            Bitmap bitmap) {
        this(imageUrl, context, handler);
        this.bitmap = bitmap;
    }

    /**
     * viewId is a string resource id. Toasts need a looper thread, so doSave reaches this through
     * SaveHandler.
     */
    void showToast(final Context context, final int viewId) {
        Toast
                .makeText(context, context.getResources().getString(viewId),
                        Toast.LENGTH_LONG).show();
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, and closes neither stream.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }

    private void scanMediaFile(String path) {
        if (path != null) {
            // Asks the media scanner to index the new file so that media apps can list it.
            final Uri data = Uri.parse("file://" + path);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
        }
    }

    private boolean isSdCardMounted(){
        String state=Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
     }

    private boolean hasEnoughSpace(long requiredSpace) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        // Free space is block size times available blocks, and it must strictly exceed
        // requiredSpace, e.g. 4096-byte blocks with 10 free give 40960 bytes: enough for 40000 but
        // not for 40960.
        return (blockSize * availCount > requiredSpace) ? true : false;
    }

    public void save() {
    	
        ImageCache imageCache = AppHelper.getContactStore();
        // Only http URLs use the cache: a given bitmap or an already cached file starts the save
        // at once, and otherwise the download calls onComplete when done.
        if(imageUrl.startsWith("http")){
        	
        if(bitmap!=null){
            new SaveThread(this).start();
        }else{
            if (imageCache.hasDrawable(fileName)) {
                new SaveThread(this).start();
            } else {
                imageCache.downloadDrawable(imageUrl, fileName, this);
            }
        }
        }
        else{
        	// Local images are read straight from their own path; doSave names their copy by
        	// timestamp.
        	fileName = imageUrl;
            localPath = imageUrl;
            new SaveThread(this).start();
        }
    }
    

	@Override
	public void onComplete(Object obj) {
        // Message 0 makes SaveHandler start the SaveThread from the main looper.
        handler.sendEmptyMessage(0);
	}
    
	
    public File saveShareImage(){
    	// Returns the JPEG file written from bitmap, or null for a null URL, a file error or
    	// failed compression. Needs the bitmap from the four-argument constructor, because
    	// bitmap.compress is called without a check.
    	if(imageUrl == null){
    		return null;
    	}
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
        {
        	// http URLs become "share-" plus the hash plus ".jpg". Local paths keep their last
        	// segment, with "share-" added unless already present: "/x/a.jpg" gives "share-a.jpg",
        	// and "/x/share-a.jpg" stays "share-a.jpg".
        	if (imageUrl.startsWith("http")) {
    			shareFilePath = AppPaths.trendsImagesDir + "share-"
    					+ FriendHelper.getHashKey(imageUrl)
    					+ ".jpg";
    		} else {
    			if(imageUrl.substring(imageUrl.lastIndexOf("/")+1).startsWith("share-")){
        			shareFilePath = AppPaths.trendsImagesDir + imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        		}else{
        			shareFilePath = AppPaths.trendsImagesDir + "share-" + imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        		}
    		}
        } else {
        	if (imageUrl.startsWith("http")) {
        		shareFilePath = CacheConfig.cacheDir + "share-"
    					+ FriendHelper.getHashKey(imageUrl)
    					+ ".jpg";
    		} else {
        		if(imageUrl.substring(imageUrl.lastIndexOf("/")+1).startsWith("share-")){
        			shareFilePath = CacheConfig.cacheDir + imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        		}else{
        			shareFilePath = CacheConfig.cacheDir + "share-" + imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        		}
    		}
        }
    	
        File file = new File(shareFilePath);
        FileOutputStream fos = null;
        BufferedOutputStream bt = null;
        try {
        	// An existing file is reused, since the boolean result is ignored; an IOException,
        	// such as a missing directory, returns null.
        	file.createNewFile();  
        } catch (IOException e) {
            Log.e("SaveTrendImageOperate",e.toString());
            return null;
        }
        try {
			fos = new FileOutputStream(shareFilePath);
			bt = new BufferedOutputStream(fos,
					4096);
			boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bt); // 把位图输出到指定的文件中
			bt.flush();
			// A false result returns null but leaves behind the partly written file.
			if (result) {
				return file;
			} else {
				return null;
			}
		} catch (FileNotFoundException e) {
            Log.e("SaveTrendImageOperate",e.toString());
            return null;
		} catch (IOException e) { 
            Log.e("SaveTrendImageOperate",e.toString());
            return null;
		} finally {
			// This runs on every return path, so both streams are closed; close errors are only
			// logged.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.e("SaveTrendImageOperate",e.toString());
				}
			}
			if (bt != null) {
				try {
					bt.close();
				} catch (Exception e) {
					Log.e("SaveTrendImageOperate",e.toString());
				}
			}
		}
    	
    }

    /**
     * Runs on a SaveThread. It checks that the SD card is mounted (else code 4), creates saveDir,
     * and checks space for the source file's size (else code 3). It then signals the caller with
     * 3, builds the target path, and writes the bitmap or copies the file. It ends with code 1,
     * caller 0 and a media scan, or with code 2 and caller 0 on error.
     */
    protected void doSave() {
        File f = new File(localPath);
        File dirFile = new File(saveDir);
        // length() is 0 for a missing file, so a bitmap-only save passes the space check whenever
        // any space is free.
        long fileSize = f.length();
        Log.i("SaveTrendImageOperate", "fileSize=" + fileSize);
        if (!isSdCardMounted())
        {
            handler.sendEmptyMessage(4);
            
        }else{
        if (!dirFile.exists()) { // if path don't exist, create it
            dirFile.mkdirs();
        }
        if (hasEnoughSpace(fileSize)) {
        	
            callback.sendEmptyMessage(3);
            InputStream input = null;
            OutputStream output = null;
            // http images reuse fileName, and local images are named by the current time in
            // milliseconds.
            if(imageUrl.startsWith("http")){
            saveDir += fileName + ".jpg";
            }
            else{
    saveDir+=System.currentTimeMillis()+".jpg";
            }
            try {
            	FileOutputStream fos = new FileOutputStream(saveDir);
                output = new BufferedOutputStream(fos,
                        4096);
                // A given bitmap is encoded as JPEG at quality 100 instead of copying the source
                // file.
                if(bitmap!=null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                }
                else{
                input = new FileInputStream(localPath);
                input = new BufferedInputStream(input, 4096);
                copyStream(input, output);
                input.close();
                }

                output.flush();
                output.close();

                handler.sendEmptyMessage(1);
                callback.sendEmptyMessage(0);
                scanMediaFile(saveDir);
            } catch (FileNotFoundException e) {
                // Thrown, for example, when the target directory could not be created.
                handler.sendEmptyMessage(2);
                callback.sendEmptyMessage(0);
                Log.i("SaveTrendImageOperate", "save file fail");
                Log.e("SaveTrendImageOperate",e.toString());
            } catch (IOException e) {
               handler.sendEmptyMessage(2);
               callback.sendEmptyMessage(0);
               Log.i("SaveTrendImageOperate", "save file fail");
            } finally {
                // Runs on every path, so streams left open by an exception are closed; errors here
                // are only logged.
                try {
                    if (output != null)
                    {
                    output.flush();
                    output.close();
                    }
                    if(input!=null)
                    {
                    input.close();
                    }
                } catch (IOException e) {
                    Log.i("SaveTrendImageOperate", "save file fail");
                }
            }
        } else {
            // Code 3 on the internal handler reports too little space, and the caller's handler
            // gets nothing in this branch.
            handler.sendEmptyMessage(3);
        }
     }
    }
}
