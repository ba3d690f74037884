/*
 * Footer click handler that asks the owning BlogListViewBuilder to load more, shows the loading
 * text and makes the footer unclickable.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

class BlogListLoadMoreClickListener implements View.OnClickListener {

    final BlogListViewBuilder owner;

    BlogListLoadMoreClickListener(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    	// Clicks on a hidden footer are ignored.
    	if(owner.footerView.getVisibility() == android.view.View.VISIBLE){
    		  owner.loadMore(); 
    		  owner.getMoreText.setText(DsmApp.getContext().getResources().getString(R.string.loading_more_trends));
    		  owner.footerView.setClickable(false);
    	}
      

    }
}
