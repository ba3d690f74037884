/*
 * Colored element with type code 2. Its hit test uses the circle inscribed in the bounding box
 * rather than the box itself.
 */
package com.huawei.dsm.messenger.paint.element;

public class Circle extends ColoredElement {

	
	public Circle () {
		super();
		this.type = 2;
	}
	
	@Override
	public boolean contains(float x, float y) {
		// center coordinates
		float centerX = (this.left+this.right)/2;
		float centerY = (this.top+this.bottom)/2;
		
		double temp=Math.sqrt((Math.pow(centerX-x, 2)+Math.pow(centerY-y, 2)));
		// The radius is half the shorter side. For example, with a box 100×60 and its center at
		// (50,30), the point (85,30) is 35 away and misses.
		if(temp<=Math.min(this.width, this.height)/2)		
		{
			return true;
		}
		return false;
	}
}
