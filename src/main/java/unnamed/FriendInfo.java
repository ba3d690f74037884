package unnamed;

/**
 * One person: the address-book side that chats read (number, account, kind) and the profile side
 * that the people lists show (name, photo, grade, status line, follow state, address). Name,
 * display name, photo and status line are FriendInfo2's.
 */
public class FriendInfo extends FriendInfo2 {

    /** Contact kind: 1 app user, 8 third-party account (subType 1-4), others phone contacts. */
    public int type;
    public int subType;
    public String account;
    public String number;
    public long contactId;
    public String userId;
    public String dsmId;
    public String grade;
    /** "1" followed, anything else not followed. */
    public String followStatus = "";
    public String address;

    /**
     * The picker's lists hold plain FriendInfo2 rows: group 1 are app friends (id is the
     * account), the others phone contacts (id is the number).
     */
    public static FriendInfo of(FriendInfo2 item) {
        if (item instanceof FriendInfo) {
            return (FriendInfo) item;
        }
        FriendInfo friend = new FriendInfo();
        friend.id = item.id;
        friend.name = item.name;
        friend.displayName = item.displayName;
        friend.remark = item.remark;
        friend.description = item.description;
        friend.avatarUrl = item.avatarUrl;
        friend.groupIndex = item.groupIndex;
        // the lists keep the address-book contact id in lastActive
        friend.contactId = item.lastActive;
        if (item.groupIndex == 1) {
            friend.type = 1;
            friend.account = item.id;
            friend.userId = item.id;
        } else {
            friend.number = item.id;
        }
        return friend;
    }

    public String getUserId() {
        return userId;
    }

    public String getDsmId() {
        return dsmId;
    }

    public String getName() {
        return name;
    }

    public String getHeadPath() {
        return avatarUrl;
    }

    public String getMessage() {
        return description;
    }

    public String getGrade() {
        return grade;
    }

    public String getAddress() {
        return address;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
