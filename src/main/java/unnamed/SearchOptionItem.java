/*
 * Search item of type 2 that never matches a keyword. performAction calls
 * FriendHelper.openThirdpartyIM for action 0 and FriendHelper.openInviteFriends for action 1, and
 * does nothing for the default -1 or any other value.
 */
package unnamed;

public class SearchOptionItem extends SearchItem {

    /**
     * type.
     */
    public int sortOrder;
    /**
     * 行为。
     */
    public int action = -1;
    /**
     * key.
     */
    public int sortKey;
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public boolean matches(String keywords) {
        return false;
    }

    /**
     * 根据action参数，执行指定行为。
     */
    public void performAction() {
        switch (action) {
            case 0:
                FriendHelper.openThirdpartyIM();
                break;
            case 1:
                FriendHelper.openInviteFriends();
                break;
            default:
                break;
        }
    }
}
