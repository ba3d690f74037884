/*
 * Search item of type 0 with a title and an index; it never matches a keyword.
 */
package unnamed;

public class TitleItem extends SearchItem {

    /**
     * 标题。
     */
    public String title;
    /**
     * index 索引。
     */
    public int index;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean matches(String keywords) {
        return false;
    }

}
