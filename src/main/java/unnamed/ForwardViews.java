/*
 * Holds the child views of a row's forwarded-post area; bindView fills it once per inflated row
 * and reaches it later through TrendViews.forwardBlock.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.trends.MyImage;

class ForwardViews {
	final TrendsAdapter2 adapter;
	TextView forwardContent;
	LinearLayout forwardLayout;
	MyImage forwardPic1;
	MyImage forwardPic2;
	MyImage forwardPic3;
	LinearLayout picBg1;
	LinearLayout picBg2;
	LinearLayout picBg3;
	LinearLayout forwardPicList;

	ForwardViews(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}

}
