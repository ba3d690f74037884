package unnamed;

/**
 * A friend's profile as HttpFetcher.fetch returns it: name, nickname, alias and details.
 */
public class FriendProfileData {
    private String name;
    private String nickname;
    private String alias;
    private String details;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAlias() {
        return alias;
    }

    public String getDetails() {
        return details;
    }
}
