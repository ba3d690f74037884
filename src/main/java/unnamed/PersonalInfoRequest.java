/*
 * GET request that looks up a user's personal info by uid, parsed by a PersonInfoHandler kept in
 * infoClient.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.PersonalInfo;

public class PersonalInfoRequest extends ObjectHttpRequest {
    private PersonInfoHandler infoClient;
    private String successCode;

    public PersonalInfoRequest() {
        this.successCode = "00000000";
    }

    /**
     * Returns null for an empty uid, when no parser has been created, or when the result code is
     * not "00000000". The URL carries the uid and the configured viewerID.
     */
    public PersonalInfo fetchPersonalInfo(String uid) {
        if(!TextUtils.isEmpty(uid)) {
            this.sendHttpRequest(AppConstants.getUserInfoUrl + "?uid=" + uid + "&viewerID=" + AppConfig.viewerId);
            if(this.infoClient != null) {
                PersonalInfo personalinfo = this.infoClient.getPersonInfo();
                if(this.successCode.equals(personalinfo.getResultCode())) {
                    return personalinfo;
                }
            }
        }

        return null;
    }

    @Override
    protected BaseXmlHandler createResultParser() {
        // The parser is created once and then reused for later requests.
        if(this.infoClient == null) {
            this.infoClient = new PersonInfoHandler();
        }

        return this.infoClient;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }
}
