/*
 * Reacts to the friend-delete confirmation by reading the contact's friend state, setting the
 * friend's lastActive to -1 when that state is positive, then finishing the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

final class DeleteFriendListener implements DialogInterface.OnClickListener {

	final Context context;

	final long localId;
	final FriendInfo2 friend;
	final Activity activity;

	DeleteFriendListener(Context context, long localId,
			FriendInfo2 friend, Activity activity) {
		this.context = context;
		this.localId = localId;
		this.friend = friend;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int friendState = -1;
		// Build.VERSION.SDK is a string, hence parseInt; from Eclair on, localId is first mapped
		// through getLocalIdByRawId, and a negative result keeps the state at -1 so nothing is
		// marked.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
			friendState = ContactUtil.getInstance(context).getFriendState(
					localId);
		} else {
			long rawLocalId = ContactUtil.getInstance(context)
					.getLocalIdByRawId(localId);
			if (rawLocalId >= 0) {
				friendState = ContactUtil.getInstance(context).getFriendState(
						rawLocalId);
			}
		}
		if (null != friend && friendState > 0) {
			friend.lastActive = -1;
		}
		if (null != activity) {
			activity.finish();
		}
	}
}
