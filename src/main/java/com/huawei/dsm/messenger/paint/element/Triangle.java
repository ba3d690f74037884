package com.huawei.dsm.messenger.paint.element;

public class Triangle extends ColoredElement {

	public Triangle() {
		super();
		this.type = 3;
	}

	private double triangleArea(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		return Math.abs(((x1 * y2) + (x2 * y3) + (x3 * y1) - (x2 * y1) - (x3 * y2) - (x1 * y3)) / 2.0);
	}

	private double edgeSide(double px, double py, double ax, double ay, double bx, double by) {
		return (px - bx) * (ay - by) - (ax - bx) * (py - by);
	}

	@Override
	public boolean contains(float x, float y) {
		// The base is on the bottom edge and the apex at top center. A point is inside when its
		// three sub-triangle areas sum to no more than the whole area, or when it lies on the
		// same side of all three edges.
		double triangleArea = triangleArea(left, bottom, (left + right) / 2, top, right, bottom);
		double pointArea_1 = triangleArea(left, bottom, (left + right) / 2, top, x, y);
		double pointArea_2 = triangleArea(left, bottom, x, y, right, bottom);
		double pointArea_3 = triangleArea(x, y, (left + right) / 2, top, right, bottom);

		double side_1 = edgeSide(x, y, left, bottom, (left + right) / 2, top);
		double side_2 = edgeSide(x, y, (left + right) / 2, top, right, bottom);
		double side_3 = edgeSide(x, y, right, bottom, left, bottom);
		boolean hasNegative = side_1 < 0 || side_2 < 0 || side_3 < 0;
		boolean hasPositive = side_1 > 0 || side_2 > 0 || side_3 > 0;

		if (pointArea_1 + pointArea_2 + pointArea_3 <= triangleArea || !(hasNegative && hasPositive)) {
			return true;
		}
		return false;
	}
}
