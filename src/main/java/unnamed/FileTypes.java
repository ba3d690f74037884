package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File name to extension and MIME type, for the file-type icons. A name whose type is not known
 * gives "*.*".
 */
public class FileTypes {

    /** The lower-case text after the last '.', or "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getMimeType(String fileName) {
        String extension = getExtension(fileName);
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime == null ? "*.*" : mime;
    }
}
