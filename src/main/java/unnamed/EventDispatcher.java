package unnamed;

import java.util.Vector;

/**
 * Event dispatcher.
 * */
public class EventDispatcher {
	/**
	 * The singleton instance
	 * */
	private static EventDispatcher instance;

	/**
	 * A collection of listeners
	 * */
	private Vector listeners = new Vector();

	private EventDispatcher() {
	}

	/**
	 * Register a listener to receive notify messages
	 * @param el The listener to add
	 * */
	public synchronized void addListener(EventListener el) {
		listeners.addElement(el);
	}

	/**
	 * Get the singleton instance
	 * @return The instance of the dispatcher
	 * */
	public static synchronized EventDispatcher getInstance() {
		if (null == instance) {
			instance = new EventDispatcher();
		}

		return instance;
	}

	/**
	 * Notify all listeners using a message object
	 * @param msg Notify message object, which can be modified by one listener
	 * and got by next listeners.
	 * */
	public void notifyListeners(Object msg) {
		// The lock is held while every listener runs.
		synchronized (this) {
			// Runs from the highest index down, so each listener sees any change earlier listeners
			// made to msg.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				EventListener el = (EventListener) listeners.elementAt(i);
				el.onEvent(msg);
			}
		}
	}
}
