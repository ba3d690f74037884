/*
 * Tab listener for the feed page. It highlights the tab, dismisses any menu control, and rebuilds
 * the blog list in the host's main view. It clears the stored first-visit flag and sets
 * CurrentHomeTab.index to 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

public class FeedTabClickListener extends TabClickListener {

    public FeedTabClickListener(Drawable background, ControlHost host) {
        super(background, host);
    }

    public void onClick(View v) {
    	long stime = System.currentTimeMillis();
        super.onClick(v);
        resetCurrentControl();
        ViewGroup mainView = host.getMainView();
        mainView.removeAllViews();
        BlogListViewBuilder blogListViewBuilder = BlogListViewBuilder.getInstance();
        // Unlike the other tabs, this one builds a fresh view against mainView and then attaches
        // it, rather than reusing a cached view.
        View view = blogListViewBuilder.createView(mainView);
        blogListViewBuilder.attachViews(mainView, view);
        Context c = DsmApp.getContext();
        SharedPreferences sp = c.getSharedPreferences(SettingInfoActivity.PREFERENCES_REG_FIRST, Context.MODE_PRIVATE);
        // The flag is written only while it is still true, so later visits do not rewrite the
        // preferences file. commit writes synchronously.
        if (sp.getBoolean("firstBlog", false))
        {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstBlog", false);
            editor.commit();
        }
        CurrentHomeTab.index = 0;
        
        // super.onClick already stored this id; it is set again here after the view is built.
        AppConstants.selectedTabId = v.getId();
        Log.e("TabChangeCost", "FeedOnClickListener cost ==" +(System.currentTimeMillis()-stime));
    }
    
}
