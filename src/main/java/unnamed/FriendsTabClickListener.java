/*
 * Tab listener for the friends page. It clears the two static log flags in CommunicationLogPanel,
 * moves the reused FriendListFragment view into the main view, and registers that view as the
 * host's current control.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FriendsTabClickListener extends TabClickListener {

    public FriendsTabClickListener(Drawable background, ControlHost host) {
        super(background, host);
    }

    public void onClick(View v) {
    	long stime = System.currentTimeMillis();
        super.onClick(v);
        resetCurrentControl();
        CommunicationLogPanel.hasImLog=false;
        CommunicationLogPanel.hasCallLog=false;
        MenuControl panel = FriendListFragment.getInstance();
        View view = panel.getView();
        // The panel's view is reused, so it is detached from any earlier parent before being
        // added.
        ViewGroup pv = (ViewGroup)view.getParent();
        if(pv != null)
            pv.removeView(view);
        ViewGroup mainView = host.getMainView();
        mainView.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mainView.addView(view, lp);
        // Registering the panel means the next tab click's resetCurrentControl dismisses it. This
        // listener does not change CurrentHomeTab.index.
        host.setCurrentControl(panel);
        Log.e("TabChangeCost", "FriendsOnClickListener cost ==" +(System.currentTimeMillis()-stime));
    }
    
}
