/*
 * Clear-button handler that empties the search box and drops its focus, working on the EditText
 * field that SearchBuilder exposes.
 */
package unnamed;

import android.view.View;

/**
 * 功能: 搜索清除类  <br> 
 */
class SearchClearClickListener implements View.OnClickListener {
	
	/** 搜索建造类 */
    final SearchBuilder builder;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 */
	SearchClearClickListener(SearchBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {
        builder.searchInput.setText(null);
        builder.searchInput.clearFocus();
	}

}
