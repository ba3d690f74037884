/*
 * Enlarges the tappable area of a view by widening its hit rectangle and installing the result as
 * the title bar's touch delegate. getHitRect reports laid-out bounds, so this must run after
 * layout to get real values.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class TouchDelegateRunnable implements Runnable {

    final PublishBlogActivity activity;
    final View view;
    final RelativeLayout titlebar;
    
    public TouchDelegateRunnable(PublishBlogActivity activity, View view, RelativeLayout titlebar) {
        this.activity = activity;
        this.view = view;
        this.titlebar = titlebar;
    }
    
    @Override
    public void run() {
        // enlarge the touch area of the view
        Rect bound = new Rect();
        view.getHitRect(bound);

        // The rectangle is in the parent's pixel coordinates, so the title bar must be that parent
        // for the delegate to line up. For example, (100,20,140,60) becomes (70,5,160,70).
        bound.top -= 15;
        bound.bottom += 10;
        bound.left -= 30;
        bound.right += 20;
        titlebar.setTouchDelegate(new TouchDelegate(bound, view));
    }

}
