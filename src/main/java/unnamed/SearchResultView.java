package unnamed;

/**
 * 搜索结果界面。
 */
public interface SearchResultView {

  /**
   * 显示搜索结果。
   * @param keyword 搜索关键字。
   */
  public void showSearchResult(String keyword);

  /**
   * 获取搜索结果数量提示字符串。
   * @return 搜索结果数量提示内容。
   */
  public String getHintCountText();

}
