package unnamed;

import android.view.View;

import java.util.Map;

/**
 * Builds a view per tab, then updates it from two maps.
 */
public interface RelationViewProvider {
  /**
   * 获取关联视图
   * @param tab tab
   * @param s1 数据1
   * @param s2 数据2
   * @return 视图
   */
  View getRelationView(int tab, String s1, String s2);
  /**
   * 更新视图
   * @param maps1 map1
   * @param maps2 map2
   * @param dialogCallback 弹窗
   */
  void updateRelationView(Map maps1, Map maps2, DialogCallback dialogCallback);
}
