/*
 * Carries out the action picked from a post's long-press menu; which is the item's index in the
 * list TrendLongClickListener built. Choices 0 to 2 fill the shared intent with an action and
 * extras, then fall through to starting PublishBlogActivity. The other choices do their work
 * directly and return. Deleting stores the row in the adapter's removePosition and passes a delete
 * address to a confirmation dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

class TrendMenuClickListener implements DialogInterface.OnClickListener {
    final TrendLongClickListener owner;
    /**
     * Created once per menu with PublishBlogActivity as its target. Each publishing choice only
     * adds its action and extras.
     */
    Intent intent;

    TrendMenuClickListener(TrendLongClickListener owner) {
        this.owner = owner;
        intent = new Intent(AppConfig.context, PublishBlogActivity.class);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = null;
        switch (which) {
            // 转发
            case 0:
                intent.putExtra("userId", owner.item.uid);
                intent.putExtra("feedId", owner.item.mblogId);
                // A quoted forward text is added only when the post has rtContent. A null content
                // is first set to "", because appending null would write "null". For nick "Ann",
                // uid "12" and content "hi", the text is "//@Ann [ 12]/@：hi".
                if (!TextUtils.isEmpty(owner.item.rtContent)) {
                    if (owner.item.content == null) {
                        owner.item.content = "";
                    }
                    intent.putExtra("transpond_content", new StringBuffer("//@")
                            .append(owner.item.nick)
                            .append(" [ ")
                            .append(owner.item.uid)
                            .append("]/@").append("：")
                            .append(owner.item.content).toString());
                }
                intent.setAction("com.huawei.dsm.messenger.ui.trends.transpond");
                break;
            case 1:// 对他说
                intent.setAction("com.huawei.dsm.messenger.ui.trends.talk");
                intent.putExtra("talk_to_name", owner.item.nick);
                intent.putExtra("userId", owner.item.uid);
                break;
            case 2:// 评论
                intent.putExtra("userId", owner.item.uid);
                intent.putExtra("feedId", owner.item.mblogId);
                intent.setAction("com.huawei.dsm.messenger.ui.trends.comment");
                break;
            case 3:// 复制
                ClipboardManager cmb = (ClipboardManager)DsmApp.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(owner.item.content);
                return;
            case 4:
                MessageUtil.addRecentContact(owner.item.nick, owner.item.uid, 2);
                return;
            case 5:
                // Sharing needs a host activity to start from; without one, the choice is only
                // logged.
                if (null != AppExitHelper.hostActivity) {
                    i = new Intent(AppExitHelper.hostActivity,
                            TrendsDetailActivity.class);
                    i.putExtra("friend_avatar_url", owner.item.portrait);
                    i.putExtra("friend_name", owner.item.nick);
                    i.putExtra("friend_phone_number", owner.item.uid);
                    i.putExtra("trend_id", owner.item.mblogId);
                    i.putExtra("blog_data", owner.item);
                    i.setAction("com.huawei.dsm.TREND_SHARE");
                    AppExitHelper.hostActivity.startActivity(i);
                } else {
                    Log.i("jdoe", " MarketManage.mActivity is null ");
                }
                return;
            case 6:
                FriendHelper.showFriendDetails(owner.item.uid, -1L);
                return;
            case 7:// 删除
                // For example: deleteDynamicUrl + "?uid=" + the viewer's id + "&feedId=" + the
                // post id.
                String url = new StringBuilder(AppConstants.deleteDynamicUrl)
                        .append("?uid=").append(AppConfig.userId)
                        .append("&feedId=").append(owner.item.mblogId)
                        .toString();
                // The row index is stored on the adapter before the dialog opens, and the dialog
                // is given the adapter's handler.
                owner.owner.removePosition = owner.position;
                BlogListViewBuilder.getInstance().showDeleteDialog(url, owner.owner.handler);
                return;
            default:
                break;
        }
        // Reached only by choices 0 to 2 and by an index above 7. In either case
        // PublishBlogActivity starts with whatever the intent holds.
        AppConfig.context.startActivity(intent);
    }
}
