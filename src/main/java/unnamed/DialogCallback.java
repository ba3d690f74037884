/*
 * Adds open and close notifications to the ListListener callbacks for dialogs.
 */
package unnamed;

public interface DialogCallback extends ListListener {
	
	void onOpen();
	
	void onClose();
}
