/*
 * Runs on its own thread: it waits 300 milliseconds, then calls getFormattedTime with the owner's
 * context on each item and discards the results.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * 延迟 300 毫秒后逐条处理记录的线程。
 */
class NotifyThread extends Thread {
	final CommunicationAdapter owner;
	final List items;

	NotifyThread(CommunicationAdapter ownerParam, List itemsParam) {
		owner = ownerParam;
		items = itemsParam;
	}

	public void run() {
		try {
			sleep(300L);
			// Every element must be a BaseMsgData. An interrupt during the wait skips all the
			// items.
			Iterator it = items.iterator();
			while (it.hasNext()) {
				BaseMsgData item = (BaseMsgData) it.next();
				item.getFormattedTime(owner.context);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
