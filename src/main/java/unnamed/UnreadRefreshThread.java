/*
 * Sets the restart flag when any unread message exists. It then redraws the second tab button with
 * postInvalidate, which may be called off the UI thread.
 */
package unnamed;

final class UnreadRefreshThread extends Thread {
	@Override
	public void run() {
		if (ChatMessageManager.getInstance().getUnreadTotal() <= 0) {
			AppExitHelper.restartFlag = false;
		} else {
			AppExitHelper.restartFlag = true;
		}
		if (AppExitHelper.tabButtons[1] != null) {
			AppExitHelper.tabButtons[1].postInvalidate();
		}
	}
}
