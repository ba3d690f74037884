package unnamed;

/**
 * Item types in use: 0 title, 1 friend, 2 option, 3 always-match.
 */
public abstract class SearchItem {

    /**
     * 获取Item类型。
     * @return 类型值。
     */
    public abstract int getItemType();

    /**
     * 判断当前对象是否与搜索条件匹配。
     * @param keywords 搜索条件。
     * @return true 匹配，false 不匹配。
     */
    public abstract boolean matches(String keywords);

}
