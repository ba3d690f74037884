/*
 * Opens TrendsDetailActivity for one post when its row is tapped. The author's avatar, nick and
 * uid, the post id and the whole MicroBlog are passed as extras. The activity is started from
 * AppConfig.context.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

class TrendItemClickListener implements View.OnClickListener {
    private MicroBlog item;// blog info
    final TrendsAdapter owner;

    public TrendItemClickListener(TrendsAdapter owner, MicroBlog item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Log.i("jdoe", " on short click");
        Intent i = new Intent(AppConfig.context, TrendsDetailActivity.class);
        i.putExtra("friend_avatar_url", item.portrait);
        i.putExtra("friend_name", item.nick);
        i.putExtra("friend_phone_number", item.uid);
        i.putExtra("trend_id", item.mblogId);
        i.putExtra("blog_data", item);
        AppConfig.context.startActivity(i);
    }
}
