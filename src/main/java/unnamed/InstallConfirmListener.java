/*
 * Positive-button handler for the install prompt of a listed app: it queues the app's download_url
 * through SearchBuilder.downloadApp and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.search.view.AppInfo;

/**
 * 功能:确认安装类  <br> 
 */
class InstallConfirmListener implements DialogInterface.OnClickListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	
	/** 应用程序 */
	final AppInfo appInfo;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 * @param aAppInfo
	 */
	InstallConfirmListener(SearchBuilder builder, AppInfo aAppInfo) {
		this.builder = builder;
		appInfo = aAppInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
        builder.downloadApp(appInfo.download_url);
        dialog.dismiss();
	}

}
