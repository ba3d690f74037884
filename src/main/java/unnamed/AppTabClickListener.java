/*
 * Tab listener for the search page. After the base class highlights the tab, it dismisses any open
 * menu control, sets CurrentHomeTab.index to 4, and puts the reused SearchBuilder view into the
 * host's main view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AppTabClickListener extends TabClickListener {

    public AppTabClickListener(Drawable background, ControlHost host) {
        super(background, host);
    }

    public void onClick(View v) {
    	long stime = System.currentTimeMillis();
        super.onClick(v);
        resetCurrentControl();
        CurrentHomeTab.index=4;

        ViewGroup mainView = host.getMainView();
        mainView.removeAllViews();


        SearchBuilder searchBuilder = SearchBuilder.getInstance();
        View view = searchBuilder.getSearchView();
        // The search view is reused across clicks. A view can have only one parent, so it is
        // detached from any earlier parent before addView.
        ViewGroup pv = (ViewGroup)view.getParent();
        if(pv != null)
            pv.removeView(view);
        // -1, -1 is MATCH_PARENT for both width and height.
        mainView.addView(view, -1, -1);
        mainView.requestFocus();
        Log.e("TabChangeCost", "AppOnClickListener cost ==" +(System.currentTimeMillis()-stime));
    }
    
}
