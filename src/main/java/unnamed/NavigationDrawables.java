/*
 * Builds the bottom navigation bar. It loads three sets of five icons from resources, creates one
 * click listener per tab and the five localized tab names, and adds a ScrowView built from them to
 * the host activity's navigation layout. The listeners are also stored in a static field on
 * AppExitHelper, where other code can reach them. setupNavigation needs AppExitHelper.hostActivity
 * set to an activity whose layout contains the market_navigation container.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.market.ScrowView;

public class NavigationDrawables {
    private final int[] normalIconResIds = {R.drawable.square, R.drawable.sharemessage, R.drawable.friends, R.drawable.tab_me, R.drawable.tab_app};
    private final int[] selectedIconResIds = {R.drawable.square_s, R.drawable.sharemessage_s, R.drawable.friends_s, R.drawable.tab_me_s, R.drawable.tab_app_s};
    /**
     * Holds the same ids as selectedIconResIds; they are loaded a third time into tabIcons, which
     * feed the tab listeners.
     */
    private final int[] tabIconResIds = {R.drawable.square_s, R.drawable.sharemessage_s, R.drawable.friends_s, R.drawable.tab_me_s, R.drawable.tab_app_s};
    private ControlHost host;
    public Drawable[] normalIcons;
    public Drawable[] selectedIcons;
    public Drawable[] tabIcons;

    public NavigationDrawables(ControlHost host) {
        this.host = host;
    }

    public static Drawable getDrawable2(int id) {
        return DsmApp.getContext().getResources().getDrawable(id);
    }

    /**
     * Returns null for a null or empty id array; otherwise it returns one drawable per id, in the
     * same order.
     */
    private static Drawable[] loadDrawables(int[] resIds) {
        if (resIds == null) {
            return null;
        }
        int size = resIds.length;
        if (size <= 0) {
            return null;
        }
        Drawable[] drawables = new Drawable[size];
        for (int i = 0; i < size; i++) {
            drawables[i] = getDrawable2(resIds[i]);
        }
        return drawables;
    }

    public void setupNavigation() {
        this.normalIcons = loadDrawables(this.normalIconResIds);
        this.selectedIcons = loadDrawables(this.selectedIconResIds);
        this.tabIcons = loadDrawables(this.tabIconResIds);
        // Index order must match the id arrays and the tab names: 0 square, 1 share message, 2
        // friends, 3 me, 4 app.
        AppExitHelper.tabListeners = new View.OnClickListener[]{
                new FeedTabClickListener(this.tabIcons[0], this.host),
                new ShareMessageTabClickListener(this.tabIcons[1], this.host),
                new FriendsTabClickListener(this.tabIcons[2], this.host),
                new MeTabClickListener(this.tabIcons[3], this.host),
                new AppTabClickListener(this.tabIcons[4], this.host)
        };
        String[] tabNames = {
                this.host.getContext().getString(R.string.nav_square),
                this.host.getContext().getString(R.string.nav_message),
                this.host.getContext().getString(R.string.nav_friends),
                this.host.getContext().getString(R.string.nav_my_world),
                this.host.getContext().getString(R.string.nav_store)
        };
        ScrowView scrow = new ScrowView(AppExitHelper.hostActivity, null, this.normalIcons, this.selectedIcons, this.tabIcons, AppExitHelper.tabListeners, tabNames);
        ((RelativeLayout) AppExitHelper.hostActivity.findViewById(R.id.market_navigation)).addView(scrow);
    }
}
