/*
 * Keeps one lazily built instance each of two friend list views, a friend page controller and an
 * image cache, and copies device screen data into AppConfig. Each getter builds its object on the
 * first call from the app context and returns that same object afterwards. release clears the
 * current user, refreshes the controller, destroys and drops both list views so the next getter
 * call builds new ones, then releases the controller. The controller and image cache fields are
 * not set to null, so later getters return those same objects.
 */
package unnamed;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.dsm.DsmApp;

public class AppComponents
{
	private AppComponents() {
	}

	/**
	 * Creates the single instance on the first call and returns it on every later call.
	 */
	public static AppComponents getInstance() {
		if (instance == null) {
			instance = new AppComponents();
		}
		return instance;
	}

	public FriendListView getPrimaryConnection() {
		if (this.primaryConnection == null) {
			this.primaryConnection = FriendsListFactory.createSortAllList(DsmApp.getContext());
		}

		return this.primaryConnection;
	}

	public FriendListView getSecondaryConnection() {
		if (this.secondaryConnection == null) {
			this.secondaryConnection = FriendsListFactory.createSortByStateList(DsmApp.getContext());
		}

		return this.secondaryConnection;
	}

	public FriendPageController getTaskManager() {
		if (this.taskManager == null) {
			this.taskManager = FriendModuleFactory.create();
		}

		return this.taskManager;
	}

	public ImageCache getAccountStore() {
		if (this.accountStore == null) {
			this.accountStore = new AvatarLoader();
		}
		return this.accountStore;
	}

	/**
	 * Fills AppConfig with the device model and with the default display's pixel width, height and
	 * density, then derives the resolution string from them.
	 */
	public void initDeviceInfo()
	{
		AppConfig.deviceModel = Build.MODEL;

		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager wm = (WindowManager)DsmApp.getContext().getSystemService("window");
		wm.getDefaultDisplay().getMetrics(metrics);

		// widthPixels and heightPixels follow the current orientation: a 1080x1920 screen held
		// upright gives width 1080, and held sideways gives width 1920, yet both yield resolution
		// "1080*1920".
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float density = metrics.density;

		AppConfig.screenWidth = width;
		AppConfig.screenHeight = height;
		AppConfig.density = density;

		// resolution is always written as "smaller*larger"
		if (AppConfig.screenWidth > AppConfig.screenHeight)
			AppConfig.resolution = AppConfig.screenHeight + "*" + AppConfig.screenWidth;
		else
			AppConfig.resolution = AppConfig.screenWidth + "*" + AppConfig.screenHeight;
	}

	public void clearSession()
	{
		SessionStore.clear();
	}

	public void release() {
		AppHelper.getCurrentUser().clear();

		// The controller is refreshed before the list views are destroyed, and released only after
		// them.
		if (this.taskManager != null) {
			this.taskManager.refreshList();
		}

		if (this.primaryConnection != null) {
			this.primaryConnection.destroy();
			this.primaryConnection = null;
		}

		if (this.secondaryConnection != null) {
			this.secondaryConnection.destroy();
			this.secondaryConnection = null;
		}

		if (this.taskManager != null) {
			this.taskManager.release();
		}
	}

	private static AppComponents instance = null;
	private FriendListView primaryConnection;
	private FriendListView secondaryConnection;
	private FriendPageController taskManager;
	private ImageCache accountStore;
}
