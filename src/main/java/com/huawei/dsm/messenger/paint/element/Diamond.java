/*
 * Colored element with type code 9, which ElementFactory maps back to Diamond.
 */
package com.huawei.dsm.messenger.paint.element;

public class Diamond extends ColoredElement {

	public Diamond() {
		super();
		this.type = 9;
	}
}
