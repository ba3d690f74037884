/*
 * Carries out the option picked in the long-press dialog of a trend list row. The chosen index
 * follows the order in which LongClickListener builds its options. The row's entry is read from
 * TrendsAdapter2.items at listPosition minus 2 while TrendsAdapter2.lock is held. Forward, talk
 * and comment fill a prepared intent for PublishBlogActivity and start it from
 * AppExitHelper.hostActivity. The other options copy, add a recent contact, share, show details or
 * ask to delete, and then return.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;
import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

import java.io.Serializable;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    final LongClickListener parent;

    /**
     * Row position in the list view; LongClickListener only builds a listener for positions above
     * 1, and subtracting 2 gives the index into TrendsAdapter2.items.
     */
    final int listPosition;
    /**
     * Index into TrendsAdapter2.items; LongClickListener passes listPosition minus 2, so both
     * address the same entry.
     */
    final int dataIndex;

    /**
     * Built once per listener with PublishBlogActivity as its target; cases 0 to 2 add the action
     * and extras before it is started.
     */
    Intent intent;

    DialogItemClickListener(LongClickListener parent, int listPosition, int dataIndex) {
        this.parent = parent;
        this.listPosition = listPosition;
        this.dataIndex = dataIndex;

        intent = new Intent(DsmApp.getContext(), PublishBlogActivity.class);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        // Reads of TrendsAdapter2.items happen under TrendsAdapter2.lock, the same lock
        // LongClickListener holds while it builds the menu.
        synchronized (TrendsAdapter2.lock) {
            switch (which) {
                case 0:// 转发
                    // An entry whose feedType is "2" and that has no rtRootId cannot be forwarded:
                    // a toast is shown and nothing is started.
                    if (TrendsAdapter2.items.get(listPosition - 2).feedType != null && TrendsAdapter2.items.get(listPosition - 2).feedType.equals("2") &&  TextUtils.isEmpty(TrendsAdapter2.items.get(listPosition - 2).rtRootId)) {
                        Toast.makeText(DsmApp.getContext(), R.string.publishblog_prompt_tran_feed_fail, Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.putExtra("userId", TrendsAdapter2.items.get(listPosition - 2).uid);
                    intent.putExtra("feedId", TrendsAdapter2.items.get(listPosition - 2).mblogId);

                    // When the entry has an rtRootId, the forwarded text is prefilled as "//@" +
                    // nick + " [ " + uid + "]/@：" + content, with null content written as empty.
                    // For nick "a", uid "123" and content "hi" that gives "//@a [ 123]/@：hi".
                    if(!TextUtils.isEmpty(TrendsAdapter2.items.get(listPosition - 2).rtRootId)){//转发
                        String content=TrendsAdapter2.items.get(listPosition - 2).content;
                        if(content==null)
                            content="";
                        intent.putExtra("transpond_content","//@"+TrendsAdapter2.items.get(listPosition - 2).nick +" [ "+TrendsAdapter2.items.get(listPosition - 2).uid+"]"+"/@："+content);

                    }
                    intent.setAction("com.huawei.dsm.messenger.ui.trends.transpond");
                    break;
                case 1:// 对话
                    intent.setAction("com.huawei.dsm.messenger.ui.trends.talk");
                    intent.putExtra("talk_to_name", TrendsAdapter2.items.get(dataIndex).nick);
                    intent.putExtra("userId", TrendsAdapter2.items.get(listPosition - 2).uid);

                    break;
                case 2://评论

                    intent.putExtra("userId", TrendsAdapter2.items.get(listPosition - 2).uid);
                    intent.putExtra("feedId", TrendsAdapter2.items.get(listPosition - 2).mblogId);

                    // Same prefill as forwarding, so a comment on a forwarded entry also carries
                    // the quoted text.
                    if(!TextUtils.isEmpty(TrendsAdapter2.items.get(listPosition - 2).rtRootId)){//转发

                        intent.putExtra("transpond_content","//@"+TrendsAdapter2.items.get(listPosition - 2).nick +" [ "+TrendsAdapter2.items.get(listPosition - 2).uid+"]"+"/@："+(TrendsAdapter2.items.get(listPosition - 2).content==null?"":TrendsAdapter2.items.get(listPosition - 2).content));

                    }
                    intent.setAction("com.huawei.dsm.messenger.ui.trends.comment");

                    break;
                case 3://复制
                    ClipboardManager clipboard = (ClipboardManager) DsmApp.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts the entry's content text on the clipboard and starts nothing.
                    clipboard.setText(TrendsAdapter2.items.get(listPosition - 2).content);
                    return;
                case 4://即时消息
                    MessageUtil.addRecentContact(TrendsAdapter2.items.get(listPosition - 2).nick, TrendsAdapter2.items.get(listPosition - 2).uid, 2);
                    return;
                case 6:// 联系人详情
                    String sourceUserId = TrendsAdapter2.items.get(listPosition - 2).uid;
                    if (TextUtils.isEmpty(sourceUserId)) {
                        return;
                    }

                    // A leading '+' is dropped from the uid before the details lookup; an empty
                    // uid does nothing at all.
                    if (sourceUserId.startsWith("+")) {
                        sourceUserId = sourceUserId.substring(1);
                    }

                    FriendHelper.showFriendDetails(sourceUserId, -1L);

                    return;
                case 5:// 分享
                    // Sharing needs a host activity; without one, only a log line is written.
                    if (null != AppExitHelper.hostActivity) {
                        Intent intentShare = new Intent(AppExitHelper.hostActivity, TrendsDetailActivity.class);
                        intentShare.putExtra("friend_avatar_url", TrendsAdapter2.items.get(listPosition - 2).portrait);
                        intentShare.putExtra("friend_name", TrendsAdapter2.items.get(listPosition - 2).nick);
                        intentShare.putExtra("friend_phone_number", TrendsAdapter2.items.get(listPosition - 2).uid);
                        intentShare.putExtra("trend_id", TrendsAdapter2.items.get(listPosition - 2).mblogId);
                        intentShare.putExtra("blog_data", (Serializable) TrendsAdapter2.items.get(listPosition - 2));
                        intentShare.setAction("com.huawei.dsm.TREND_SHARE");
                        AppExitHelper.hostActivity.startActivity(intentShare);

                    } else {
                        Log.i("TrendsShare", " MarketManage.mActivity is null ");
                    }
                    return;
                case 7:// 删除
                    // The delete URL carries the current user and the entry's mblogId. The entry
                    // index is stored in owner.selectedPosition before showDeleteDialog is called
                    // with the owner's handler.
                    String url = AppConstants.deleteDynamicUrl + "?uid=" + AppConfig.currentUserId + "&feedId=" +
                            TrendsAdapter2.items.get(listPosition - 2).mblogId;

                    parent.owner.selectedPosition = listPosition - 2;  //将被删除的position记录
                    parent.owner.showDeleteDialog(url, parent.owner.handler);
                    return;
                default:
                    AppExitHelper.hostActivity.startActivity(intent);
                    return;
            }
            // Reached only by cases 0 to 2, after they break out of the switch.
            AppExitHelper.hostActivity.startActivity(intent);
        }
    }
}
