/*
 * Fetches one friend's profile with an HTTP GET and reads it from a lazily created
 * ProfileInfoParser.
 */
package unnamed;

import android.text.TextUtils;

public class FriendFetchTask extends ObjectHttpRequest {
    private ProfileInfoParser helper;

    public ProfileInfo fetchFriend(String friendId) {
        ProfileInfo info = null;
        // An empty or null id returns null without sending a request.
        if (TextUtils.isEmpty(friendId)) {
            return null;
        }
        // The query sends the friend as uid and the current user as viewerID. A null response, or
        // no parser, yields null.
        Object xpp = sendHttpRequest(UrlConstants.getMineProfileInfoUrl + "?uid=" + friendId + "&viewerID=" + AppConfig.userId);
        if (!(xpp == null || this.helper == null)) {
            info = this.helper.getInfo();
        }
        return info;
    }

    @Override
    protected BaseXmlHandler createResultParser() {
        // Only one parser is ever created, so fetchFriend reads the same instance this method
        // handed out.
        if (this.helper == null) {
            this.helper = new ProfileInfoParser();
        }
        return this.helper;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }
}
