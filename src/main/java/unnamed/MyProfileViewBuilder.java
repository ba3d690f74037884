/*
 * Builds and keeps one "my profile" screen view, fills it from a PersonalInfo cached in private
 * shared preferences or fetched on a background thread, and mirrors the IM presence of the current
 * account in its status row. getInstance creates the instance lazily and reapplies localized
 * labels on each call. getView registers the instance as presence and connection listener, then
 * fills the profile from the cache or starts loadPersonalInfo. Updates from other threads reach
 * the views through ProfileHandler messages or posted runnables, and statusCode remembers the
 * applied presence so refreshLanguage can relabel it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.PersonalInfo;
import com.huawei.dsm.messenger.ui.im.NumberView;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;
import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.net.URLDecoder;

import org.jivesoftware.smack.packet.Presence;

/**
 * Both listener callbacks, showLoading/hideLoading and onPresenceChanged, only hand work to the
 * handler, so the views are changed on the handler's thread rather than the caller's.
 */
public class MyProfileViewBuilder implements ConnectionListener,
        PresenceListener {

    /**
     * Created by getInstance and cleared by destroy, so the next getInstance inflates a fresh view
     * tree.
     */
    private static MyProfileViewBuilder instance = null;
    /**
     * Process-wide flag written only through setLoggedIn and read through isLoggedIn; nothing else
     * in this class changes it.
     */
    private static boolean loggedIn = false;
    private LinearLayout myAttentionLayoutFans;
    private RelativeLayout draftBoxLayout;
    private RelativeLayout topicLayout;
    private TextView attentionTitle;
    private TextView referTitle;
    private TextView fansTitle;
    private TextView trendsTitle;
    private TextView modifyHeadTitle;
    private TextView setCardTitle;
    private TextView settingTitle;
    private TextView draftTitle;
    private TextView topicTitle;
    private TextView messageTitle;
    private TextView iconNameText;
    private TextView stateText;
    private TextView loginingText;
    private ImageView stateIcon;
    private View rootView;
    private TextView attentionCount;
    private TextView mentionCount;
    private TextView fansCount;
    private TextView trendsCount;
    private TextView topicCount;
    private RelativeLayout setCardLayout;
    private RelativeLayout systemSettingLayout;
    private RelativeLayout modifyHeadLayout;
    private LinearLayout myTrendsLayout;
    private LinearLayout myTrendsLayoutMy;
    private LinearLayout myFunctionLayout;
    private LinearLayout attentionLayout;
    private LinearLayout mentionLayout;
    /**
     * Icon string of the last filled profile; it starts empty, is passed to the edit screen by
     * openEditProfile and returned by getHeadImageUrl.
     */
    String headImageUrl = "";
    NumberView fansBadge;
    NumberView referBadge;
    /**
     * initViews looks this up with the same id as loadingImage, so both fields refer to one view.
     */
    RotateImageView waitingImage;
    private RotateImageView loadingImage;
    private Resources resources;
    private TextView promptText;
    private String city;
    private TextView messageCount;
    private TextView idText;
    private static final String TAG = "MyProfileViewBuilder";
    /**
     * Assigned each time showStatusPicker runs.
     */
    ThirdPartyIMService connectionManager;
    /**
     * Code of the last applied presence: 40 online (the default), 50 offline, 10 away, 20 chat, 30
     * do-not-disturb, 60 extended away. refreshLanguage chooses the status label from it.
     */
    private int statusCode = 40;
    private Thread personalInfoThread;
    ListListener loadingIndicator;
    Handler handler;
    private View.OnClickListener clickListener;
    ImageView setProfileButton;
    TextView nameText;
    private ImageView avatarImage;
    TextView signatureText;
    /**
     * Stored by setHeadImage just before it starts a LogoFetchRunnable with this builder.
     */
    byte[] headImageBytes;
    LinearLayout promptView;

    /**
     * Name of the private preferences file that caches the profile. The DATA_* constants are its
     * keys, and the key "ishavelogin" holds the account the cache was written for.
     */
    private static final String LAYOUT_PERSONAL_INFO = "personalInfo";
    private static final String DATA_ICON = "icon";
    private static final String DATA_NICKNAME = "nickName";
    private static final String DATA_SIGNATURE = "sign";
    private static final String DATA_PROFESION = "profession";
    private static final String DATA_COMPANY = "company";
    private static final String DATA_CITY = "city";
    private static final String DATA_GRADE = "grade";
    private static final String DATA_MOBILE = "mobile";
    private static final String DATA_ATTENTION_AMOUNT = "myAttentionAmount";
    private static final String DATA_MENTION_AMOUNT = "myMentionAmount";
    private static final String DATA_FANS_AMOUNT = "myFansAmount";
    private static final String DATA_TRENDS_AMOUNT = "myTrendsAmount";
    private static final String DATA_TOPICS_AMOUNT = "myTopicAmount";

    /**
     * The handler and click listener must exist before initViews, which attaches clickListener to
     * every tappable view. The handler binds to the looper of the thread that first calls
     * getInstance.
     */
    private MyProfileViewBuilder() {
        handler = new ProfileHandler(this);
        clickListener = new MyProfileClickListener(this);
        loadingIndicator = new TrendsPageListener(this);
        rootView = LayoutInflater.from(DsmApp.getContext()).inflate(
                R.layout.myprofile_main, null);
        resources = DsmApp.getContext().getResources();
        initViews();

    }

    /**
     * Sets the icon the current user maps to statusIndex and the given label, and records code so
     * refreshLanguage can redraw the label. For example, applyStatus(2, away text, 10) makes a
     * later refreshLanguage show the away text again.
     */
    final void applyStatus(int statusIndex, int textResId, int code) {
        stateIcon.setImageResource(AppHelper.getCurrentUser().getStatusIcon(statusIndex));
        stateText.setText(textResId);
        statusCode = code;
    }

    /**
     * Writes every profile field plus the current account under "ishavelogin" in one commit. That
     * account entry is what loadPersonalInfoFromPrefs checks before it accepts the cache.
     */
    void savePersonalInfo(PersonalInfo info) {
        SharedPreferences settings = DsmApp.getContext().getSharedPreferences(
                LAYOUT_PERSONAL_INFO, Context.MODE_PRIVATE);
        settings.edit().putString("ishavelogin",
                AppConfig.currentAccount)
                .putString(DATA_NICKNAME, info.getNickname())
                .putString(DATA_GRADE, info.getGrade())
                .putString(DATA_ICON, info.getIcon())
                .putString(DATA_SIGNATURE, info.getSignature())
                .putString(DATA_CITY, info.getCity())
                .putString(DATA_PROFESION, info.getProfession())
                .putString(DATA_COMPANY, info.getCompany())
                .putString(DATA_MOBILE, info.getMobileNum())
                .putString(DATA_ATTENTION_AMOUNT, info.getAttentionAmount())
                .putString(DATA_MENTION_AMOUNT, info.getReferMeAmount())
                .putString(DATA_FANS_AMOUNT, info.getFansAmount())
                .putString(DATA_TRENDS_AMOUNT, info.getTrendsAmount())
                .putString(DATA_TOPICS_AMOUNT, info.getTopicAmount()).commit();
    }

    /**
     * Copies info into the views and fields: account id, name, signature, counts and avatar. Only
     * when isOpenFlag is true does it also decide whether the prompt view shows.
     */
    void fillProfile(PersonalInfo info, boolean isOpenFlag) {

        idText.setText(AppConfig.currentAccount);
        String fullName = info.getNickname();
        city = info.getCity();
        String signature = info.getSignature();
        String iconData = info.getIcon();
        headImageUrl = iconData;
        // The grade is 1 when the string is null or empty; otherwise it is parsed, so "3" gives 3.
        Integer grade = 5;
        String gradeString = info.getGrade();

        if (!TextUtils.isEmpty(gradeString)) {
            grade = Integer.parseInt(gradeString);
        } else {
            grade = 1;
        }
        nameText.setText(fullName);

        // Only a non-empty signature replaces the shown text, so an empty one leaves the earlier
        // signature on screen. The regex matches a literal backslash followed by u2030 and
        // replaces each match with the character obtained by URL-decoding the constant.
        if ((signature != null) && !"".equals(signature)) {
            signatureText.setText(signature.replaceAll("\\\\u2030", URLDecoder.decode("%E2%80%B0")));
        }
        setCounts(info.getAttentionAmount(), info.getFansAmount(),
                info.getTrendsAmount(), info.getReferMeAmount(),
                info.getTopicAmount());

        // run() is called directly, so the image task executes on the calling thread. With no
        // icon, the default picture is shown.
        if (!TextUtils.isEmpty(iconData)) {
            Log.i(TAG, "iconData IS" + iconData);
            new ImageLoadTask(iconData,
                    AppConfig.currentAccount, avatarImage).run();
        } else {
            avatarImage.setImageResource(R.drawable.default_dsm_picture);
        }

        if (isOpenFlag) {

            // The prompt is hidden when an icon is set (the text "null" counts as no icon) or when
            // MyProfileHeadUtil reports no earlier login. Otherwise it becomes visible and
            // clickable. getView passes false, so there the prompt keeps its previous state.
            if ((!TextUtils.isEmpty(iconData) && !"null".equals(iconData)) || !MyProfileHeadUtil.getInstance().isHaveLogin()){
                promptView.setVisibility(View.GONE);
            } else{
                promptView.setVisibility(View.VISIBLE);
                promptView.setOnClickListener(clickListener);
            }
        }
    }

    public static void setLoggedIn(boolean loggedInState) {
        loggedIn = loggedInState;
    }

    /**
     * true swaps the status text, status icon and profile button for the spinning image and the
     * in-progress login text. false restores them and stops the rotation. Called from getView and
     * from handler messages 5 and 6.
     */
    void setLoadingState(boolean isVisible) {
        if (isVisible) {

            stateText.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            waitingImage.setVisibility(View.VISIBLE);
            setProfileButton.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.start();
            loginingText.setText(R.string.send_login);
            loginingText.setVisibility(View.VISIBLE);

        } else {
            stateText.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            waitingImage.setVisibility(View.GONE);
            setProfileButton.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            loadingImage.stop();
            loginingText.setVisibility(View.GONE);

        }
    }

    /**
     * Not synchronized, so callers are expected to use one thread. refreshLanguage runs on every
     * call, so the returned views always carry labels for the current locale.
     */
    public static MyProfileViewBuilder getInstance() {
        if (instance == null) {
            instance = new MyProfileViewBuilder();
        }
        instance.refreshLanguage();
        return instance;
    }

    /**
     * Posts a StatusUpdateRunnable so the status change runs on the handler's thread instead of
     * the thread that delivered the presence.
     */
    private void postUserStatus(String status) {
        Log.i(TAG, "user status = " + status);
        handler.post(new StatusUpdateRunnable(this, status));
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Looks up each view once from rootView and hooks the tappable ones to the shared
     * clickListener, which tells them apart. Later methods assume all these fields are set.
     */
    private void initViews() {
        iconNameText = (TextView) rootView.findViewById(R.id.icon_name);
        setProfileButton = (ImageView) rootView
                .findViewById(R.id.set_my_profile);
        setProfileButton.setOnClickListener(clickListener);
        waitingImage = (RotateImageView) rootView
                .findViewById(R.id.waitting_img);

        fansBadge = (NumberView) rootView
                .findViewById(R.id.myprofile_fans);

        referBadge = (NumberView) rootView
                .findViewById(R.id.myprofile_refer);

        messageTitle = (TextView) rootView.findViewById(R.id.message);

        idText = (TextView) rootView.findViewById(R.id.me_id);
        Log.i(TAG, "" + AppConfig.currentAccount);

        avatarImage = (ImageView) rootView.findViewById(R.id.mp_img);
        avatarImage.setImageResource(R.drawable.default_dsm_picture);

        avatarImage.setOnClickListener(clickListener);
        rootView.findViewById(R.id.mp_img_rl).setOnClickListener(clickListener);

        nameText = (TextView) rootView.findViewById(R.id.mp_name);

        stateText = (TextView) rootView.findViewById(R.id.me_state_tv);

        stateIcon = (ImageView) rootView.findViewById(R.id.me_state_iv_2);
        stateText.setOnClickListener(clickListener);
        stateIcon.setOnClickListener(clickListener);
        View status = rootView.findViewById(R.id.myprofile_status);
        status.setOnClickListener(clickListener);

        // Same id as waitingImage, so setLoadingState's rotation acts on that same view.
        loadingImage = (RotateImageView) rootView.findViewById(R.id.waitting_img);

        loginingText = (TextView) rootView.findViewById(R.id.logining_text);

        nameText.getPaint().setFakeBoldText(true);
        signatureText = (TextView) rootView.findViewById(R.id.mp_sign);

        myTrendsLayout = (LinearLayout) rootView.findViewById(R.id.myprofile_mytrends);

        attentionLayout = (LinearLayout) rootView.findViewById(R.id.my_attention_layout);
        attentionLayout.setOnClickListener(clickListener);
        attentionCount = (TextView) rootView.findViewById(R.id.my_attention);
        mentionLayout = (LinearLayout) rootView.findViewById(R.id.my_mention_layout);
        mentionLayout.setOnClickListener(clickListener);
        mentionCount = (TextView) rootView.findViewById(R.id.my_mention);
        myAttentionLayoutFans = (LinearLayout) rootView.findViewById(R.id.my_fans_layout);
        myAttentionLayoutFans.setOnClickListener(clickListener);
        fansCount = (TextView) rootView.findViewById(R.id.my_fans);
        myTrendsLayoutMy = (LinearLayout) rootView.findViewById(R.id.my_trends_layout);
        myTrendsLayoutMy.setOnClickListener(clickListener);
        trendsCount = (TextView) rootView.findViewById(R.id.my_trends);
        myFunctionLayout = (LinearLayout) rootView.findViewById(R.id.myprofile_myfunction);

        modifyHeadLayout = (RelativeLayout) rootView.findViewById(R.id.modify_head);
        modifyHeadLayout.setOnClickListener(clickListener);
        setCardLayout = (RelativeLayout) rootView.findViewById(R.id.set_card);
        setCardLayout.setOnClickListener(clickListener);
        systemSettingLayout = (RelativeLayout) rootView
                .findViewById(R.id.system_setting);
        systemSettingLayout.setOnClickListener(clickListener);
        draftBoxLayout = (RelativeLayout) rootView.findViewById(R.id.my_draft_box_layout);
        draftBoxLayout.setOnClickListener(clickListener);
        messageCount = (TextView) rootView.findViewById(R.id.mesage_count);
        topicLayout = (RelativeLayout) rootView.findViewById(R.id.my_topic_layout);
        topicLayout.setOnClickListener(clickListener);
        topicCount = (TextView) rootView.findViewById(R.id.topic_count);

        attentionTitle = (TextView) rootView.findViewById(R.id.me_attention_title);
        referTitle = (TextView) rootView.findViewById(R.id.me_refer_title);
        fansTitle = (TextView) rootView.findViewById(R.id.me_fans_title);
        trendsTitle = (TextView) rootView.findViewById(R.id.me_trends_title);

        modifyHeadTitle = (TextView) rootView
                .findViewById(R.id.me_modify_head_title);
        setCardTitle = (TextView) rootView.findViewById(R.id.me_set_card_title);
        settingTitle = (TextView) rootView.findViewById(R.id.me_setting);
        draftTitle = (TextView) rootView.findViewById(R.id.me_draft_title);
        topicTitle = (TextView) rootView.findViewById(R.id.me_topic_title);
        promptView = (LinearLayout) rootView.findViewById(R.id.prompt_view);
        promptText = (TextView) rootView.findViewById(R.id.set_prompt);

    }

    /**
     * Returns null when "ishavelogin" differs from the current account, so one account never sees
     * another account's cache. Otherwise it rebuilds a PersonalInfo, with "" as the default for
     * each missing field and "1" for grade.
     */
    private PersonalInfo loadPersonalInfoFromPrefs() {
        SharedPreferences settings = DsmApp
                .getContext().getSharedPreferences(
                        LAYOUT_PERSONAL_INFO,
                        Context.MODE_PRIVATE);
        String isHaveLogin = settings.getString("ishavelogin", "");
        if (!AppConfig.currentAccount.equals(isHaveLogin)) {
            return null;
        }
        String nickname = settings.getString(DATA_NICKNAME, "");
        String grade = settings.getString(DATA_GRADE, "1");
        String icon = settings.getString(DATA_ICON, "");
        Log.i(TAG, "icon in preferences is   " + icon);
        String signature = settings.getString(DATA_SIGNATURE, "");
        String city = settings.getString(DATA_CITY, "");
        String company = settings.getString(DATA_COMPANY, "");
        String profession = settings.getString(DATA_PROFESION, "");
        String mobileNum = settings.getString(DATA_MOBILE, "");
        String attentionAmount = settings
                .getString(DATA_ATTENTION_AMOUNT, "");
        String referMeAmount = settings.getString(DATA_MENTION_AMOUNT, "");
        String fansAmount = settings.getString(DATA_FANS_AMOUNT, "");
        String trendsAmount = settings.getString(DATA_TRENDS_AMOUNT, "");
        String topicAmount = settings.getString(DATA_TOPICS_AMOUNT, "");
        PersonalInfo info = new PersonalInfo();
        info.setNickname(nickname);
        info.setGrade(grade);
        info.setIcon(icon);
        info.setSignature(signature);
        info.setCity(city);
        info.setCompany(company);
        info.setProfession(profession);
        info.setMobileNum(mobileNum);
        info.setAttentionAmount(attentionAmount);
        info.setReferMeAmount(referMeAmount);
        info.setFansAmount(fansAmount);
        info.setTrendsAmount(trendsAmount);
        info.setTopicAmount(topicAmount);
        return info;
    }

    /**
     * Compares the IM manager's status string with each localized status label; a match applies
     * its icon index, label and code. For example, the away text gives index 2 and code 10. A null
     * or empty string returns early, and a string that matches no label changes nothing.
     */
    private void updateStatusFromConnection() {
        String currentStatus = ThirdPartyImManager.getInstance()
                .getLoginUser();
        Log.i(TAG, "status is" + "=======" + currentStatus);
        if (currentStatus == null || "".equals(currentStatus))
            return;

        Log.i(TAG, "status is " + currentStatus);



        // Matching uses resource strings of the current locale, so the status string must be in
        // that language to match.
        if (currentStatus.equals(resources
                .getString(R.string.me_state_online))) {
            applyStatus(0, R.string.me_state_online, 40);
        }

        if (currentStatus.equals(resources.getString(R.string.me_status_offline))) {
            applyStatus(1, R.string.status_offline, 50);
        }

        if (currentStatus.equals(resources.getString(R.string.me_state_away))) {
            applyStatus(2, R.string.me_state_away, 10);
        }

        if (currentStatus.equals(resources.getString(R.string.me_state_chat))) {
            applyStatus(3, R.string.me_state_chat, 20);
        }

        if (currentStatus.equals(resources.getString(R.string.me_state_dnd))) {
            applyStatus(4, R.string.me_state_dnd, 30);
        }

        if (currentStatus.equals(resources.getString(R.string.me_state_xa))) {
            applyStatus(5, R.string.me_state_xa, 60);
        }

    }

    /**
     * Started for a result with request code 5, so the current activity can react when the draft
     * screen closes; the other screens here are started without a result.
     */
    final void openDraftBox() {
        Log.i(TAG, "my_draft_box_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileDraftActivity.class);
        AppConfig.currentActivity.startActivityForResult(intent, 5);
    }

    /**
     * The "choosewitch" extra picks the list MyProfileFunctionActivity shows: 0 attention, 1 fans,
     * 2 trends, 3 mention, 4 topics, as set by these open methods.
     */
    final void openTopicList() {
        Log.i(TAG, "my_topic_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileFunctionActivity.class);
        intent.putExtra("choosewitch", 4);
        AppConfig.currentActivity.startActivity(intent);
    }

    final void openTrends() {
        Log.i(TAG, "my_trends_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileFunctionActivity.class);
        intent.putExtra("choosewitch", 2);
        AppConfig.currentActivity.startActivity(intent);
    }

    final void openFans() {
        Log.i(TAG, "my_fans_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileFunctionActivity.class);
        intent.putExtra("choosewitch", 1);
        AppConfig.currentActivity.startActivity(intent);
    }

    final void openMention() {
        Log.i(TAG, "my_mention_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileFunctionActivity.class);
        intent.putExtra("choosewitch", 3);
        AppConfig.currentActivity.startActivity(intent);
    }

    final void openAttention() {
        Log.i(TAG, "my_attention_layout");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileFunctionActivity.class);
        intent.putExtra("choosewitch", 0);
        AppConfig.currentActivity.startActivity(intent);
    }

    final void openSettings() {
        Log.i(TAG, "resume_backup");
        Intent intent = new Intent();
        intent.setClass(DsmApp.getContext(), SettingsActivity.class);
        AppConfig.currentActivity.startActivity(intent);
    }

    /**
     * Sends the signature as currently displayed, not the cached value.
     */
    final void openUpdateSignature() {
        Log.i(TAG, "update_sign");
        Intent intent = new Intent();
        intent.putExtra("sendsignature", signatureText.getText().toString());
        intent.setClass(DsmApp.getContext(), UpdateSignatureActivity.class);
        AppConfig.currentActivity.startActivity(intent);
    }

    /**
     * Sends headImageUrl, the icon string from the last fillProfile.
     */
    final void openEditProfile() {
        Log.i(TAG, "edit_my_profile");
        Intent intent = new Intent(rootView.getContext(),
                MyProfileEditActivity.class);
        intent.putExtra("sendeditactivity", headImageUrl);
        AppConfig.currentActivity.startActivity(intent);
    }

    /**
     * Sends message 5 instead of touching views, so ProfileHandler calls setLoadingState(true) on
     * its own thread.
     */
    @Override
    public void showLoading() {
        handler.sendMessage(handler.obtainMessage(5));
    }

    /**
     * Shows the bitmap at once, keeps the bytes in headImageBytes, and starts a new thread running
     * LogoFetchRunnable on every call.
     */
    public void setHeadImage(Bitmap bitmap, byte[] headImage) {
        headImageBytes = headImage;
        avatarImage.setImageBitmap(bitmap);
        Thread thread = new Thread(new LogoFetchRunnable(this));
        thread.start();
    }

    /**
     * Newline-then-space pairs become one space only in the view; the cache receives data
     * unchanged, and only if it belongs to the current account. A null data leaves the view alone
     * but still stores null as the cached signature.
     */
    public void updateSignature(String data) {
        Log.i(TAG, "updateSignature");
        if (data != null) {
            signatureText.setText(data.replaceAll("\\n ", " "));
        }
        PersonalInfo personalinfo = loadPersonalInfoFromPrefs();
        if (personalinfo != null) {
            personalinfo.setSignature(data);
            savePersonalInfo(personalinfo);
        }
    }

    /**
     * Parameter order differs from PersonalInfo's fields; fillProfile passes attention, fans,
     * trends, mention, topic. The topic count is hidden for null, "0" or blank after trimming, and
     * otherwise shown in parentheses, so "7" gives "(7)". The draft count is refreshed too.
     */
    public void setCounts(String attentionCountText, String fansCountText,
                          String trendsCountText, String mentionCountText,
                          String topicCountText) {
        attentionCount.setText(attentionCountText);
        fansCount.setText(fansCountText);
        trendsCount.setText(trendsCountText);
        mentionCount.setText(mentionCountText);
        if (topicCountText == null || topicCountText.trim().equals("0")
                || topicCountText.trim().equals("")) {
            topicCount.setVisibility(View.GONE);
        } else {
            topicCount.setVisibility(View.VISIBLE);
            topicCount.setText("(" + topicCountText + ")");
        }
        refreshMessageCount();
    }

    /**
     * The sender is cut at '/' to get the bare address and at '@' to get the name part. For
     * example, "user1@host/res" gives bare "user1@host" and name "user1". The presence mode is
     * posted when present, else the presence type.
     */
    @Override
    public void onPresenceChanged(Presence presence) {

        if (presence != null) {
            // The sender's bare address or name part must equal the account, and the sender must
            // contain the IM domain.
            String from = presence.getFrom();
            String bare = from.indexOf('/') >= 0 ? from.substring(0, from.indexOf('/')) : from;
            String name = bare.indexOf('@') >= 0 ? bare.substring(0, bare.indexOf('@')) : bare;
            if (bare.equals(AppConfig.currentAccount) || name.equals(AppConfig.currentAccount)) {
                if (presence.getFrom().indexOf(AppConstants.IM_DOMAIN) >= 0) {
                    postUserStatus(presence.getMode() != null ? presence.getMode().toString() : presence.getType().toString());
                }
            }
        }
    }

    /**
     * Sends message 6, so ProfileHandler calls setLoadingState(false) on its own thread.
     */
    @Override
    public void hideLoading() {
        handler.sendMessage(handler.obtainMessage(6));
    }

    /**
     * Only a non-empty name updates the view, but the nickname key is written even for null or
     * empty, and without checking which account the cache belongs to.
     */
    public void setNickname(String data) {

        if ((data != null) && !"".equals(data)) {
            nameText.setText(data);
        }
        SharedPreferences settings = DsmApp.getContext().getSharedPreferences(LAYOUT_PERSONAL_INFO, Context.MODE_PRIVATE);
        settings.edit().putString(DATA_NICKNAME, data).commit();

    }

    /**
     * Registers this object as presence and connection listener on every call, and shows the
     * loading state when the IM manager reports ready. With a cache for this account the profile
     * is drawn from it at once, the badges are refreshed and the fourth tab button redrawn;
     * otherwise a background fetch starts. The status row is then synced from the connection.
     */
    public View getView() {
        final ThirdPartyIMService xmppManager = ThirdPartyImManager
                .getInstance();
        xmppManager.addPresenceListener(this);
        xmppManager.addConnectionListener(this);
        setLoadingState(xmppManager.isReady());
        if (loadPersonalInfoFromPrefs() != null) {
            fillProfile(loadPersonalInfoFromPrefs(), false);
            refreshFollowerCounts();
            AppExitHelper.tabButtons[3]
                    .postInvalidate();
        } else {
            loadPersonalInfo();
        }
        updateStatusFromConnection();
        return rootView;
    }

    /**
     * Reads the per-account file named account plus "myProfile": the "follower" int drives
     * fansBadge and the "feed" int drives referBadge. Either above zero sets
     * AppExitHelper.exitFlag, and both zero clear it. For example, follower 3 and feed 0 show fans
     * badge "3", hide the refer badge and leave exitFlag true.
     */
    public void refreshFollowerCounts() {
        if (rootView != null) {
            SharedPreferences settings = DsmApp.getContext()
                    .getSharedPreferences(
                            AppConfig.currentAccount
                                    + "myProfile",
                            Context.MODE_PRIVATE);
            int countFeed = settings.getInt("follower", 0);
            int countReply = 0;
            if (countFeed > 0) {
                fansBadge.setVisibility(View.VISIBLE);
                fansBadge.setContent(String.valueOf(countFeed));
                AppExitHelper.exitFlag = true;
            } else {
                fansBadge.setVisibility(View.INVISIBLE);
            }
            int countFollower = settings.getInt("feed", 0);
            countReply = countReply + countFollower;
            if (countReply > 0) {
                referBadge.setVisibility(View.VISIBLE);
                referBadge.setContent(String.valueOf(countReply));
                AppExitHelper.exitFlag = true;
            } else {
                referBadge.setVisibility(View.INVISIBLE);
            }
            if (countReply == 0 && countFeed == 0) {
                AppExitHelper.exitFlag = false;
            }
        }
    }

    /**
     * Shows DraftManager's draft count in parentheses, so 2 gives "(2)", and hides the label at
     * zero. It needs rootView to exist for its context.
     */
    public void refreshMessageCount() {
        Context context = rootView.getContext();

        int size = DraftManager.countDrafts(context);
        if (size != 0) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText("(" + String.valueOf(size) + ")");
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    public String getSignature() {
        return signatureText.getText().toString();
    }

    public String getHeadImageUrl() {
        Log.i(TAG, "Head image url is" + "  " + headImageUrl);
        return headImageUrl;
    }

    /**
     * Reapplies every static label from resources, so a locale change appears after the next
     * getInstance. The status label comes from statusCode, and a code outside the six known values
     * leaves the text unchanged.
     */
    public void refreshLanguage() {
        Log.i(TAG, "language changed called");
        messageTitle
                .setText(R.string.me_title_message);
        iconNameText.setText(R.string.me_icon_name);
        if (40 == statusCode) {
            Log.i("devuser", "me_state_online");
            stateText
                    .setText(R.string.me_state_online);
        } else if (10 == statusCode) {
            stateText
                    .setText(R.string.me_state_away);
        } else if (20 == statusCode) {
            stateText
                    .setText(R.string.me_state_chat);
        } else if (30 == statusCode) {
            stateText
                    .setText(R.string.me_state_dnd);
        } else if (50 == statusCode) {
            stateText
                    .setText(R.string.me_status_offline);
        } else if (60 == statusCode) {
            stateText
                    .setText(R.string.me_state_xa);
        }
        attentionTitle.setText(R.string.me_attention_2);
        referTitle.setText(R.string.me_refer_3);
        fansTitle
                .setText(R.string.me_fans_2);
        trendsTitle
                .setText(R.string.me_trends_2);
        modifyHeadTitle.setText(R.string.signature);
        setCardTitle.setText(R.string.me_set_card);
        settingTitle
                .setText(R.string.me_system_setting);
        draftTitle.setText(R.string.msg_count);
        topicTitle.setText(R.string.me_topic_2);
        promptText.setText(R.string.set_prompt);
    }

    /**
     * Lists the six statuses in the order online, offline, away, chat, do-not-disturb, extended
     * away, the same order as icon indexes 0–5 in updateStatusFromConnection. StatusDialogListener
     * receives the tapped position. The dialog is built on the application context.
     */
    public void showStatusPicker() {
        String[] strings = {
                resources.getString(R.string.me_state_online),
                resources.getString(R.string.status_offline),
                resources.getString(R.string.me_state_away),
                resources.getString(R.string.me_state_chat),
                resources.getString(R.string.me_state_dnd),
                resources.getString(R.string.me_state_xa)};
        connectionManager = ThirdPartyImManager
                .getInstance();

        new AlertDialog.Builder(DsmApp.getContext())
                .setItems(strings, new StatusDialogListener(this))
                .show();
    }

    /**
     * Closes the loading indicator before starting the fetch; ProfileHandler reopens it on message
     * 1 or 2. Each call starts a new thread and overwrites personalInfoThread.
     */
    public void loadPersonalInfo() {
        loadingIndicator.onClose();
        personalInfoThread = new Thread(new PersonalInfoFetchRunnable(this));
        personalInfoThread.setName("Get personal info thread");
        personalInfoThread.start();
    }

    /**
     * Removes only the presence listener and drops the singleton, so the next getInstance builds a
     * new view tree.
     */
    public void destroy() {
        ThirdPartyImManager.getInstance()
                .removePresenceListener(this);
        instance = null;
    }
}
