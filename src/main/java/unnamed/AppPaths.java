package unnamed;

import android.os.Environment;

import com.huawei.dsm.DsmApp;

import java.io.File;

/**
 * 应用程序相关的一些路径
 *
 */
public class AppPaths {
	/**
	 * captureImagesDir has no separator after the storage path; the next two add File.separator
	 * before their leading slash.
	 */
	public static final String captureImagesDir = Environment.getExternalStorageDirectory()+"/DsmMessenger/Trend/CaptureImages/";
	public static final String trendsImagesDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "/DsmMessenger/Trend/TrendsImages/";
	public static final String savedImagesDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "/DsmMessenger/Trend/SavedImages/";
	/**
	 * These paths are built when the class loads, so DsmApp.getContext() must already return a
	 * context by then.
	 */
	public static final String tempDir = "/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "files/temp/";
	public static final String resourceDir="/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "files/Resource/";
	public static final String pluginDir="/data/data/"
			+ DsmApp.getContext().getPackageName()
			+ "plugin";
	public static boolean isInitialized = false;
	public static String implicitLoginFailKey = "implicitLoginFail";
	public static String uidKey = "uid";
	
	public static String tempImagePath;
	public static String tempVideoPath;
	
	/**
	 * volatile makes writes to these two visible to other threads at once; the plain flags below
	 * lack that guarantee.
	 */
	public static volatile boolean  networkReady = false;
	public static volatile boolean  serviceRunning = false;
	public static boolean isSyncing = false;
	public static boolean isLoading = false;
	public static boolean isUploading = false;
	
}
