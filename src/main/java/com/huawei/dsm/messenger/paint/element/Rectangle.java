/*
 * Colored element with type code 1, which ElementFactory maps back to Rectangle.
 */
package com.huawei.dsm.messenger.paint.element;

public class Rectangle extends ColoredElement {
	
	public Rectangle () {
		super();
		this.type = 1;
	}
}
