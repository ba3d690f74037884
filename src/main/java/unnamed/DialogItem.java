/*
 * An immutable dialog entry made of an icon resource, a text resource and an operation code that
 * the selecting dialog passes on.
 */
package unnamed;

public class DialogItem {
	/** 图标id */
	private int imageId;
	/** 文本id */
	private int textId;
	/**
	 * ImageHandleDialog sends this value as the message's arg1.
	 */
	private int operateId;

	public DialogItem(int imageId, int textId, int operateId) {
		super();
		this.imageId = imageId;
		this.textId = textId;
		this.operateId = operateId;
	}

	int getImageId() {
		return imageId;
	}

	int getTextId() {
		return textId;
	}

	public int getOperateId() {
		return operateId;
	}

	/**
	 * The fields are joined with no separator, giving for example
	 * "mImageId=5mTextId=7mOperateId=0".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("mImageId=").append(imageId);
		sb.append("mTextId=").append(textId);
		sb.append("mOperateId=").append(operateId);
		return sb.toString();
	}
}
