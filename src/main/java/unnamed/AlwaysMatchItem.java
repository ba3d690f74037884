/*
 * Search item of type 3 that matches every keyword, even null.
 */
package unnamed;

public class AlwaysMatchItem extends SearchItem {

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public boolean matches(String keywords) {
        return true;
    }
}
