package unnamed;

/**
 * 分页接口
 */
public interface PageChangeListener {
	/**
	 * 描述: <br>
	 * 页面切换时回调
	 */
	public void onPageChanged(int aCurrentPage);
	  
}
