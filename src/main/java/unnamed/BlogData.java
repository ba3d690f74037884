package unnamed;

import java.io.Serializable;

/**
 * Non-null fields must also be Serializable; otherwise writing the object fails with
 * NotSerializableException.
 */
public class BlogData implements Serializable{
	
	/**博客基本数据*/
	public TrendItem trend;
	
	public String summary;
	
	public PicInfo media;

	public PicInfo links;

	/**博客评论相关数据*/
	public TextRecord comment;
	
	public String label;
}
