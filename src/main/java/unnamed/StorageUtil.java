package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * SD card storage helper class.
 * 
 */
public class StorageUtil {
    /**
     * @return true for media mounted,false for not mounted
     */
    public static boolean isSdcardMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @return The available storage size,return -1 if the media not mounted
     */
    public static long getAvailableStorageSize() {
        // Returns -1 when unmounted, so any "more than N bytes" check fails.
        long ret = -1;
        if (isSdcardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Multiplying as long keeps large cards right. For example, 4096-byte blocks times
            // 1,000,000 is 4,096,000,000, which is past the int range.
            ret = blockSize * availableBlocks;
        }
        return ret;
    }
}
