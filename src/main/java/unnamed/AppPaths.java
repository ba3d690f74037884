/*
 * Holds app-wide values in static fields: folders under external storage and under the app's
 * private data directory, file extensions grouped by media kind, per-kind folders for received
 * files, the IM domain, two key names, and status flags that other code reads and sets. Every
 * final value is worked out once, when the class is first loaded. Nothing here creates a folder or
 * checks that it exists.
 */
package unnamed;

import android.os.Environment;

import com.huawei.dsm.DsmApp;

import java.io.File;

/**
 * 应用程序相关的一些路径
 *
 */
public class AppPaths {
	public static final String captureImagesDir = Environment.getExternalStorageDirectory()+"/DsmMessenger/Trend/CaptureImages/";
	public static final String trendsImagesDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "/DsmMessenger/Trend/TrendsImages/";
	public static final String savedImagesDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "/DsmMessenger/Trend/SavedImages/";
	/**
	 * These three paths are built at class load from DsmApp.getContext(), so that context must
	 * already exist when any field of this class is first touched; otherwise loading the class
	 * fails. The /data/data/<package> prefix is written out by hand here rather than asked of the
	 * context.
	 */
	public static final String tempDir = "/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "/files/temp/";
	public static final String resourceDir="/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "/files/Resource/";
	public static final String pluginDir="/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "/plugin";
	/** The same folder under the name the group chat screen uses. */
	public static final String CAPTURE_IMAGE_DIR = captureImagesDir;

	/** File name extensions by kind (as res/values/arrays.xml im_*_type), two names each. */
	public static final String[] IMAGE_EXTENSIONS = { "jpg", "jpeg", "png", "gif", "bmp" };
	public static final String[] AUDIO_EXTENSIONS = { "amr", "caf", "mp3", "wav", "ogg", "aac", "mid" };
	public static final String[] VIDEO_EXTENSIONS = { "3gp", "mp4", "avi", "wmv", "rmvb" };
	public static final String APK_EXTENSION = "apk";
	/**
	 * The lowercase names hold the very same array objects as the uppercase ones, so an element
	 * changed through one name shows through the other as well.
	 */
	public static final String[] imageSuffixes = IMAGE_EXTENSIONS;
	public static final String[] audioSuffixes = AUDIO_EXTENSIONS;
	public static final String[] videoSuffixes = VIDEO_EXTENSIONS;
	public static final String apkSuffix = APK_EXTENSION;

	/** Where received files are kept, by kind; each ends with a separator. */
	public static final String DEFAULT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DsmMessenger/Files/";
	public static final String IMAGE_PATH = DEFAULT_PATH + "Images/";
	public static final String AUDIO_PATH = DEFAULT_PATH + "Audio/";
	public static final String VIDEO_PATH = DEFAULT_PATH + "Video/";
	public static final String APK_PATH = DEFAULT_PATH + "Apps/";

	/** The XMPP domain of the app's own users. */
	public static final String serverDomain = AppConstants.IM_DOMAIN;

	public static boolean isInitialized = false;
	public static String implicitLoginFailKey = "implicitLoginFail";
	public static String uidKey = "uid";
	
	public static String tempImagePath;
	public static String tempVideoPath;
	
	/**
	 * Only these two flags are volatile, so only their writes are sure to be seen by other threads
	 * without locking; the plain flags below give no such promise.
	 */
	public static volatile boolean  networkReady = false;
	public static volatile boolean  serviceRunning = false;
	public static boolean isSyncing = false;
	public static boolean isLoading = false;
	public static boolean isUploading = false;
	
}
