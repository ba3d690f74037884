package unnamed;

public class FriendInfo2 extends SearchItem {
	
    /**
     * index of group list.
     */
    public int groupIndex = -1;

    /**
     * index of sorted list.
     */
    public int sortIndex = -1;

    /**
     * id.
     */
    public String id;

    /**
     * name.
     */
    public String name;

    /**
     * showname.
     */
    public String displayName;

    /**
     * sign.
     */
    public String description;

    /**
     * picture url.
     */
    public String avatarUrl;
    
    /**
     * login time.
     */
    public long lastActive = -1L;
    
    /**
     * online-offline flag.
     */
    public boolean online;

 
    /**
     * blacklist-blocked.
     */
    public boolean blocked;
    /**
     * remark info.
     */
    public String remark;

    /**
     * PY tag.
     */
    public SortableName tag;

    /**
     * 判断好友名称是否包含指定关键字。
     * @param key 搜索关键字。
     * @return 匹配标识，true 匹配，false 不匹配。
     */
    private boolean matchesName(String key) {
        // Lowercases the name but not the key. A key containing capitals can never match here.
        return displayName == null ? false : -1 != displayName.toLowerCase().indexOf(key);
    }

    /**
     * 判断好友签名是否包含指定关键字。
     * @param key 搜索关键字。
     * @return 匹配标识，true 匹配，false 不匹配。
     */
    private boolean matchesDescription(String key) {
        // Case-sensitive, unlike the name check.
        return description == null ? false : -1 != description.indexOf(key);
    }

    /**
     * 判断好友名称标记是否包含指定关键字。
     * @param key 搜索关键字。
     * @return 匹配标识，true 匹配，false 不匹配。
     */
    private boolean matchesTag(String key) {
        return tag == null ? false : tag.containsIgnoreCase(key);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean matches(String keywords) {
        // keywords must not be null when displayName or description is set, because indexOf throws
        // on null.
        return matchesName(keywords) || matchesDescription(keywords) || matchesTag(keywords);
    }

    /**
     * Equal by id only. An object with a null id is never equal to anything, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FriendInfo2) {
            FriendInfo2 friend = (FriendInfo2) obj;
            if (null != id && null != friend.id) {
                return id.equals(friend.id);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
