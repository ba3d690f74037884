/*
 * Fetches a friend's profile with an HTTP GET whose query carries the owner id and the logged-in
 * user id. fetchFriendProfile reads the parsed profile from the handler that createResultParser
 * creates and caches. It returns null for an empty id, for a missing response or parser, or for
 * any result code other than the two it accepts.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.FriendProfile;

public class FriendProfileTask extends ObjectHttpRequest {

    private FriendProfileHandler jsonParser;
    
    public FriendProfile fetchFriendProfile(String ownerId) {
        FriendProfile profile = null;
        
        if (!TextUtils.isEmpty(ownerId)) {
            StringBuilder url = new StringBuilder();
            url.append(UrlConstants.getDsmFriendProfileUrl);
            url.append("?uid=").append(ownerId);
            url.append("&viewerID=").append(AppConfig.loginUserId);
            
            Object response = sendHttpRequest(url.toString());
            if (response != null && jsonParser != null) {
                profile = jsonParser.getProfile();
                // Only these two result codes keep the profile; any other code turns the result
                // into null.
                if (!"00000000".equals(profile.getResultCode())
                        && !"28301001".equals(profile.getResultCode())) {
                    profile = null;
                }
            }
        }
        return profile;
    }

    @Override
    protected BaseXmlHandler createResultParser() {
        // Caching the handler means later calls reuse the same instance that fetchFriendProfile
        // reads the profile from.
        if (jsonParser == null)
            jsonParser = new FriendProfileHandler();
        return jsonParser;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

}
