/*
 * Downloads one image over an HttpURLConnection into the cache file given by its ImageGetter. If
 * the getter has an adapter, it then loads a thumbnail and hands it over. The constructor opens
 * the connection and run performs the request, copies the body and notifies the adapter. Most
 * failures log and end the run early.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloader implements Runnable {
    final ImageGetter owner;
    private ImageView imageView;
    private String imageName;
    private HttpURLConnection connection;

    public ImageDownloader(ImageGetter owner, ImageView imageView, String imageName, URL imageUrl) {
        this.owner = owner;
        this.imageView = imageView;
        this.imageName = imageName;
        try {
            // openConnection does not contact the server yet. If it fails, connection stays null.
            this.connection = (HttpURLConnection) imageUrl.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ImageGetter", "connection open failed");
        }
    }

    @Override
    public void run() {
        RandomAccessFile accessFile = null;
        InputStream inputStream = null;
        Bitmap downloadImage = null;
        Log.i("ImageGetter", "start to get Image");
        try {
            // Asking for the response code sends the request. An IOException here ends the run
            // before any file is opened.
            Log.i("ImageGetter", "response code:" + this.connection.getResponseCode() + " response messeage:" + this.connection.getResponseMessage());
        } catch (IOException e2) {
            e2.printStackTrace();
            return;
        }
        File myImage = this.owner.getCacheFile(this.imageName);
        try {
            // Mode "rw" creates the file if it is absent and writes from its start.
            accessFile = new RandomAccessFile(myImage, "rw");
        } catch (FileNotFoundException e3) {
            Log.e("ImageGetter", "randomAccessFile open failed");
            e3.printStackTrace();
            return;
        }
        try {
            // If the stream fails to open, inputStream stays null, so the copy and thumbnail steps
            // are skipped and only the file is closed.
            inputStream = this.connection.getInputStream();
        } catch (IOException e4) {
            Log.e("ImageGetter", "inputstream open failed");
            e4.printStackTrace();
        }
        Log.i("ImageGetter", "content length:" + this.connection.getContentLength());
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        if (inputStream != null) {
            while (true) {
                try {
                    int readByte = inputStream.read(buffer);
                    if (readByte == -1) {
                        break;
                    }
                    accessFile.write(buffer, 0, readByte);
                } catch (IOException e5) {
                    Log.e("ImageGetter", "read error");
                    e5.printStackTrace();
                    ViewUtil.closeQuietly(inputStream);
                    this.connection.disconnect();
                    ViewUtil.closeQuietly(accessFile);
                    return;
                }
            }
            Log.i("ImageGetter", "finish getting Image");
            if (this.owner.adapter != null) {
                // The thumbnail is loaded by the path /sdcard/dsmtemp/ plus the image name. Only a
                // non-null bitmap reaches the adapter, under that name.
                downloadImage = FileIconLoader.loadThumbnail("/sdcard/dsmtemp/" + this.imageName);
                if (downloadImage != null) {
                    this.owner.adapter.onAvatarLoaded(this.imageName, downloadImage);
                    Log.i("ImageGetter", "refresh view");
                }
            }
            try {
                inputStream.close();
                this.connection.disconnect();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        // Reached after a normal copy or when no input stream was opened, so the file is closed on
        // both paths.
        ViewUtil.closeQuietly(accessFile);
    }
}
