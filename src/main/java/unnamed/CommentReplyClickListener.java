package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

import android.widget.LinearLayout;

public class CommentReplyClickListener
        implements View.OnClickListener
{
    private MicroBlog comment;
    final TrendsDetailActivity activity;

    public CommentReplyClickListener(TrendsDetailActivity trendsdetailactivity, MicroBlog microblog)
    {
        activity = trendsdetailactivity;
        comment = microblog;
    }

    /**
     * The comment list is read on each click rather than at construction, so replyToComment gets
     * the current list.
     */
    public void onClick(View v)
    {
        LinearLayout mListComment = TrendsDetailActivity.getCommentList(activity);
        TrendsDetailActivity.replyToComment(activity, mListComment, comment);
    }
}
