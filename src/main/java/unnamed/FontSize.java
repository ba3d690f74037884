/*
 * Text sizes for chat and message styles, each with its point value.
 */
package unnamed;

public enum FontSize {

	LARGE(18), NORMAL(17), SMALL(12);
	
	private int size;
	private FontSize(int s) {
		size = s;
	}
	
	public int getSize() {
		return size;
	}
}
