/*
 * Tab listener for the message page. It sets CurrentHomeTab.index to 1, places the MessageManager
 * view in the main view, and loads all messages into the shared adapter when MessageUtil.enabled
 * is set.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ShareMessageTabClickListener extends TabClickListener {

    public ShareMessageTabClickListener(Drawable background, ControlHost host) {
        super(background, host);
    }

    public void onClick(View v) {
    	long stime = System.currentTimeMillis();
        super.onClick(v);
        resetCurrentControl();
        CommunicationLogPanel.getInstance().hasImLog=false;
        ViewGroup mainView = host.getMainView();
        CurrentHomeTab.index=1;
        mainView.removeAllViews();
        MessageManager messageMgr = MessageManager.getInstance();
        View view = messageMgr.createView(mainView);
        // The view is added only when it is not already a child of mainView. If it sits in another
        // group, every child of that group is removed, not just this view.
        if (view.getParent() != mainView) {
            if (view.getParent() != null)
                ((ViewGroup)view.getParent()).removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(view, lp);
        }
        if (MessageUtil.enabled)
        {
            // The flag is cleared before loading, so messages load once until something sets the
            // flag again. The adapter is created lazily and kept in MessageManager, which lets
            // clearCaches release it.
            MessageUtil.enabled = false;
            if (MessageManager.getInstance().adapter == null)
                MessageManager.getInstance().adapter = new MessageTabAdapter();
            MessageUtil.loadAllMessages(MessageManager.getInstance().adapter);
        }
        Log.e("TabChangeCost", "ShareMessageOnClickListener cost ==" +(System.currentTimeMillis()-stime));
    }
    
}
