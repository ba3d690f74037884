/*
 * Target width and height for sent images; IMG_DEFAULT is all zeros, and ChatSettings stores only
 * the height.
 */
package unnamed;

public enum ImageSize {
	
	IMG_DEFAULT(0, 0), IMG_LARGE(768, 1024), IMG_NORMAL(480, 800), IMG_SMALL(320, 480);

	private int width;
	private int height;
	
	private ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
