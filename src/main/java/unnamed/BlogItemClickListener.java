/*
 * Opens the detail screen for a tapped feed row. It maps the row to an entry of the shared static
 * TrendsAdapter2.items list and copies that entry's portrait, nick, uid and mblogId into intent
 * extras, together with the whole entry. It then starts the screen from
 * AppExitHelper.hostActivity.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

import java.io.Serializable;

class BlogItemClickListener implements AdapterView.OnItemClickListener {

    final BlogListViewBuilder owner;

    BlogItemClickListener(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {

        // Holding the shared lock keeps the bounds check and the five get calls on one unchanged
        // list, as long as every writer locks it too, as BlogListHandler does before removing.
        synchronized (TrendsAdapter2.lock) {
            // The item index is position - 2, because two rows precede the items. Positions 0 and 1
            // and the footer are skipped; with 10 items, the footer is position 12.
            if (position <= 1|| position -2  == TrendsAdapter2.items.size()) {
                return;
            }
            // Without a host activity the tap only logs and opens nothing.
            if(AppExitHelper.hostActivity != null){
                Intent intent = new Intent(AppExitHelper.hostActivity, TrendsDetailActivity.class);
                intent.putExtra("friend_avatar_url", TrendsAdapter2.items.get(position-2).portrait);
                intent.putExtra("friend_name", TrendsAdapter2.items.get(position-2).nick);
                intent.putExtra("friend_phone_number",
                        TrendsAdapter2.items.get(position-2).uid);
                intent.putExtra("trend_id", TrendsAdapter2.items.get(position-2).mblogId);

                // The entry is cast, so its class must implement Serializable or this line throws
                // ClassCastException.
                intent.putExtra("blog_data", (Serializable) TrendsAdapter2.items.get(position-2));
                AppExitHelper.hostActivity.startActivity(intent);

            }else{
            	Log.i("asmith", " MarketManage.mActivity is null ");
            }
        }
    }
}
