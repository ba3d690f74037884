/*
 * Static helpers for the paint screens: decoding images downsampled to a target size, reading
 * screen density, making directories, copying and moving files, and debug logging under one tag.
 * decodeSampledBitmap and getImageSize share the same size arithmetic, the first to decode pixels
 * and the second to report only the resulting dimensions. Errors are mostly caught and printed
 * rather than passed on; copyFile is the one that throws.
 */
package com.huawei.dsm.messenger.paint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConfig;

public class Util
{

    public Util()
    {
    }

    /**
     * Reads only the header first to learn the size, then decodes with a whole-number sample
     * factor. Example: a 1000×600 image into 300×300 gives max((1000+299)/300, (600+299)/300) =
     * max(4, 2) = 4, so about 250×150. Any Throwable, including running out of memory or a zero
     * target size, is printed and yields null.
     */
    public static Bitmap decodeSampledBitmap(String s, int i, int j)
    {
        if(TextUtils.isEmpty(s))
        {
            return null;
        }
        try
        {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Downsample so the image fits within the requested size
            int sampleSize = Math.max((width + i - 1) / i, (height + j - 1) / j);
            int scaledWidth = sampleSize >= 1 ? width / sampleSize : width;
            int scaledHeight = sampleSize >= 1 ? height / sampleSize : height;
            BitmapFactory.Options options1 = new android.graphics.BitmapFactory.Options();
            options1.inSampleSize = sampleSize;
            options1.inJustDecodeBounds = false;
            options1.outHeight = scaledHeight;
            options1.outWidth = scaledWidth;
            return BitmapFactory.decodeFile(s, options1);
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        logNotepad("[getBitmap]:outofMemoryError.");
        return null;
    }

    /**
     * Same arithmetic as decodeSampledBitmap without decoding pixels; returns {width, height}, or
     * {0, 0} for an empty path or a caught error. With a factor below 1 the raw header size is
     * reported unchanged.
     */
    public static int[] getImageSize(String s, int i, int j)
    {
        int ai[] = {
            0, 0
        };
        if(TextUtils.isEmpty(s))
            return ai;
        try
        {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, options);
            int width = options.outWidth;
            int height = options.outHeight;
            int sampleSize = Math.max((width + i - 1) / i, (height + j - 1) / j);
            ai[0] = sampleSize >= 1 ? width / sampleSize : width;
            ai[1] = sampleSize >= 1 ? height / sampleSize : height;
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
            logNotepad("[getBitmap]:outofMemoryError.");
        }
        return ai;
    }

    /**
     * Takes the display of the activity held in AppConfig.currentActivity; with none, the metrics
     * stay as newly constructed and that object's densityDpi is returned.
     */
    public static int getDensityDpi()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(AppConfig.currentActivity != null)
            AppConfig.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.densityDpi;
    }

    public static boolean isExternalStorageMounted(Context context)
    {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static void logDebug(String s, String s1)
    {
        Log.d(s, s1);
    }

    public static void logNotepad(String s)
    {
        logDebug("Notepad", s);
    }

    /**
     * Returns true only when the directory did not exist and mkdirs created it; an existing path
     * gives false.
     */
    public static boolean makeDirectory(String s)
    {
        File file = new File(s);
        if(file != null && !file.exists())
            return file.mkdirs();
        return false;
    }

    /**
     * The source is deleted only after copyFile returns; if the copy throws, the error is printed
     * and the source stays.
     */
    public static void moveFile(File file, File file1)
    {
        try
        {
            copyFile(file.getAbsolutePath(), file1.getAbsolutePath());
            file.delete();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes any existing destination, creates its parent folders when the source is a file, then
     * streams the bytes in 5120-byte chunks. FileNotFoundException is rethrown as is, other
     * IOExceptions are printed and rethrown, and both streams are closed in finally with close
     * errors only printed.
     */
    public static void copyFile(String s, String s1) throws IOException
    {
        File file = new File(s);
        File file1 = new File(s1);
        if(file1.exists() || file1.isFile())
            file1.delete();
        FileOutputStream output = null;
        FileInputStream input = null;
        try
        {
            if(file.isFile() && !file1.getParentFile().exists())
                file1.getParentFile().mkdirs();
            file1.createNewFile();
            input = new FileInputStream(file);
            output = new FileOutputStream(file1);
            byte buffer[] = new byte[5120];
            int i;
            while((i = input.read(buffer)) != -1)
                output.write(buffer, 0, i);
            output.flush();
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            throw filenotfoundexception;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            if(output != null)
                try
                {
                    output.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            if(input != null)
                try
                {
                    input.close();
                }
                catch(IOException ioexception2)
                {
                    ioexception2.printStackTrace();
                }
        }
    }

    public static final Integer defaultDensity;
    static 
    {
       defaultDensity = Integer.valueOf(320);
    }

}
