/*
 * Turns a type code and a ContentValues map into a new element. This is the inverse of getType and
 * toContentValues.
 */
package com.huawei.dsm.messenger.paint.element;

import android.content.ContentValues;

public class ElementFactory {

	public static IElement create(int type, ContentValues values) {
		IElement element = null;
		// Codes 1, 2, 3, 4, 6, 9 and 10 have classes. Any other code returns null and skips
		// setValues.
		switch (type) {
		case 1:
			element = new Rectangle();
			break;
		case 2:
			element = new Circle();
			break;
		case 3:
			element = new Triangle();
			break;
		case 4:
			element = new Picture();
			break;
		case 6:
			element = new Text();
			break;
		case 9:
			element = new Diamond();
			break;
		case 10:
			element = new Heart();
			break;
		default:
			break;
		}
		if (null != element) {
			element.setValues(values);
		}
		return element;
	}
}
