/*
 * Drives the choice of a profile head image and a pair of stored flags. showPickerDialog offers
 * three sources, and PickerDialogClickListener routes the chosen index to startCapture (the
 * camera, via a new thread running CaptureImageRunnable), to pickFromAlbum (a new thread running
 * PickAlbumRunnable), or to the system head activity. Every launch goes through
 * AppConfig.currentActivity, so that field must hold a live activity first. decodeSampledBitmap
 * shrinks a picture by its file size. setHeadSaved and isHaveLogin share one preferences file.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.io.File;
import java.util.Calendar;

public class MyProfileHeadUtil {

    /**
     * Created on the first getInstance call and never reset here, so all callers share one object
     * and its imageFile.
     */
    public static MyProfileHeadUtil instance;

    /**
     * Holds the file the camera was last asked to write; null until captureImage first runs.
     */
    public File imageFile;

    private MyProfileHeadUtil() {
    }

    /**
     * Resolved once, when the single instance is built; it supplies the dialog's item labels.
     */
    private Resources resources = DsmApp.getContext().getResources();

    public static MyProfileHeadUtil getInstance() {
        if (instance == null) {
            instance = new MyProfileHeadUtil();
        }
        return instance;
    }

    /**
     * 从相册里取得图片
     */
    final void pickFromAlbum() {
        new Thread(new PickAlbumRunnable(this)).start();
    }

    final void startCapture() {
        Log.i("MyProfileModifyHeadUtil", "me_cardsetting_catch");
        // If the storage check fails, no thread starts and imageFile keeps its old value.
        if (ImageUtil.checkStorageAvailable(AppConfig.currentActivity))
            new Thread(new CaptureImageRunnable(this)).start();
    }

    // 调用相机拍照
    final void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100); // 输出图片大小
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        // 拍照后保存图片的位置
        File tempDirectory = new File(AppPaths.captureImagesDir);
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg", so a clock value of 123456
        // gives captureImagesDir + "123456.jpg" with no separator added.
        this.imageFile = new File(AppPaths.captureImagesDir
                + Calendar.getInstance().getTimeInMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(this.imageFile));
        Log.e("MyProfileModifyHeadUtil", "starting image capturing");
        try {
            // Request code 3 marks this capture in the activity's result. If no camera app exists,
            // the exception is only printed, yet imageFile already points at the new path.
            AppConfig.currentActivity.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据文件大小设置采样率解码，避免内存溢出
    public Bitmap decodeSampledBitmap(String filePath) {
        File f = new File(filePath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The larger the file, the larger the sample size: a 100,000-byte file is at least 51200
        // but under 307200, so inSampleSize is 4. A missing file has length 0 and gets 1.
        if (f.length() < 20480) {
            // 0-20k
            opts.inSampleSize = 1;
        } else {
            if (f.length() < 51200) {
                // 20-50k
                opts.inSampleSize = 2;
            } else {
                if (f.length() < 307200) {
                    // 50-300k
                    opts.inSampleSize = 4;
                } else {
                    if (f.length() < 819200) {
                        // 300-800k
                        opts.inSampleSize = 6;
                    } else {
                        if (f.length() < 1048576) {
                            // 800-1024k
                            opts.inSampleSize = 8;
                        } else {
                            // 1M以上
                            opts.inSampleSize = 10;
                        }
                    }
                }
            }
        }
        // BitmapFactory returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(f.getPath(), opts);

    }

    // 头像的存储
    public void setHeadSaved(boolean isSaved) {
        // Stores isSaved in the file "PersonalInfoHead" under the key AppConfig.defaultKey. commit
        // writes at once, and its result is not checked.
        SharedPreferences.Editor editr = DsmApp.getContext()
                .getSharedPreferences("PersonalInfoHead", Context.MODE_PRIVATE)
                .edit();
        editr.putBoolean(AppConfig.defaultKey, isSaved);
        editr.commit();
        SharedPreferences.Editor editr2 = DsmApp.getContext()
                .getSharedPreferences(AppConfig.defaultKey,
                        Context.MODE_PRIVATE).edit();
        // This is the same file and key that isHaveLogin reads, so after any setHeadSaved call it
        // returns false.
        editr2.putBoolean("ishavelogin", false);
        editr2.commit();
    }

    // 头像选择对话框
    public void showPickerDialog() {
        // The order matters: PickerDialogClickListener treats index 0 as camera, 1 as album and 2
        // as system heads.
        String[] items = {
                resources.getString(R.string.me_edit_take_photo),
                resources.getString(R.string.me_edit_choose_photo),
                resources.getString(R.string.me_edit_system_photo) };
        new AlertDialog.Builder(AppConfig.currentActivity)
                .setItems(items, new PickerDialogClickListener(this)).show();
    }

    public boolean isHaveLogin() {
        SharedPreferences share_temporary = DsmApp.getContext()
                .getSharedPreferences(AppConfig.defaultKey, Context.MODE_PRIVATE);

        // Defaults to true until setHeadSaved has written the flag.
        boolean ret = share_temporary.getBoolean("ishavelogin", true);
        return Boolean.valueOf(ret);
    }
}
