/*
 * Serializable container for one blog entry's post, summary, media and link addresses, comment
 * data and label.
 */
package unnamed;

import java.io.Serializable;

public class BlogData implements Serializable{
	
	/**博客基本数据*/
	public MicroBlog trend;
	
	public String summary;
	
	public AddressInfo media;

	public AddressInfo links;

	/**博客评论相关数据*/
	public Comment comment;
	
	public String label;
}
