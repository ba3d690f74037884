/*
 * Row view holder: bindView looks up each child view once when it inflates a row, stores this
 * object as the row's tag, and reads it back when the row is recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.trends.MyImage;

class TrendViews {
	final TrendsAdapter2 adapter;
	RoundRectImageView headPortrait;
	MyImage blogImage;
	TextView userName;
	TextView refreshTime;
	TextView content;
	LinearLayout picList;
	LinearLayout localPic1Bg;
	LinearLayout localPic2Bg;
	LinearLayout localPic3Bg;
	MyImage localPic1;
	MyImage localPic2;
	MyImage localPic3;
	ImageView divider;
	TextView getMoreTrend;
	TextView commentNumber;
	TextView forwardNumber;
	TextView fromText;
	ForwardViews forwardBlock;

	TrendViews(TrendsAdapter2 adapter) {
		this.adapter = adapter;
	}

}
