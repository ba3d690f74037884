/*
 * Plain record for one saved draft row, filled by DraftManager from the table_draft columns.
 */
package unnamed;

public class DraftItem {
	public int type;

	public int state = 0;

	/** 草稿id */
	public int id;

	/** 微博草稿内容 */
	public String content;

	/** 最后编辑时间 */
	public long time;

	/** 是否是转播草稿 */
	public String parentId;
	public String parentUserId;

	/** 草稿中的图像路径 */
	public String imagePath;

	public String imageTag;

}
