/*
 * Turns a tap in one page's grid into the matching SearchBuilder.appInfos entry and passes it to
 * handleAppClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.search.view.AppInfo;

/** 应用程序单击 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 */
	AppItemClickListener(SearchBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is relative to the visible page, so the page offset is added: with 9 items
        // per page, position 2 on page 1 gives index 11.
        int index = builder.currentPage*builder.pageSize + position;
        AppInfo appInfo = (AppInfo) builder.appInfos.get(index);
        builder.handleAppClick(appInfo);
	}

}
