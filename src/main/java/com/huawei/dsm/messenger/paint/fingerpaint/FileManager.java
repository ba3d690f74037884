/*
 * Manages the files a finger-paint page writes under the store root in
 * FingerpaintActivity.mFingerPaintStorePath: copied media, drawn-line PNGs, scratch word images
 * and page thumbnails, plus deleting them. New names come from a per-second timestamp made unique
 * by getUniqueTimeStamp, which keeps a static last stamp and a repeat counter shared by every
 * caller. Two static lists hold FileElement objects registered by other code;
 * deleteRegisteredFiles deletes the files of the first list from disk and then empties both lists.
 * Paths kept on elements are relative to the store root, so deletion prepends the root before
 * touching disk.
 */
package com.huawei.dsm.messenger.paint.fingerpaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.FileElement;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.HandwritingTextOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.OperateManager;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;
import com.huawei.dsm.messenger.paint.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FileManager {

    /**
     * FileElements added through registerFileElement; deleteRegisteredFiles deletes their files.
     * The list is a raw type, so each item is cast back to FileElement when read.
     */
    private static ArrayList fileElements = new ArrayList();

    /**
     * FileElements added through registerLoadedFileElement; this class only empties this list and
     * never deletes their files.
     */
    private static ArrayList loadedFileElements = new ArrayList();

    // 1: image, 2: audio, 3: video, 4: attachment
    private static String getSubDirByType(int type) {
        // Returns a subdirectory with a leading slash, ready to append to the store root; any type
        // outside 1 to 4 gives null.
        String subDir = null;
        switch (type) {
            case 1:
                subDir = "/temp_image";
                break;
            case 2:
                subDir = "/audio";
                break;
            case 3:
                subDir = "/video";
                break;
            case 4:
                subDir = "/attachment";
                break;
            default:
                break;
        }
        return subDir;
    }

    public static String getTimeStamp() {
        Date date = new Date();
        // The format has one-second resolution, so two calls in the same second return equal
        // strings; getUniqueTimeStamp handles that case.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd--HH-mm-ss");
        return dateFormat.format(date);
    }

    /**
     * Last stamp handed out and how many repeats of it followed; both are static and only changed
     * inside the synchronized getUniqueTimeStamp.
     */
    private static String sLastTimeStamp;

    private static int sTimeStampCount;

    /**
     * Synchronized on the class so two callers cannot read and bump the counter at once. Example:
     * three calls in one second return T, T-1 and T-2; the first call in a new second resets the
     * count to 0 and returns the bare stamp.
     */
    private static synchronized String getUniqueTimeStamp() {
        String timeStamp = getTimeStamp();
        if (timeStamp.equals(sLastTimeStamp)) {
            sTimeStampCount++;
            return timeStamp + "-" + sTimeStampCount;
        }
        sLastTimeStamp = timeStamp;
        sTimeStampCount = 0;
        return timeStamp;
    }

    /**
     * Gives a path relative to the store root, "/page_xml/<timestamp>.xml". Pages created in the
     * same second get a numbered suffix after the timestamp.
     */
    public static String createPageXmlPath(String dirName, Context context) {
        String subdir = "/page_xml";
        String fileName = getUniqueTimeStamp() + ".xml";
        return subdir + File.separator + fileName;
    }

    /**
     * Creates an empty PNG-suffixed file under <root>/word and returns it, or null when external
     * storage is not mounted or creation throws. The directory is made first because
     * createTempFile throws when it is missing; the generated middle part of the name keeps
     * repeated calls apart.
     */
    public static File createWordFile(Context context) {
        File imageFile = null;
        String wordPath;
        if (Util.isExternalStorageMounted(context)) {
            wordPath = FingerpaintActivity.mFingerPaintStorePath + "/word";
            Util.makeDirectory(wordPath);
            File wordDir = new File(wordPath);
            try {
                imageFile = File.createTempFile("word", ".png", wordDir);
                return imageFile;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies a source file into the store subdirectory for type and returns the absolute
     * destination path, or null for a null or empty source. The new name is a unique timestamp
     * plus the source extension, e.g. type 1 with /a/b.jpg gives <root>/temp_image/<stamp>.jpg. A
     * failed copy is only logged and the path is still returned, so callers check that the file
     * exists, as PageManager.insertPicture does.
     */
    public static String copyToStorePath(String originFilePath, int type) {
        String storeDir = null;
        if (TextUtils.isEmpty(originFilePath)) {
            return null;
        } else {
            String subDir = getSubDirByType(type);
            String fileName = getUniqueTimeStamp() + getFileExtension(originFilePath);
            storeDir = FingerpaintActivity.mFingerPaintStorePath + subDir;
            File storeFile = new File(storeDir);
            if (!storeFile.exists()) {
                storeFile.mkdirs();
            }
            String storePath = storeFile + File.separator + fileName;
            // A file already present under that name is left as it is and not overwritten.
            if (!new File(storePath).exists()) {
                try {
                    Util.copyFile(originFilePath, storePath);
                } catch (Exception e) {
                    Util.logNotepad(e.getMessage());
                    e.printStackTrace();
                }
            }
            return storePath;
        }
    }

    /**
     * Renders the page view into a PNG under <root>/image named after its XML file and returns
     * that absolute path, or null when page is null or writing throws.
     */
    public static String savePageThumbnail(Page page) {
        if (page == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // getXmlFileName keeps the leading separator, so "/page_xml/T.xml" gives "/T" and the
            // result becomes <root>/image/T.png.
            String fingerPaintFileName = getXmlFileName(page.getXmlPath()) + ".png";
            String fingerPaintFilePath = "/image" + fingerPaintFileName;
            String imagePath = FingerpaintActivity.mFingerPaintStorePath + fingerPaintFilePath;
            File imageDir = new File(FingerpaintActivity.mFingerPaintStorePath + "/image");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            // In page mode 2 the page is laid out to the height of its first handwriting text so
            // the image covers only that text; a height of 0 keeps the current layout.
            if (PageManager.getInstance().getPageMode() == 2) {
                int firstTextHeigth = getFirstTextHeight(page);
                if (firstTextHeigth != 0) {
                    page.layout(0, 0, page.getMeasuredWidth(), firstTextHeigth);
                }
            }
            // Dropping the old cache before building makes the bitmap reflect the new layout and
            // current content.
            page.destroyDrawingCache();
            page.buildDrawingCache();
            out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect.
            page.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
            Util.logNotepad("Save page thumbnail success, picture path: " + imagePath);
            return imagePath;
        } catch (FileNotFoundException e) {
            Util.logNotepad(e.toString());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Util.logNotepad(e.toString());
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including after a failed compress.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Util.logNotepad(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the extension and all directories but the last separator. Example: "/page_xml/T.xml"
     * becomes "/page_xml/T" and then "/T". A null path gives an empty string.
     */
    private static String getXmlFileName(String xmlFilePath) {
        String xmlFileName;
        if (xmlFilePath != null) {
            String tempString = xmlFilePath.replace(getFileExtension(xmlFilePath), "");
            xmlFileName = tempString.substring(tempString.lastIndexOf(File.separator));
        } else {
            xmlFileName = "";
        }
        return xmlFileName;
    }

    /**
     * Writes the bitmap as a PNG under <directory>/line with a unique timestamp name and returns
     * the path relative to directory, "/line/<stamp>.png", or null for a null image or a failed
     * write. An IOException also shows a toast with the sdcard_inserted string, so context must be
     * usable then.
     */
    public static String saveLinesPicture(String directory, Bitmap image, Context context) {
        if (image == null) {
            return null;
        }
        String txtFilePath = null;
        FileOutputStream out = null;
        try {
            String fileName = getUniqueTimeStamp() + ".png";
            // isDrawingCurve recognises pictures by this "/line" segment in the returned relative
            // path.
            txtFilePath = "/line" + File.separator + fileName;
            String newPath = directory + txtFilePath;
            File newFileDir = new File(directory + "/line");
            if (!newFileDir.exists()) {
                newFileDir.mkdirs();
            }
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            out = new FileOutputStream(newFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            Util.logNotepad("Save lines to picture success, picture path: " + newPath);
            return txtFilePath;
        } catch (FileNotFoundException e) {
            Util.logNotepad(e.toString());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            Toast.makeText(context, R.string.sdcard_inserted, Toast.LENGTH_SHORT).show();
            Util.logNotepad(e.toString());
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Util.logNotepad(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Adding the same element twice stores it twice; removing drops only the first equal entry.
     */
    public static void registerFileElement(FileElement fileElement, boolean register) {
        if (register) {
            fileElements.add(fileElement);
        } else {
            fileElements.remove(fileElement);
        }
    }

    /**
     * Returns the text from the last dot, dot included, e.g. "a.b.png" gives ".png"; a name with
     * no dot gives "".
     */
    private static String getFileExtension(String fileName) {
        String result = "";
        int extensionPos = fileName.lastIndexOf(".");
        if (-1 != extensionPos) {
            result = fileName.substring(extensionPos);
        }
        return result;
    }

    /**
     * Deletes only a regular file; null is ignored, and a missing path or a directory is only
     * logged.
     */
    public static void deleteFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                Util.logNotepad("The file doesn't exsit! path: " + filePath);
            } else {
                if (file.isFile()) {
                    if (file.delete()) {
                        Util.logNotepad("Delete file success! path: " + filePath);
                    } else {
                        Util.logNotepad("Delete file failed! path: " + filePath);
                    }
                } else {
                    Util.logNotepad("It is not a file! path: " + filePath);
                }
            }
        }
    }

    /**
     * Deletes the contents depth-first, then the directory itself. listFiles returns null for a
     * plain file or on an I/O error, and then only the final delete is tried; results of each
     * delete are not checked.
     */
    public static void deleteDirectory(String directory) {
        if (directory != null) {
            File file = new File(directory);
            if (!file.exists()) {
                Util.logNotepad("The file doesn't exsit! path: " + directory);
            } else {
                File fileList[] = file.listFiles();
                if (fileList != null) {
                    for (File tempFile : fileList) {
                        if (tempFile.isFile()) {
                            tempFile.delete();
                        } else {
                            deleteDirectory(tempFile.getPath());
                        }
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Stored paths are relative, so the store root is prepended. Both lists are cleared
     * afterwards, including loaded elements whose files were kept.
     */
    public static void deleteRegisteredFiles() {
        for (Object item : fileElements) {
            FileElement fileElement = (FileElement) item;
            String filePath = fileElement.getFilePath();
            deleteFile(FingerpaintActivity.mFingerPaintStorePath + filePath);
        }
        clearFileElements();
    }

    public static void clearFileElements() {
        fileElements.clear();
        loadedFileElements.clear();
    }

    public static void registerLoadedFileElement(FileElement fileElement, boolean register) {
        if (register) {
            loadedFileElements.add(fileElement);
        } else {
            loadedFileElements.remove(fileElement);
        }
    }

    /**
     * Deletes the page thumbnail, when getPageImagePath finds one, and the file of every
     * FileElement on every layer; the page's XML file is not deleted here.
     */
    public static void deletePageFiles(Page page) {
        String pageImagePath = getPageImagePath(page);
        deleteFile(pageImagePath);
        List<Layer> layerList = page.getLayers();
        for (Layer layer : layerList) {
            ArrayList elements = layer.getElements();
            Iterator<IElement> iterator = elements.iterator();
            while (iterator.hasNext()) {
                IElement element = iterator.next();
                if (element instanceof FileElement) {
                    FileElement fileElement = (FileElement) element;
                    String filePath = fileElement.getFilePath();
                    deleteFile(FingerpaintActivity.mFingerPaintStorePath + filePath);
                }
            }
        }
    }

    /**
     * Returns null when no thumbnail file exists, which deleteFile then ignores.
     */
    private static String getPageImagePath(Page page) {
        String fingerPaintFileName = getXmlFileName(page.getXmlPath()) + ".png";
        String fingerPaintFilePath = "/image" + File.separator + fingerPaintFileName;
        String imagePath = FingerpaintActivity.mFingerPaintStorePath + fingerPaintFilePath;
        File file = new File(imagePath);
        if (!file.exists()) {
            return null;
        }
        return imagePath;
    }

    /**
     * Removes the scratch folders for word images, line PNGs and type 1 copies; thumbnails in
     * /image and copies of types 2 to 4 stay.
     */
    public static void deleteTempDirectories() {
        String wordFileDir = FingerpaintActivity.mFingerPaintStorePath + "/word";
        deleteDirectory(wordFileDir);
        String lineFileDir = FingerpaintActivity.mFingerPaintStorePath + "/line";
        deleteDirectory(lineFileDir);
        String imageDir = FingerpaintActivity.mFingerPaintStorePath + "/temp_image";
        deleteDirectory(imageDir);
    }

    /**
     * A null path is logged and counts as false.
     */
    public static boolean isDrawingCurve(String picturePath) {
        boolean isDrawingCurve = false;
        if (picturePath == null) {
            Util.logNotepad("FileManager#isDrawingCurve, picture path is null!");
            return false;
        } else {
            isDrawingCurve = picturePath.contains("/line");
        }
        return isDrawingCurve;
    }

    /**
     * Reads the height from the operator of the first element of layer 1, where addTextLayer puts
     * the handwriting text; returns 0 when that layer is missing or empty. The casts expect that
     * element to be a Text whose operator is a HandwritingTextOperator.
     */
    public static int getFirstTextHeight(Page page) {
        Layer textLayer = page.getLayer(1);
        if (textLayer != null) {
            ArrayList elements = textLayer.getElements();
            if (elements.size() > 0) {
                Text text = (Text) elements.get(0);
                HandwritingTextOperator textOperator =
                        (HandwritingTextOperator) OperateManager.getInstance()
                                .getOperator(text, textLayer);
                return textOperator.getTextHeight();
            }
        }
        return 0;
    }

}
