/*
 * Binds a list of Comment objects to rows showing portrait, nick, relative time and rich-text
 * content. Tapping the portrait or nick opens the commenter's details through PhoneClickListener.
 * Long presses on the portrait, nick, content and whole row share one
 * TrendDetailLongClickListener. Every portrait view it inflates is kept in portraitViews until
 * recycleImages detaches their drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over Comment comments. getView also adds each returned view straight into the parent.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Portrait views inflated so far, in inflation order; getView fills it and recycleImages
     * empties it.
     */
    private List portraitViews;

    public CommentAdapter(List items, Context context) {
        this.items = items;
        this.context = context;

        this.itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        portraitViews = new ArrayList();
    }

    /**
     * Clears each kept drawable's callback so it no longer points back at its view, then forgets
     * all kept views. Later getView calls start a fresh list.
     */
    public void recycleImages() {
        if (portraitViews != null && !portraitViews.isEmpty()) {
            for (int i = 0; i < (portraitViews).size(); ++i) {
                ImageView iv = (ImageView) portraitViews.get(i);
                Drawable d = iv.getDrawable();
                if (d != null) {
                    d.setCallback(null);
                }
            }
            portraitViews.clear();
        }
    }

    @Override
    public int getCount() {
        return ((List) items).size();
    }

    @Override
    public Object getItem(int index) {
        return ((List) items).get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the commenter's uid parsed as a long, so a uid that is not a decimal number
        // makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(((Comment) ((List) items).get(index)).uid).longValue();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Binding happens only when no view is supplied; a supplied view is added and returned as
        // it is.
        if (view == null) {
            // 只加载了头像、昵称、时间和评论文本
            Comment data = (Comment) ((List) items).get(index);

            view = LayoutInflater.from(context).inflate(R.layout.trend_comment_item, parent, false);

            RoundRectImageView userPortrait = (RoundRectImageView) view.findViewById(R.id.trend_comment_portrait);
            userPortrait.setImageResource(R.drawable.default_contact_picture);

            // 数据项点击事件
            PhoneClickListener phoneClickListener = new PhoneClickListener(this, data.uid, context);

            TrendDetailLongClickListener longClickListener = new TrendDetailLongClickListener(context, data.content, null, null,
                    data.uid, data.nick, 1);
            userPortrait.setOnClickListener(phoneClickListener);
            userPortrait.setOnLongClickListener(longClickListener);

            // 加载头像
            new ImageLoadTask(data.portrait, data.uid, userPortrait).run();

            portraitViews.add(userPortrait);// 记录头像视图，为回收保留

            TextView tvNick = (TextView) view.findViewById(R.id.trend_comment_nick);
            tvNick.setText(data.nick);
            tvNick.setOnClickListener(phoneClickListener);
            tvNick.setOnLongClickListener(longClickListener);

            TextView tvTime = (TextView) view.findViewById(R.id.trend_comment_time);
            tvTime.setText(TimeDealUtil.getTimeAgoUtc(data.time, context));

            // Empty or null content leaves the content view as inflated, with no long-press
            // listener on it.
            if (!TextUtils.isEmpty(data.content)) {
                TextView tvContent = (TextView) view.findViewById(R.id.trend_comment_content);
                RichTextHelper.applyRichText(tvContent, data.content, DsmApp.getContext());
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setOnLongClickListener(longClickListener);
            }
            view.setOnLongClickListener(longClickListener);

        }

        // The view is added to parent with full-width, wrap-content parameters on every call,
        // including when a view was passed in.
        parent.addView(view, itemLayoutParams);
        return view;

    }
}
