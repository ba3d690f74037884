package unnamed;

import com.huawei.dsm.messenger.ui.search.view.SuperMessage;

/**
 * Pairs a SuperMessage with a start and end position; both positions stay 0 until assigned.
 */
public class SuperMessageHolder {
	/**
	 * the held message
	 */
	final SuperMessage message;
	
	/**
	 * start position
	 */
	public int startPosition;
	
	/**
	 * end position
	 */
	public int endPosition;
	
	/**
	 * create a new SuperMessageHolder containing the given message
	 * @param message a message
	 */
	public SuperMessageHolder(SuperMessage message){
		this.message = message;
	}
}
