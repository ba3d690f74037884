/*
 * Holds the client's server addresses as mutable static strings, together with UI state, chat
 * settings and storage folders. Each address joins a host, the path "DSMMessage/" and an action
 * name. At class load both hosts are empty, so the starting values are relative strings.
 * setServerHost rebuilds the main-server set from a real host, and setMessageServerHost moves the
 * login and account set under a second host and hands that root to AppConfig.baseUrl. Any code
 * that read or copied an address before these calls keeps the old string.
 */
package unnamed;

import android.os.Environment;

/**
 * Every field is static, and most of them can be reassigned. The URL fields have meaning only
 * after the two setters have run.
 */
public class AppConstants {


    /**
     * getWorkmateUrl, getSameStoriedHouseUrl, getSchoolmateUrl, getTopDistanceUrl,
     * minusFollowerUrl and plusFollowerUrl have no initializer. Each stays null until
     * setServerHost gives it a value that ends in "?".
     */
    public static String getWorkmateUrl;
    public static String getSameStoriedHouseUrl;


    public static String getSchoolmateUrl;

    public static String getTopDistanceUrl;


    public static String minusFollowerUrl;


    public static String plusFollowerUrl;
    /**
     * Static initializers run in textual order, and both hosts are empty here. So the addresses
     * below start as relative strings such as "DSMMessage/getUserInfo.action".
     */
    public static String serverHost = "";
    public static String messageServerHost = "";
    public static String messagePath = "DSMMessage/";
    /**
     * Computed once, from the empty serverHost. Assigning serverHost directly does not change
     * baseUrl or any address; only setServerHost recomputes them.
     */
    public static String baseUrl = serverHost + messagePath;

    /**
     * Addresses that end in "?uid=", "?userId=" or "?" expect the caller to append the query. For
     * the others the caller adds the "?" itself, as TrendMenuClickListener does with
     * deleteDynamicUrl.
     */
    public static String updateSignatureUrl = baseUrl + "updateSignature.action?userId=";

    public static String syncAccountUrl = baseUrl + "syncAccout.action";
    public static String getAuthUrl = baseUrl + "getAouthUrl.action";
    public static String getNetworkAuthUrl = baseUrl + "getNetworkAouthUrl.action";
    public static String faceBookAuthUrl = baseUrl + "faceBookAuth.action";
    public static String twitterAuthUrl = baseUrl + "twitterAuth.action";
    public static String showSyncAccountUrl = baseUrl + "showSyncAccount.action?uid=";
    public static String delSyncAccountUrl = baseUrl + "delSyncAccout.action";

    public static String getFriendsInteractionUrl = baseUrl + "getFriendsInteraction.action";
    /**
     * Built from serverHost plus "DSM/", not from baseUrl, so this address does not include
     * "DSMMessage/".
     */
    public static String showReqFriendListPageUrl = serverHost + "DSM/showReqFriendListPage.action";
    public static String getUserInfoUrl = baseUrl + "getUserInfo.action";
    public static String getMineProfileInfoUrl = baseUrl + "GetMineProfileInfo.action";

    public static String getDsmFriendInfoUrl = baseUrl + "GetDSMFriendInfo.action";
    public static String getDsmFriendsListUrl = baseUrl + "GetDSMFriendsList.action?";
    /**
     * Starts as a bare action name with no host or path. setServerHost replaces it with a full
     * address under baseUrl.
     */
    public static String mineDynamicListPath = "showMineDynamicListInfo.action";

    public static String getDsmFriendProfileUrl = baseUrl + "GetDSMFriendProfile.action";
    public static String addDsmFriendUrl = baseUrl + "AddDSMFriend.action";
    public static String addFollowerUrl = baseUrl + "AddFollower.action";
    public static String deleteFollowerUrl = baseUrl + "DeleteFollower.action";
    public static String registerUserUrl = baseUrl + "registerUser.action";
    public static String getTimestampUrl = baseUrl + "getTimestamp.action";
    public static String getVerifyCodeUrl = baseUrl + "getVerifyCode.action";
    public static String confirmVerifyCodeUrl = baseUrl + "confirmVerifyCode.action";
    public static String regUserWithVerifyCodeUrl = baseUrl + "regUserWithVerifyCode.action";
    public static String getUserInformationUrl = baseUrl + "getUserInformation.action";
    public static String resetPasswordWithVerifyCodeUrl = baseUrl + "resetPasswordWithVerifyCode.action";
    public static String updateContactFriendshipUrl = baseUrl + "UpdateContactFriendship.action?uid=";
    public static String removeDsmFriendUrl = baseUrl + "RemoveDSMFriend.action";
    public static String sendFriendRequestUrl = baseUrl + "SendFriendRequest.action";
    public static String uploadImgToUgcUrl = baseUrl + "uploadImg2UGC.action";
    public static String shareImgToUgcUrl = baseUrl + "shareImgToUgc.action?uid=";
    public static String uploadFileToUgcUrl = baseUrl + "uploadFileToUGC.action";
    public static String shareFileToUgcUrl = baseUrl + "shareFileToUGC.action";
    public static String publishHumorUrl = baseUrl + "publishHumor.action";
    public static String publishCommentInfoUrl = baseUrl + "publishCommentInfo.action";
    public static String sendMessageInfoByAjaxUrl = baseUrl + "sendMesssageInfoByAjax.action";
    public static String showDailogInfoUrl = baseUrl + "showDailogInfo.action";
    public static String showBusinessCardManagerPageUrl = baseUrl + "showBusinessCardManagerPage.action";
    public static String getMineConcernInfoUrl = baseUrl + "GetMineConcerInfo.action";
    public static String getMineFansInfoUrl = baseUrl + "GetMineFansInfo.action";
    public static String mineDynamicListUrl = baseUrl + "showMineDynamicListInfo.action";
    /**
     * Joins baseUrl with "DSM/". The path after the host therefore becomes
     * "DSMMessage/DSM/showMineTopicPage.action".
     */
    public static String showMineTopicPageUrl = baseUrl + "DSM/showMineTopicPage.action";
    public static String showMentionMeListInfoUrl = baseUrl + "showMetionMeListInfo.action";
    public static String getSearchPageUrl = baseUrl + "getSearchPage.action?";
    public static String getRelationshipPageUrl = baseUrl + "getRelationshipPage.action?";
    public static String getHotTopicsPageUrl = baseUrl + "getHotTopicsPage.action?";
    public static String getRankingPageUrl = baseUrl + "getRankingPage.action?";

    public static String updateUserProfileUrl = baseUrl + "UpdateUserProfile.action";
    public static String friendDynamicDetailInfoUrl = baseUrl + "friendDynamicDetailInfoXml.action";
    public static String friendDynamicInfoUrl = baseUrl + "friendDynamicInfoXml.action";
    public static String getMineDynamicInfoUrl = baseUrl + "GetMineDynamicInfo.action";
    public static String getFriendDynamicInfoUrl = baseUrl + "GetFriendDynamicInfo.action";
    public static String showMentionMeDynamicUrl = baseUrl + "showMetionMeDynamicXml.action";
    public static String getMineTopicInfoUrl = baseUrl + "GetMineTopicInfo.action";
    public static String getTopicDetailInfoUrl = baseUrl + "GetTopicDetailInfo.action";
    public static String updateHeadImgToUgcUrl = baseUrl + "updateHeadImg2Ugc.action";
    public static String getUpdateProfileInfoUrl = baseUrl + "GetUpdateProfileInfo.action";
    public static String getFriendConcernInfoUrl = baseUrl + "GetFriendConcerInfo.action?";
    public static String showFriendDynPageUrl = baseUrl + "showFriendDynpage.action?";
    public static String getFriendOfFriendsInfoUrl = baseUrl + "GetFriendofFriendsInfo.action?";
    public static String getFriendFansInfoUrl = baseUrl + "GetFriendFansInfo.action?";
    public static String showFriendCardViewPageUrl = baseUrl + "showFriendCardViewPage.action?";
    public static String showGoogleMapUrl = baseUrl + "showGoolgeMap.action?";
    public static String getFriendAcquaintanceInfoUrl = baseUrl + "GetFriendAcqaintanceInfo.action?";
    public static String getTopTopicListUrl = baseUrl + "getTopTopicList.action";
    public static String updatePasswordUrl = baseUrl + "updatePassword.action";
    public static String confirmFriendRequestUrl = baseUrl + "ConfirmFriendRequest.action";
    public static String setUserLocationUrl = baseUrl + "setUserLocation.action";
    public static String showBaiduMapUrl = baseUrl + "showBaiduMap.action";
    public static String getBlockInfoUrl = baseUrl + "GetTheUserBlockInfo.action";
    public static String saveBlacklistUrl = baseUrl + "SaveBlacklist.action";
    public static String unblockMultiUserUrl = baseUrl + "unblockMultiUser.action";
    public static String confirmBlockUserUrl = baseUrl + "ConfirmblockUser.action";
    public static String privacySettingsUrl = baseUrl + "PrivacySettings.action";
    public static String queryPrivacyInfoUrl = baseUrl + "QueryPrivacyInfo.action";
    public static String resetNewPasswordUrl = baseUrl + "resetNewPassword.action";
    public static String deleteDynamicUrl = baseUrl + "deleteDynamic.action";
    /**
     * messageServerHost is still empty and, unlike baseUrl, carries no "DSMMessage/" yet. So until
     * setMessageServerHost runs, these message-server addresses are bare action names like
     * "userLoginAuth.action".
     */
    public static String userLoginAuthUrl = messageServerHost + "userLoginAuth.action";
    /**
     * Starts under baseUrl, but setMessageServerHost moves it to the message server. setServerHost
     * does not reassign it, so the message-server value survives a later setServerHost call. The
     * same holds for getUserInfoFromUpUrl, chgSubscriptionUrl, getUpdateUserInfoUrl and
     * replenishAccountSynUrl.
     */
    public static String serviceTokenAuthUrl = baseUrl + "serviceTokenAuth.action";
    public static String getDynamicListByLocationUrl = baseUrl + "getDynamicListByLocation.action";
    public static String searchGreetingCardsUrl = baseUrl + "searchGreetingCards.action";

    public static String getUserInfoFromUpUrl = baseUrl + "getUserInfoFromUp.action";
    public static String checkAccountUrl = messageServerHost + "checkAccount.action";
    public static String getSmsAuthCodeUrl = messageServerHost + "getSMSAuthCode.action";
    public static String chgSubscriptionUrl = baseUrl + "chgSubscription.action";

    public static String getUpdateUserInfoUrl = baseUrl + "getUpdateUserInfo.action";
    public static String resetPwdBySmsUrl = messageServerHost + "resetPwdBySMS.action";
    public static String registerAccountUrl = messageServerHost + "registerAccount.action";
    public static String replenishAccountSynUrl = baseUrl + "replenishAccountSyn.action";

    /** The tab in front on the home screen: the index of its button (ScrowView gives tab k id k). */
    public static int selectedTabId;
    /** The tab the home screen opens on, saved by UiSettings. */
    public static int uiState;

    /**
     * Tags of the tab buttons on the profile function screen: TrendsTabView picks each tab's list
     * by the address of its request, so setServerHost moves them with those addresses.
     */
    public static String ATTENTION_TAG = getMineConcernInfoUrl;
    public static String FANS_TAG = getMineFansInfoUrl;
    public static String MINI_BLOG_TAG = mineDynamicListUrl;
    public static String TOPIC_TAG = showMineTopicPageUrl;
    public static String REFER_ME_TAG = showMentionMeListInfoUrl;

    /** The XMPP domain of the app's own users. */
    public static final String IM_DOMAIN = "chat.example";
    /** The XMPP resource; "Android" until ThirdPartyImManager adds the device id. */
    public static String deviceName = "Android";
    /** File suffixes that chat files are sorted by, loaded from resources on first use. */
    public static String[] imageTypes;
    public static String[] audioTypes;
    public static String[] videoTypes;

    /** Folders on external storage; each ends with a separator. */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DsmMessenger/";
    /**
     * Computed once at class load from the external storage path of that moment. IMAGE_CACHE_DIR
     * and VIDEO_DIR are the same strings as imageDir and videoDir under a second name.
     */
    public static final String imageDir = storageRoot + "IM/Images/";
    public static final String IMAGE_CACHE_DIR = imageDir;
    public static final String videoDir = storageRoot + "IM/Videos/";
    public static final String VIDEO_DIR = videoDir;
    /**
     * Voice recordings go under the same IM folder as images and videos.
     */
    public static final String RECORD_PATH = storageRoot + "IM/Records/";
    public static final String imageSaveDir = storageRoot + "SavedImages/";

    public static void setMessageServerHost(String host)
    {
        // Unlike the initializer, which used the empty host alone, this value includes
        // messagePath.
        messageServerHost = host + messagePath;
        // AppConfig gets the same root, so its baseUrl and the addresses set here agree.
        AppConfig.baseUrl = messageServerHost;
        userLoginAuthUrl = messageServerHost + "userLoginAuth.action";
        // This and the four addresses from getUserInfoFromUpUrl to replenishAccountSynUrl begin
        // under the main server's baseUrl. From this call on they point at the message server.
        serviceTokenAuthUrl = messageServerHost + "serviceTokenAuth.action";
        checkAccountUrl = messageServerHost + "checkAccount.action";
        getSmsAuthCodeUrl = messageServerHost + "getSMSAuthCode.action";
        resetPwdBySmsUrl = messageServerHost + "resetPwdBySMS.action";
        registerAccountUrl = messageServerHost + "registerAccount.action";
        getUserInfoFromUpUrl = messageServerHost + "getUserInfoFromUp.action";
        getUpdateUserInfoUrl = messageServerHost + "getUpdateUserInfo.action";
        chgSubscriptionUrl = messageServerHost + "chgSubscription.action";
        replenishAccountSynUrl = messageServerHost + "replenishAccountSyn.action";
    }

    public static void setServerHost(String host)
    {
        serverHost = host;
        // baseUrl must be set before the assignments below, because every one of them reads it.
        baseUrl = serverHost + messagePath;
        getFriendsInteractionUrl = baseUrl + "getFriendsInteraction.action";
        // Built from serverHost rather than baseUrl, matching its initializer.
        showReqFriendListPageUrl = serverHost + "DSM/showReqFriendListPage.action";
        getUserInfoUrl = baseUrl + "getUserInfo.action";
        getMineProfileInfoUrl = baseUrl + "GetMineProfileInfo.action";
        updateSignatureUrl = baseUrl + "updateSignature.action?userId=";
        syncAccountUrl = baseUrl + "syncAccout.action";
        getAuthUrl = baseUrl + "getAouthUrl.action";
        getNetworkAuthUrl = baseUrl + "getNetworkAouthUrl.action";
        faceBookAuthUrl = baseUrl + "faceBookAuth.action";
        twitterAuthUrl = baseUrl + "twitterAuth.action";
        showSyncAccountUrl = baseUrl + "showSyncAccount.action?uid=";
        delSyncAccountUrl = baseUrl + "delSyncAccout.action";
        getDsmFriendInfoUrl = baseUrl + "GetDSMFriendInfo.action";
        getDsmFriendsListUrl = baseUrl + "GetDSMFriendsList.action?";
        getDsmFriendProfileUrl = baseUrl + "GetDSMFriendProfile.action";
        addDsmFriendUrl = baseUrl + "AddDSMFriend.action";
        addFollowerUrl = baseUrl + "AddFollower.action";
        deleteFollowerUrl = baseUrl + "DeleteFollower.action";
        // The bare action name set at load becomes a full address here.
        mineDynamicListPath = baseUrl + "showMineDynamicListInfo.action";
        registerUserUrl = baseUrl + "registerUser.action";
        getTimestampUrl = baseUrl + "getTimestamp.action";
        getVerifyCodeUrl = baseUrl + "getVerifyCode.action";
        confirmVerifyCodeUrl = baseUrl + "confirmVerifyCode.action";
        regUserWithVerifyCodeUrl = baseUrl + "regUserWithVerifyCode.action";
        getUserInformationUrl = baseUrl + "getUserInformation.action";
        resetPasswordWithVerifyCodeUrl = baseUrl + "resetPasswordWithVerifyCode.action";
        updateContactFriendshipUrl = baseUrl + "UpdateContactFriendship.action?uid=";
        removeDsmFriendUrl = baseUrl + "RemoveDSMFriend.action";
        uploadImgToUgcUrl = baseUrl + "uploadImg2UGC.action";
        shareImgToUgcUrl = baseUrl + "shareImgToUgc.action?uid=";
        uploadFileToUgcUrl = baseUrl + "uploadFileToUGC.action";
        shareFileToUgcUrl = baseUrl + "shareFileToUGC.action";
        publishHumorUrl = baseUrl + "publishHumor.action";
        publishCommentInfoUrl = baseUrl + "publishCommentInfo.action";
        sendMessageInfoByAjaxUrl = baseUrl + "sendMesssageInfoByAjax.action";
        showDailogInfoUrl = baseUrl + "showDailogInfo.action";
        showBusinessCardManagerPageUrl = baseUrl + "showBusinessCardManagerPage.action";
        getMineConcernInfoUrl = baseUrl + "GetMineConcerInfo.action";
        getMineFansInfoUrl = baseUrl + "GetMineFansInfo.action";
        mineDynamicListUrl = baseUrl + "showMineDynamicListInfo.action";
        showMineTopicPageUrl = baseUrl + "DSM/showMineTopicPage.action";
        showMentionMeListInfoUrl = baseUrl + "showMetionMeListInfo.action";
        // The tags are reassigned after the five addresses above are rebuilt, so they pick up the
        // new values. Placed earlier, they would keep the previous strings.
        ATTENTION_TAG = getMineConcernInfoUrl;
        FANS_TAG = getMineFansInfoUrl;
        MINI_BLOG_TAG = mineDynamicListUrl;
        TOPIC_TAG = showMineTopicPageUrl;
        REFER_ME_TAG = showMentionMeListInfoUrl;
        getSearchPageUrl = baseUrl + "getSearchPage.action?";
        getRelationshipPageUrl = baseUrl + "getRelationshipPage.action?";
        getHotTopicsPageUrl = baseUrl + "getHotTopicsPage.action?";
        getRankingPageUrl = baseUrl + "getRankingPage.action?";

        // The six addresses that have no initializer get their first value here. Each ends in "?"
        // so callers can append the query.
        getWorkmateUrl = baseUrl + "GetWorkmate.action?";
        getSameStoriedHouseUrl = baseUrl + "GetTheSameStoriedhouse.action?";
        getSchoolmateUrl = baseUrl + "GetSchoolmate.action?";
        getTopDistanceUrl = baseUrl + "GetTopDistance.action?";
        minusFollowerUrl = baseUrl + "minusFollowerAction.action?";
        plusFollowerUrl = baseUrl + "plusFollowerAction.action?";

        updateUserProfileUrl = baseUrl + "UpdateUserProfile.action";
        friendDynamicDetailInfoUrl = baseUrl + "friendDynamicDetailInfoXml.action";
        friendDynamicInfoUrl = baseUrl + "friendDynamicInfoXml.action";
        getMineDynamicInfoUrl = baseUrl + "GetMineDynamicInfo.action";
        getFriendDynamicInfoUrl = baseUrl + "GetFriendDynamicInfo.action";
        showMentionMeDynamicUrl = baseUrl + "showMetionMeDynamicXml.action";
        getMineTopicInfoUrl = baseUrl + "GetMineTopicInfo.action";
        getTopicDetailInfoUrl = baseUrl + "GetTopicDetailInfo.action";
        updateHeadImgToUgcUrl = baseUrl + "updateHeadImg2Ugc.action";
        getUpdateProfileInfoUrl = baseUrl + "GetUpdateProfileInfo.action";
        getFriendConcernInfoUrl = baseUrl + "GetFriendConcerInfo.action?";
        showFriendDynPageUrl = baseUrl + "showFriendDynpage.action?";
        getFriendOfFriendsInfoUrl = baseUrl + "GetFriendofFriendsInfo.action?";
        getFriendFansInfoUrl = baseUrl + "GetFriendFansInfo.action?";
        showFriendCardViewPageUrl = baseUrl + "showFriendCardViewPage.action?";
        getFriendAcquaintanceInfoUrl = baseUrl + "GetFriendAcqaintanceInfo.action?";
        showGoogleMapUrl = baseUrl + "showGoolgeMap.action?";
        getTopTopicListUrl = baseUrl + "getTopTopicList.action";
        updatePasswordUrl = baseUrl + "updatePassword.action";
        sendFriendRequestUrl = baseUrl + "SendFriendRequest.action";
        confirmFriendRequestUrl = baseUrl + "ConfirmFriendRequest.action";
        setUserLocationUrl = baseUrl + "setUserLocation.action";
        showBaiduMapUrl = baseUrl + "showBaiduMap.action";
        getBlockInfoUrl = baseUrl + "GetTheUserBlockInfo.action";
        saveBlacklistUrl = baseUrl + "SaveBlacklist.action";
        unblockMultiUserUrl = baseUrl + "unblockMultiUser.action";
        confirmBlockUserUrl = baseUrl + "ConfirmblockUser.action";
        privacySettingsUrl = baseUrl + "PrivacySettings.action";
        queryPrivacyInfoUrl = baseUrl + "QueryPrivacyInfo.action";
        resetNewPasswordUrl = baseUrl + "resetNewPassword.action";
        deleteDynamicUrl = baseUrl + "deleteDynamic.action";
        getDynamicListByLocationUrl = baseUrl + "getDynamicListByLocation.action";
        searchGreetingCardsUrl = baseUrl + "searchGreetingCards.action";
    }
}
