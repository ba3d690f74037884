/*
 * Starts a reply to one comment when its view is clicked, passing the activity's comment list
 * layout and the stored comment to replyToComment.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

import android.widget.LinearLayout;

public class CommentReplyClickListener
        implements View.OnClickListener
{
    /**
     * The comment this listener replies to, fixed at construction.
     */
    private MicroBlog comment;
    final TrendsDetailActivity activity;

    public CommentReplyClickListener(TrendsDetailActivity activity, MicroBlog comment)
    {
        this.activity = activity;
        this.comment = comment;
    }

    public void onClick(View v)
    {
        LinearLayout mListComment = TrendsDetailActivity.getCommentList(activity);
        TrendsDetailActivity.replyToComment(activity, mListComment, comment);
    }
}
