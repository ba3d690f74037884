/*
 * On its own thread, waits 100 ms, then, if the message manager has an adapter, sends it update
 * code 5 carrying the listener's number.
 */
package unnamed;

class DelayedNotifyThread extends Thread {
	private final AddContactConfirmListener parent;

	DelayedNotifyThread(AddContactConfirmListener listener) {
		this.parent = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100);
			if (MessageManager.getInstance().adapter != null) {
				MessageManager.getInstance().adapter.sendUpdate(
						5, null, new String[] { parent.number });
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
}
