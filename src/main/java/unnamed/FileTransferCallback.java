/*
 * Callback reporting a file transfer's progress and its final success or failure.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

public interface FileTransferCallback {

	void onTransferProgress(ChatMessage chatMessage);

	void onTransferFinish(ChatMessage chatMessage, boolean isOk);
}
