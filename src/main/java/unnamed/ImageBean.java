/*
 * Plain holder for one image: its source path, decoded bitmap, optional raw bytes and text
 * metadata, with format defaulting to "jpeg".
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageBean {
	
	public String path;
	public Bitmap bitmap;
	public byte[] bytes;
	public String name;
	public String description = "";
	public String source;
	public String format = "jpeg";
	public String extra;
	
	public ImageBean(String path, Bitmap bitmap){
		this.path = path;
		this.bitmap = bitmap;
	}
	
	/**
	 * Unlike the two-argument constructor, this one overwrites the empty default description, so a
	 * null argument leaves it null.
	 */
	public ImageBean(String path, Bitmap bitmap, String description,String extra) {
		super();
		this.path = path;
		this.bitmap = bitmap;
		this.description = description;
		this.extra = extra;
	}

	@Override
	public String toString() {
		return "ImageBean [path=" + path + "]";
	}

}
