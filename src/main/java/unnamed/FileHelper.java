/*
 * Static file helpers that sort files by extension into image, audio, video or apk and place them
 * under the matching AppPaths directory. createUniqueFile first calls createDirectory, which needs
 * a mounted SD card, then compares free storage with the expected size and picks a name not yet
 * taken. getFileType and getSavePath run the same checks in the same order, so a file's type name
 * and its directory match.
 */
package unnamed;

import android.util.Log;

import java.io.File;

// 文件类
public class FileHelper {
  private static String cachedSdPath = null;

  /**
   * 检查是否有SD卡
   */
  public static boolean isSdCardAvailable() {
    return false;
  }

  /**
   * 文件是否存在
   */
  public static boolean fileExists(File file) {
    return file == null ? false : file.exists();
  }

  /**
   * 创建文件类型对应的保存目录
   */
  public static boolean createDirectory(String fileName) {
    boolean result = false;
    // Without a mounted card nothing is created and false is returned.
    if (!StorageUtil.isSdcardMounted()) {
      Log.e("FileHelper", "SD is not exist");
    } else {
      String pathString = getSavePath(fileName);
      File file = new File(pathString);
      if (!fileExists(file)) {
        // mkdirs also creates missing parent directories and returns false if it fails.
        result = file.mkdirs();
      } else {
        result = true;
      }
    }
    return result;
  }

  /**
   * 创建文件，规则：如果已经存在同名文件，就相应的改一下名字
   */
  public static File createUniqueFile(String fileName, long fileSize) {
    File file = null;
    if (createDirectory(fileName)) {
      // Returns null when free storage is below fileSize; for example, 5 MB free and a 6 MB file
      // gives null.
      if (StorageUtil.getAvailableStorageSize() < fileSize) {
        Log.e("FileHelper", "SD Memory Size Low");
        return file;
      }
      String pathStr = getSavePath(fileName);
      // Only a path is chosen here; nothing is created on disk.
      file = new File(pathStr + fileName);
      int count = 1;
      while (file.exists()) {
        // The counter goes before the name: if photo.jpg exists it tries 1photo.jpg, then
        // 2photo.jpg, and so on.
        file = new File(pathStr + count + fileName);
        count++;
      }
    }
    return file;
  }

  /**
   * 获得文件类型
   */
  public static String getFileType(String fileName) {
    String type = "file";

    // A null or blank name has no extension and is typed "file".
    if (fileName == null || "".equals(fileName.trim())) {
      return type;
    }
    // The extension is the text after the last dot, compared ignoring case, so "clip.tar.MP4" is
    // checked as "MP4".
    int index = fileName.lastIndexOf(".");
    if (index == -1) {
      return type;
    }
    String extend = fileName.substring(index + 1, fileName.length());
    // Image, audio and video lists are checked in that order, so an extension in two lists takes
    // the first one's type.
    for (String element : AppPaths.IMAGE_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return "image";
      }
    }
    for (String element : AppPaths.AUDIO_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return "audio";
      }
    }
    for (String element : AppPaths.VIDEO_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return "video";
      }
    }
    if (AppPaths.APK_EXTENSION.equalsIgnoreCase(extend)) {
      return "apk";
    }

    return type;
  }

  /**
   * 删除文件
   */
  public static boolean deleteFile(String filePath) {
    boolean result = false;
    // A null or blank path returns false without touching the disk.
    if (filePath == null || "".equals(filePath.trim())) {
      return result;
    }
    File f = new File(filePath);
    // A file that does not exist counts as deleted, so true is returned.
    result = f.exists() ? f.delete() : true;
    return result;
  }

  /**
   * Follows getFileType's checks but returns a directory; names without an extension go to
   * DEFAULT_PATH.
   */
  private static String getSavePath(String fileName) {
    String pathStr = AppPaths.DEFAULT_PATH;

    if (fileName == null || "".equals(fileName.trim())) {
      return pathStr;
    }
    int index = fileName.lastIndexOf(".");
    if (index == -1) {
      return pathStr;
    }
    String extend = fileName.substring(index + 1, fileName.length());
    for (String element : AppPaths.IMAGE_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return AppPaths.IMAGE_PATH;
      }
    }
    for (String element : AppPaths.AUDIO_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return AppPaths.AUDIO_PATH;
      }
    }
    for (String element : AppPaths.VIDEO_EXTENSIONS) {
      if (element.equalsIgnoreCase(extend)) {
        return AppPaths.VIDEO_PATH;
      }
    }
    if (AppPaths.APK_EXTENSION.equalsIgnoreCase(extend)) {
      pathStr = AppPaths.APK_PATH;
      return pathStr;
    }

    return pathStr;
  }
}
