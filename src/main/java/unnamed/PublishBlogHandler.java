/*
 * Maps message codes from the publish workers onto the publish activity's UI and state. Location
 * messages 1 and 6 close dialog 0 and then show an error or insert the address. Upload results 2
 * and 3 update the uploaded-path list and bit 0x40 of the publish flags, and re-check a pending
 * publish once the list is empty. A finished request (4) shows a notification, deletes the related
 * draft and refreshes the feed views. Message 5 cancels the notification three seconds later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.util.Iterator;
import java.util.List;

public class PublishBlogHandler extends Handler {

    final PublishBlogActivity activity;
    
    public PublishBlogHandler(PublishBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 6: {
            String info = (String) msg.obj;
            activity.removeDialog(0);
            if (TextUtils.isEmpty(info)) {
                PublishBlogActivity.showToastFor(activity, R.string.gps_fail);
                break;
            }
            // The address is wrapped in # marks; for example, "Paris" becomes "#Paris#".
            PublishBlogActivity.insertText(activity, "#" + info + "#");
            break;
        }
        
        case 1:
            activity.removeDialog(0);
            PublishBlogActivity.showToastFor(activity, R.string.publishblog_gps_error_prompt);
            break;
        case 2: {
            // Bit 0x40 is cleared first and set again only while paths remain, so it ends up set
            // exactly when the list is not empty. For example, flags 0x42 with one path left after
            // removal end as 0x42. With no path left they end as 0x02, and checkPendingPublish
            // runs.
            if ((PublishBlogActivity.getPublishFlags(activity) & 0x40) == 0x40) {
                PublishBlogActivity.setPublishFlags(activity, PublishBlogActivity.getPublishFlags(activity) ^ 0x40);
            }

            String path = (String) msg.obj;
            // delete from list
            List uploadedPaths = PublishBlogActivity.getUploadedPaths(activity);
            uploadedPaths.remove(path);
            if (PublishBlogActivity.getUploadedPaths(activity).isEmpty()) {
                PublishBlogActivity.checkPendingPublish(activity);
            }else {
                PublishBlogActivity.setPublishFlags(activity, PublishBlogActivity.getPublishFlags(activity) | 0x40);
            }
            break;
        }
        case 3:
            if ((PublishBlogActivity.getPublishFlags(activity) & 0x40) == 0x40) {
                PublishBlogActivity.setPublishFlags(activity, PublishBlogActivity.getPublishFlags(activity) ^ 0x40);
            }

            // Only an upload failure removes an image. Its picture entry and path are dropped, and
            // the path, the image tag and the source text are stripped from the editor before the
            // text is set again.
            if (msg.arg1 == R.string.publishblog_upload_fail) {
                Iterator iterator = PublishBlogActivity.getPictures(activity).iterator();

                while (iterator.hasNext()) {

                    ImageBean picture = (ImageBean) iterator.next();
                    String path = (String) msg.obj;

                    if (path != null && path.equals(picture.path)) {
                        // remove from list
                        PublishBlogActivity.getPictures(activity).remove(picture);
                        List uploadedPaths = PublishBlogActivity.getUploadedPaths(activity);

                        uploadedPaths.remove(path);
                        String content = PublishBlogActivity.getEditText(activity).getText().toString().replace(path, "");
                        // remove from text
                        content = PublishBlogActivity.stripImageTag(activity, content);

                        if (!TextUtils.isEmpty(picture.source)) {
                            content = content.replace(picture.source, "");
                        }
                        activity.setEditTextSpan(content);
                
                        // The loop stops at the first matching picture, so only one entry is
                        // removed and the iterator is not used after the list has changed.
                        break;
                    }
                }

                // This runs even when no picture matched, for example when obj is null. The bit
                // and the pending publish are therefore re-evaluated after every upload failure.
                if (PublishBlogActivity.getUploadedPaths(activity).isEmpty())
                    PublishBlogActivity.checkPendingPublish(activity);
                else
                    PublishBlogActivity.setPublishFlags(activity, PublishBlogActivity.getPublishFlags(activity) | 0x40);
            }

            // arg1 holds a string resource id; a value of 0 shows no toast.
            if (msg.arg1 > 0) {
                PublishBlogActivity.showToastFor(activity, msg.arg1);
            }
            // Every message 3, whatever its arg1, also cancels the current notification.
            PublishBlogActivity.getNotifier(activity).cancel();
            break;
        case 4:

            if (msg.arg1 > 0) {
                PublishBlogActivity.showNotifyResource(activity, msg.arg1);
                // Removing earlier 5 messages restarts the three-second timer, so only the latest
                // notification decides when the notification is cancelled.
                this.removeMessages(5);
                this.sendEmptyMessageDelayed(5, 3000);
            }
            /* delete relative draft */
            if (PublishBlogActivity.getBlogId(activity) != -1)
                DraftManager.deleteDraft(activity, PublishBlogActivity.getBlogId(activity));

            if (TrendsAdapter2.getInstance() != null) {
                TrendsAdapter2.getInstance().reload();
            }
            /* refresh ui */
            if (PublishBlogActivity.getNeedToRefresh(activity) == 1) {
                TrendsAdapterManager.getInstance().dismissPanel();
            } else if (PublishBlogActivity.getNeedToRefresh(activity) == 2) {
                TrendsAdapterManager.getInstance().refreshPanel();
            }

            if (PublishBlogActivity.isFromDraft(activity)) {
                MyProfileViewBuilder.getInstance().refreshMessageCount();
            }
            break;
        case 5:
            PublishBlogActivity.getNotifier(activity).cancel();
            break;
        case 8:

            PublishBlogActivity.startCameraCaptureFrom(activity);
            break;
        case 28:
            // PublishBlogTask sends 28 for one particular server result code. The toast depends on
            // the flags being exactly 2 or exactly 4; any other value shows nothing.
            if (PublishBlogActivity.getPublishFlags(activity) == 2) {
                Toast.makeText(activity, activity.getResources().getText(R.string.comment_blog_fail_not_exits), Toast.LENGTH_LONG)
                        .show();
            } else if (PublishBlogActivity.getPublishFlags(activity) == 4) {
                Toast.makeText(activity, activity.getResources().getText(R.string.tran_fail_not_exits), Toast.LENGTH_LONG)
                        .show();
            }
            break;
        default:
            break;
        }

    }

}
