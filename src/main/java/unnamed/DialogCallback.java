package unnamed;

/**
 * Notified when a dialog opens and when it closes.
 */
public interface DialogCallback {
	
	void onOpen();
	
	void onClose();
}
