/*
 * Builds the controller for one chat row's attachment. create picks an AbsAttachment subclass from
 * a type string, passes it the direction, context, message and row view, and returns it typed as
 * AttachmentCallback. The class holds only this static method and cannot be instantiated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

public final class AttachmentFactory {

    private AttachmentFactory() {
        // 工具类，禁止实例化
    }

    /**
     * 构造attachment类实体
     *
     * @param text
     * @param direction
     * @param context
     * @param message
     * @param itemView
     * @return AttachmentCallback
     */
    public static AttachmentCallback create(String text, MsgDirection direction,
                                            Context context, ChatMessage message, View itemView) {
        AbsAttachment absAttachment;

        // Matching is exact and case-sensitive, so null, "Audio" or any unlisted string such as
        // "pdf" falls through to FileAttachment.
        if ("audio".equals(text)) {
            // 语音
            absAttachment = new AudioAttachment(direction, context, message, itemView);
        } else if ("video".equals(text)) {
            // 视频
            absAttachment = new VideoMessageItem(direction, context, message, itemView);
        } else if ("image".equals(text)) {
            // 图片
            absAttachment = new ImageAttachment(direction, context, message, itemView);
        } else if ("location".equals(text)) {
            // 位置
            absAttachment = new LocationAttachment(direction, context, message, itemView);
        } else {
            // 文件
            absAttachment = new FileAttachment(direction, context, message, itemView);
        }

        return absAttachment;
    }
}
