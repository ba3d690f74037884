/*
 * Colored element with type code 10, which ElementFactory maps back to Heart.
 */
package com.huawei.dsm.messenger.paint.element;

public class Heart extends ColoredElement {

	public Heart() {
		super();
		this.type = 10;
	}
}
