package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Process-wide state of the running client: the logged-in account, the open screens, the
 * device metrics and the versions and hosts read from the config.
 *
 * The code reads several values under more than one name. Each group below is one value: write
 * it only through its setter, which keeps every name of the group in step.
 * - the user's DSM id (the userID that login returns): setUserId
 * - the country calling code, e.g. "+86": setCountryCode
 * - the phone number without country code: setPhone
 * - the full number, country code and phone, e.g. "+8613800000000": setMsisdn
 * - the client version from the config: setVersion
 * - the screen in front: setCurrentActivity
 * The open-screen lists (activityList, activities, activityStack, runningActivities) are one list.
 */
public class AppConfig {

    // The user's DSM id, all names of it (setUserId). draftTable, defaultKey, serverUrl,
    // avatarOption and photoOption are the same id used as a table, preference or cache key.
    public static String dsmid;
    public static String dsmId;
    public static String userId;
    public static String userName;
    public static String username;
    public static String currentUser;
    public static String currentUserId;
    public static String currentUserJid;
    public static String currentDsmid;
    public static String currentAccount;
    public static String account;
    public static String accountId;
    public static String loginUser;
    public static String loginUserId;
    public static String ownDsmId;
    public static String viewerId;
    public static String viewerUid;
    public static String uid;
    public static String n;
    public static String requestSuffix;
    public static String syncAccountParams;
    public static String serverAddress;
    public static String serverUrl;
    public static String draftTable;
    public static String defaultKey;
    public static String avatarOption;
    public static String photoOption;

    // Country calling code (setCountryCode).
    public static String countryCode;
    public static String countryNum;
    public static String countryNumber;

    // Phone number without the country code (setPhone).
    public static String phone;
    public static String phoneNumber;

    // Full number, country code and phone (setMsisdn); UserConfig.msisdn is msisdn.
    public static String msdn;
    public static String msisdn;
    public static String userAccount;
    public static String countryPhone;

    public static String password;
    public static String userToken;
    public static boolean loggedIn;
    public static boolean loginStarted;
    public static boolean isLogOut;

    // Client version from the config (setVersion); channelId is the analytics channel "waka_" + it.
    public static String version;
    public static String clientVersion;
    public static String appVersion;
    public static String versionName;
    public static String channelId;
    public static long engineVersion = 1L;

    // The contact backup (PIM) server, from the config's cab entry.
    public static String pimServerUrl;

    // The message server base and the path of the SMS code request; AppConstants sets baseUrl.
    public static String baseUrl = "";
    public static String verifyPath = "getSMSAuthCode.action";

    public static final String packageName = "com.huawei.dsm.messenger";
    public static String deviceIdPrefix = "";
    public static String deviceModel;
    public static String defaultNickName = "Messenger";

    // Contexts: the application (set by DsmApp) and the screen in front (setCurrentActivity).
    public static Context appContext;
    public static Context emojiContext;
    public static Activity currentActivity;
    public static Context currentContext;
    public static Context context;
    /** The home screen with the tabs (MarketActivity). */
    public static Activity mainActivity;

    // The open screens, one list under four names.
    public static final ArrayList<Activity> activityList = new ArrayList<Activity>();
    public static final ArrayList<Activity> activities = activityList;
    public static final ArrayList<Activity> activityStack = activityList;
    public static final ArrayList<Activity> runningActivities = activityList;

    public static Locale currentLocale;
    public static int intentFlags;
    public static int mainIntentFlags;

    // Device metrics (AppComponents.initDeviceInfo).
    public static float density = 1.0f;
    public static int screenWidth;
    public static int screenHeight;
    public static int deviceWidth;
    public static String resolution;
    public static int maxImageSize = 480;

    // Chat and message list state.
    public static String currentJid;
    public static boolean foreground;
    public static boolean chatOpen;
    public static boolean chatOpened;
    public static boolean chatActive;
    public static boolean multiChatInactive;
    public static boolean imPending;
    public static boolean smsPending;
    public static boolean draftPending;
    public static boolean fromOtherPage;
    public static boolean unreadSmsOpened;
    public static boolean smsRefreshed;
    public static boolean marketShown;

    /** Settings switch of the settings screen. */
    public static boolean p;
    public static boolean quickLaunchEnabled;
    public static boolean ROTATION_DISABLED;

    public static void setUserId(String id) {
        dsmid = dsmId = userId = userName = username = id;
        currentUser = currentUserId = currentUserJid = currentDsmid = currentAccount = id;
        account = accountId = loginUser = loginUserId = ownDsmId = viewerId = viewerUid = id;
        uid = n = requestSuffix = syncAccountParams = serverAddress = serverUrl = id;
        draftTable = defaultKey = avatarOption = photoOption = id;
    }

    public static void setCountryCode(String code) {
        countryCode = countryNum = countryNumber = code;
    }

    public static void setPhone(String number) {
        phone = phoneNumber = number;
    }

    public static void setMsisdn(String number) {
        msdn = msisdn = userAccount = countryPhone = number;
    }

    public static void setVersion(String v) {
        version = clientVersion = appVersion = versionName = channelId = v;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        currentContext = activity;
        context = activity;
    }

    /** Sets the contact backup server from the config's cab entry, e.g. "http://host/pim". */
    public static void setCab(String cab) {
        pimServerUrl = cab;
    }
}
