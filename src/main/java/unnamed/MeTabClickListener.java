/*
 * Tab listener for the profile page. It highlights the tab, dismisses any menu control, sets
 * CurrentHomeTab.index to 3, and moves the reused MyProfileViewBuilder view into the main view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MeTabClickListener extends TabClickListener {

    public MeTabClickListener(Drawable background, ControlHost host) {
        super(background, host);
    }

    public void onClick(View v) {
    	long stime = System.currentTimeMillis();
        super.onClick(v);
        resetCurrentControl();
        CurrentHomeTab.index=3;
        ViewGroup mainView = host.getMainView();
        mainView.removeAllViews();

        MyProfileViewBuilder profile = MyProfileViewBuilder.getInstance();
        View view = profile.getView();
        // The profile view is reused, so it is detached from its old parent first. -1, -1 below
        // means MATCH_PARENT.
        ViewGroup pv = (ViewGroup)view.getParent();
        if(pv != null)
            pv.removeView(view);
        mainView.addView(view, -1, -1);
        Log.e("TabChangeCost", "MeOnClickListener cost ==" +(System.currentTimeMillis()-stime));
    }
    
}
