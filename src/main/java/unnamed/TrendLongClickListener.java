/*
 * On a long press over a post, builds a list of actions and shows it in a dialog.
 * TrendMenuClickListener handles each choice by its index in that list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

class TrendLongClickListener implements View.OnLongClickListener {
    public MicroBlog item;
    final TrendsAdapter owner;
    public int position;

    public TrendLongClickListener(TrendsAdapter owner, MicroBlog item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        Log.i("jdoe", "onlong click");
        Resources res = DsmApp.getContext().getResources();
        ArrayList<String> items = new ArrayList<String>();
        items.add(res.getString(R.string.trends_forward));
        items.add(res.getString(R.string.trends_menu_talkto));
        items.add(res.getString(R.string.trends_comment));
        items.add(res.getString(R.string.trends_copy));
        items.add(res.getString(R.string.trends_im_to));
        items.add(res.getString(R.string.trends_share));
        items.add(res.getString(R.string.trends_publisher) + " " + item.nick);
        // The delete entry is added last and only for the viewer's own posts, so index 7 in
        // TrendMenuClickListener exists only then. The order of the items above has to match that
        // switch.
        if (AppConfig.userId.equals(item.uid)) {
            items.add(res.getString(R.string.delete));
        }
        String[] menuArray = new String[items.size()];
        items.toArray(menuArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(AppConfig.context);
        builder.setItems(menuArray, new TrendMenuClickListener(this));
        builder.show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
