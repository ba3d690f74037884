/*
 * Keeps the page dots and SearchBuilder.currentPage in step with the page that ScrollLayout
 * reports, which AppItemClickListener relies on to turn a grid position into a list index.
 */
package unnamed;

import android.widget.ImageView;

import com.huawei.dsm.messenger.R;

/** 分页监听类 */
class PageIndicatorListener implements PageChangeListener {
	/** 搜索建造类 */
    final SearchBuilder builder;
	/**  
	 * 构造函数. <br>
	 *
	 * @param builder
	 */
	PageIndicatorListener(SearchBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onPageChanged(int aCurrentPage) {
        // With a single page no dots exist, so the loop body never runs and currentPage is not
        // updated.
        for (int i = 0; i < builder.dotViews.size(); i++) {
            if (i == aCurrentPage) {
                ((ImageView) builder.dotViews.get(i)).setImageResource(R.drawable.face_check);
            } else {
                ((ImageView) builder.dotViews.get(i)).setImageResource(R.drawable.face_uncheck);
            }
            builder.currentPage = aCurrentPage;
        }
	}

}
