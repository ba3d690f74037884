package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;

/**
 * Fetches a user's interaction info over GET and maps the server's friend flag to the values the
 * app uses.
 */
public class FriendInteractionQuery extends ObjectHttpRequest {

    /**
     * Returned result parser.
     */
    private FriendInteractionHandler parser;

    /**
     * Get the result.
     * 
     * @param fid
     *            id of the user to query
     * @return null to display server error
     */
    public FriendInteractionInfo fetchFriendInfo(final String fid) {
        // Input params are valid or not.
        if (TextUtils.isEmpty(fid)) {
            // A null or empty fid is rejected before any request is sent.
            return null;
        }
        // Send request to server.
        final String paramsString = UrlConstants.getDsmFriendInfoUrl + "?uid=" + fid
                + "&viewerID=" + AppConfig.viewerUid;
        Object doc = sendHttpRequest(paramsString);
        if (doc == null) {
            return null;
        }
        // Parsing the result document.
        if (parser == null) {
            // parser is created only by createResultParser. If that never ran, there is nothing to
            // read.
            return null;
        }
        FriendInteractionInfo resultInfo = parser.getInfo();
        // On success, flag 1 stays 1; flag 0 becomes 2 when the attention flag is 1, otherwise 3;
        // other flags are left as they are. Code 28301001 sets flag 4. 28306513 returns the info
        // as parsed. Any other code returns null.
        if ("00000000".equals(resultInfo.getResultCode())) {
            // translate the flag id to the app needed.
            switch (resultInfo.getFriendFlag()) {
            case 1:
                resultInfo.setFriendFlag(1);
                break;
            case 0:
                // self-defined operation
                if (1 == resultInfo.getAttentionFlag()) {
                    // we can attention to each other.
                    resultInfo.setFriendFlag(2);
                } else {
                    // we can't attention each other.
                    resultInfo.setFriendFlag(3);
                }
                break;
            default:
                break;
            }
        } else if ("28301001".equals(resultInfo.getResultCode())) {
            // Be viewer- shield.
            resultInfo.setFriendFlag(4);
        } else if ("28306513".equals(resultInfo.getResultCode())) {
            // do nothing.
        } else {
            // return null for not define result code.
            resultInfo = null;
        }
        return resultInfo;
    }

    @Override
    protected BaseXmlHandler createResultParser() {
        // One parser is kept per query object, so fetchFriendInfo reads the same instance that was
        // filled.
        if (parser == null) {
            parser = new FriendInteractionHandler();
        }
        return parser;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

}
