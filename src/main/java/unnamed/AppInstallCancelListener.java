/*
 * Negative-button handler for the install prompt that launchInstalledApp shows; clicking it only
 * dismisses the dialog, and nothing is downloaded.
 */
package unnamed;

import android.content.DialogInterface;

/** 应用程序取消安装
 *
 */
class AppInstallCancelListener implements DialogInterface.OnClickListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 */
	AppInstallCancelListener(SearchBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
