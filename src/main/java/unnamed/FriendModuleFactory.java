/*
 * Creates a new FriendManagerImpl on every call, so no instance is shared.
 */
package unnamed;

public class FriendModuleFactory {
    
    public static FriendPageController create() {
        return new FriendManagerImpl();
    }

}
