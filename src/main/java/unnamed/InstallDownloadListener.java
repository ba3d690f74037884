/*
 * Positive-button handler for the file-manager or notepad install prompt; appType picks which
 * package is queued for download from the market address.
 */
package unnamed;

import android.content.DialogInterface;

class InstallDownloadListener implements DialogInterface.OnClickListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	/** 应用类型; 1 文件管理器   2 记事本 */
	final int appType;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 * @param aAppType
	 */
	InstallDownloadListener(SearchBuilder builder, int aAppType) {
		this.builder = builder;
		this.appType = aAppType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The file name is appended directly to the market setting, so that setting must end with
        // a slash; an unknown type downloads nothing and only dismisses the dialog.
        switch (appType) {
        case 1:
            builder.downloadApp(ConfigManager.getConfig().getMarket() + "download/dsmfilemanager.apk");
            break;
        case 2:
            builder.downloadApp(ConfigManager.getConfig().getMarket() + "download/dsmnotepad.apk");
            break;
        default:
            break;
        }
        dialog.dismiss();
	}

}
