/*
 * Sends one friend or follow request to the server: run builds the URL for the request type and
 * hands it to a CallbackRequestTask on TaskManager, and onResult turns the reply into a success or
 * failure message on the inherited handler.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.SimpleResult;

public class ServerRequestTask extends CallbackTask {
	private String userId;
	private String viewerId;
	private int requestType;

	public ServerRequestTask(int type, String userId,
			String viewerId) {
		this.requestType = type;
		this.userId = userId;
		this.viewerId = viewerId;
	}

	private static String buildRequestUrl(int type, String id,
			String targetId) {
		String urlStr = null;
		// Types 1 to 4 use uid and viewerID, type 5 uses uid and friendID, type 0 appends id
		// alone; for example type 1 with ids u1 and v2 gives addFollowerUrl followed by
		// ?uid=u1&viewerID=v2. Any other type gives null, and run then sends nothing.
		switch (type) {
		case 0:
			urlStr = UrlConstants.updateContactFriendshipUrl
					+ id;
			break;

		case 1: // 加关注人
			urlStr = UrlConstants.addFollowerUrl
					+ "?uid=" + id
					+ "&viewerID=" + targetId;
			break;

		case 2: // 取消关注
			urlStr = UrlConstants.deleteFollowerUrl
					+ "?uid=" + id
					+ "&viewerID=" + targetId;
			break;

		case 3: // 添加DSM好友
			urlStr = UrlConstants.addDsmFriendUrl
					+ "?uid=" + id
					+ "&viewerID=" + targetId;
			break;

		case 4: // 删除DSM好友
			urlStr = UrlConstants.removeDsmFriendUrl
					+ "?uid=" + id
					+ "&viewerID=" + targetId;
			break;

		case 5:// 邀请
			urlStr = UrlConstants.sendFriendRequestUrl
					+ "?uid="
					+ id
					+ "&friendID="
					+ targetId;
			break;
		}
		return urlStr;
	}

	@Override
	public void onResult(Object result) {
		if (result != null) {
			SimpleResult simpleResult = (SimpleResult) result;
			// Success only when the result code equals "00000000"; the description travels as the
			// message object in either case.
			boolean success = "00000000".equals(simpleResult
					.getmResultCode());
			if (handler != null) {
				Message message = handler.obtainMessage(success ? successWhat
						: failWhat, simpleResult.getmResultDesc());
				handler.sendMessage(message);
			}
		} else {
			// A null result counts as failure and the message carries no object.
			if (handler != null) {
				handler.sendEmptyMessage(failWhat);
			}
		}
	}

	@Override
	public void run() {
		// Both ids are required even for type 0, whose URL uses only userId; when either is
		// missing no request is made and onResult is not reached from here.
		if (TextUtils.isEmpty(this.userId)
				|| TextUtils.isEmpty(this.viewerId)) {
			return;
		}
		String url = buildRequestUrl(this.requestType, this.userId,
				this.viewerId);
		if (!TextUtils.isEmpty(url)) {
			CallbackRequestTask serverTask = new CallbackRequestTask(url,
					this);
			TaskManager.getInstance().runAsync(serverTask);
		}
	}
}
