/*
 * Shows and edits six privacy choices, each held as an int status field. initViews finds the check
 * box and radio images and the row layouts, and attaches six listener objects, which read and
 * change the statuses and images through the static accessors. getInfoSetting loads the statuses
 * from preferences and redraws the images. getXMLRequestData turns the in-memory statuses into the
 * request body that onPause uploads. saveSettingInfo writes the same six keys that getInfoSetting
 * reads, so preference keys must stay identical in both methods.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.UrlConstants;
import unnamed.AppConfig;
import unnamed.PrivacyHandler;
import unnamed.ContactPrivacyClickListener;
import unnamed.InfoPrivacyClickListener;
import unnamed.AllSeePrivacyClickListener;
import unnamed.PrivacyToggleClickListener;
import unnamed.ReverseToggleClickListener;
import unnamed.PublicLocationToggleListener;
import unnamed.PrivacySettingTask;
import unnamed.TaskManager;

/**
 * Privacy settings screen. Values are read from the "setting" preferences on every resume and sent
 * to the server as XML on every pause.
 */
public class PrivacySettingActivity extends AppStoreActivity {

    /**
     * Four distinct public int codes, 0 to 3, exposed for use outside this class.
     */
    public static final int FLAG_SETTING_SUC = 0;
    public static final int FLAG_SETTING_FAIL = 1;
    public static final int FLAG_QUERY_SUC = 2;
    public static final int FLAG_QUERY_FAIL = 3;

    private ImageView publicFriendButton;
    private RelativeLayout strangerLayout;
    private RelativeLayout publicLayout;

    private ImageView allowStrangerButton;
    private RelativeLayout friendSeeLayout;
    private RelativeLayout allSeeLayout;

    private ImageView allSeeButton;
    private ImageView friendSeeButton;

    /**
     * Card display radios. getInfoSetting marks radioAll for cardStatus 0, radioOnlyMyself for 1
     * and radioFriend for 2.
     */
    private ImageView radioAll, radioFriend, radioOnlyMyself;

    // contact button
    private ImageView contactAllButton;
    private RelativeLayout contactAllLayout;

    private ImageView contactFriendButton;
    private RelativeLayout contactFriendLayout;

    private ImageView contactOnlyMyselfButton;
    /**
     * These layouts are kept only so that click listeners can be attached to them in initViews.
     * The state is shown on the image views.
     */
    private RelativeLayout infoAllLayout;
    private RelativeLayout infoFriendLayout;
    private RelativeLayout infoMyselfLayout;
    private RelativeLayout publicLocationLayout;
    private RelativeLayout contactMyselfLayout;

    /**
     * All statuses default to 0. For the check boxes, 0 is shown as checked, as in getInfoSetting.
     */
    private int friendStatus = 0;// 朋友之间是否公开
    private int strangerStatus = 0;// 是否接受陌生人会话
    private int locationStatus = 0;// 地理位置信息是否公开
    /**
     * Has a setter but no getter here. getInfoSetting treats 0 as "all see" and any other value as
     * "friend see".
     */
    private int blogStatus = 0;// 微博权限
    private int contactStatus = 0;// 通讯录显示
    private int cardStatus = 0;// 基本名片信息权限显示
    /**
     * Created during construction and passed to the upload task in onPause.
     */
    private Handler handler = new PrivacyHandler(this);

    /**
     * Assigned at the end of initViews. getInfoSetting and saveSettingInfo both use it, so neither
     * may run before onCreate.
     */
    private SharedPreferences preferences;

    /**
     * One listener instance can serve several rows: contact and info listeners go on three layouts
     * each, and seeClickListener on two. Each receives the clicked layout as its View argument.
     */
    private View.OnClickListener contactClickListener = new ContactPrivacyClickListener(this);

    private View.OnClickListener infoClickListener = new InfoPrivacyClickListener(this);

    private View.OnClickListener strangerClickListener = new PrivacyToggleClickListener(this);

    private View.OnClickListener publicClickListener = new ReverseToggleClickListener(this);

    private View.OnClickListener locationClickListener = new PublicLocationToggleListener(this);

    private View.OnClickListener seeClickListener = new AllSeePrivacyClickListener(this);

    /**
     * Used by the listeners to read the current value before toggling it.
     */
    public static int getFriendStatus(PrivacySettingActivity activity) {

        return activity.friendStatus;
    }

    /**
     * Setters return the value they store, so callers can use them inline.
     */
    public static int setFriendStatus(PrivacySettingActivity activity, int friendStatus) {

        activity.friendStatus = friendStatus;
        return friendStatus;
    }

    /**
     * Gives the listeners the image to redraw after they change friendStatus.
     */
    public static ImageView getPublicFriendButton(PrivacySettingActivity activity) {

        return activity.publicFriendButton;
    }

    public static int getStrangerStatus(PrivacySettingActivity activity) {

        return activity.strangerStatus;
    }

    public static int setStrangerStatus(PrivacySettingActivity activity, int strangerStatus) {

        activity.strangerStatus = strangerStatus;
        return strangerStatus;
    }

    public static ImageView getAllowStrangerButton(PrivacySettingActivity activity) {

        return activity.allowStrangerButton;
    }

    public static int getLocationStatus(PrivacySettingActivity activity) {

        return activity.locationStatus;
    }

    public static int setLocationStatus(PrivacySettingActivity activity, int locationStatus) {

        activity.locationStatus = locationStatus;
        return locationStatus;
    }

    public static int setBlogStatus(PrivacySettingActivity activity, int blogStatus) {

        activity.blogStatus = blogStatus;
        return blogStatus;
    }

    public static int setContactStatus(PrivacySettingActivity activity, int contactStatus) {

        activity.contactStatus = contactStatus;
        return contactStatus;
    }

    public static int setCardStatus(PrivacySettingActivity activity, int cardStatus) {

        activity.cardStatus = cardStatus;
        return cardStatus;
    }

    /**
     * The radio images are exposed so the listeners can check one and uncheck the others when
     * cardStatus changes.
     */
    public static ImageView getRadioAll(PrivacySettingActivity activity) {

        return activity.radioAll;
    }

    public static ImageView getRadioFriend(PrivacySettingActivity activity) {

        return activity.radioFriend;
    }

    public static ImageView getRadioOnlyMyself(PrivacySettingActivity activity) {

        return activity.radioOnlyMyself;
    }

    public static ImageView getAllSeeButton(PrivacySettingActivity activity) {

        return activity.allSeeButton;
    }

    public static ImageView getFriendSeeButton(PrivacySettingActivity activity) {

        return activity.friendSeeButton;
    }

    /**
     * Contact display radios, paired with contactStatus 0, 2 and 1 in that order of getters.
     */
    public static ImageView getContactAllButton(PrivacySettingActivity activity) {

        return activity.contactAllButton;
    }

    public static ImageView getContactFriendButton(PrivacySettingActivity activity) {

        return activity.contactFriendButton;
    }

    public static ImageView getContactOnlyMyselfButton(PrivacySettingActivity activity) {

        return activity.contactOnlyMyselfButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_setting);
        // Runs before onResume, so every view and preferences are set when getInfoSetting first
        // reads them.
        initViews();
    }

    /**
     * Assigns every view and preferences; onResume's getInfoSetting depends on all of them.
     */
    private void initViews() {

        // Image views hold the visible state, and the surrounding layouts take the clicks, so the
        // whole row is tappable.
        publicFriendButton = (ImageView) findViewById(R.id.btn_public_friend);

        publicLayout = (RelativeLayout) findViewById(R.id.layout_privacy_public);
        publicLayout.setOnClickListener(publicClickListener);

        allowStrangerButton = (ImageView) findViewById(R.id.btn_allow_stranger);

        strangerLayout = (RelativeLayout) findViewById(R.id.layout_privacy_stranger);
        strangerLayout.setOnClickListener(strangerClickListener);

        allSeeButton = (ImageView) findViewById(R.id.btn_all_see);
        friendSeeButton = (ImageView) findViewById(R.id.btn_friend_see);

        friendSeeLayout = (RelativeLayout) findViewById(R.id.checkbox_friend_see);
        friendSeeLayout.setOnClickListener(seeClickListener);

        allSeeLayout = (RelativeLayout) findViewById(R.id.checkbox_all_see);
        allSeeLayout.setOnClickListener(seeClickListener);

        // radioAll is found here and its siblings after the info layouts. The order does not
        // matter, since all lookups finish before onResume.
        radioAll = (ImageView) findViewById(R.id.radio_btn_all);

        infoAllLayout = (RelativeLayout) findViewById(R.id.checkbox_info_all_see);
        infoAllLayout.setOnClickListener(infoClickListener);

        infoFriendLayout = (RelativeLayout) findViewById(R.id.checkbox_info_friend_see);
        infoFriendLayout.setOnClickListener(infoClickListener);

        infoMyselfLayout = (RelativeLayout) findViewById(R.id.checkbox_info_myself_see);
        infoMyselfLayout.setOnClickListener(infoClickListener);

        radioFriend = (ImageView) findViewById(R.id.radio_btn_friend);
        radioOnlyMyself = (ImageView) findViewById(R.id.radio_btn_only_myself);

        publicLocationLayout = (RelativeLayout) findViewById(R.id.layout_public_location);
        publicLocationLayout.setOnClickListener(locationClickListener);

        // contact button
        contactAllLayout = (RelativeLayout) findViewById(R.id.checkbox_contact_all_see);
        contactAllButton = (ImageView) findViewById(R.id.contact_btn_all);
        contactAllLayout.setOnClickListener(contactClickListener);

        contactFriendLayout = (RelativeLayout) findViewById(R.id.checkbox_contact_friend_see);
        contactFriendButton = (ImageView) findViewById(R.id.contact_btn_friend);
        contactFriendLayout.setOnClickListener(contactClickListener);

        contactMyselfLayout = (RelativeLayout) findViewById(R.id.checkbox_contact_myself_see);
        contactOnlyMyselfButton = (ImageView) findViewById(R.id.contact_btn_only_myself);
        contactMyselfLayout.setOnClickListener(contactClickListener);

        // MODE_PRIVATE keeps the "setting" file readable only by this app. getInfoSetting and
        // saveSettingInfo both use this same file.
        preferences = getSharedPreferences("setting", MODE_PRIVATE);

    }

    /**
     * 把用户的隐私设置信息保存到prefernce里面
     */
    public void saveSettingInfo() {
        // commit writes synchronously; its boolean result is ignored.
        SharedPreferences.Editor editor = preferences.edit();
        // Keys must match those read in getInfoSetting. A key spelled differently there would read
        // back as the default 0.
        editor.putInt("privacy_public_friend", friendStatus);
        editor.putInt("privacy_allow_stranger", strangerStatus);
        editor.putInt("privacy_public_location", locationStatus);

        editor.putInt("privacy_blog_can_see", blogStatus);
        editor.putInt("privacy_contact_display", contactStatus);
        editor.putInt("privacy_basic_display", cardStatus);
        editor.commit();
    }

    /**
     * 读取隐私设置并刷新界面
     */
    public void getInfoSetting() {

        // A missing key reads as 0, which shows the box as checked.
        friendStatus = preferences.getInt("privacy_public_friend", 0);
        // Check boxes are inverted from the usual convention: 0 shows checked and any non-zero
        // value unchecked. For example, 1 stored under privacy_public_friend shows an empty box.
        if (friendStatus == 0) {
            publicFriendButton.setImageResource(R.drawable.checkbox_checked);
        } else {
            publicFriendButton.setImageResource(R.drawable.checkbox_unchecked);
        }

        strangerStatus = preferences.getInt("privacy_allow_stranger", 0);

        if (strangerStatus == 0) {
            allowStrangerButton.setImageResource(R.drawable.checkbox_checked);
        } else {
            allowStrangerButton.setImageResource(R.drawable.checkbox_unchecked);
        }

        // The location image has no field, so it is looked up with findViewById on each read.
        locationStatus = preferences.getInt("privacy_public_location", 0);

        if (locationStatus == 0) {
            ((ImageView) findViewById(R.id.btn_public_location))
                    .setImageResource(R.drawable.checkbox_checked);
        } else {
            ((ImageView) findViewById(R.id.btn_public_location))
                    .setImageResource(R.drawable.checkbox_unchecked);
        }

        // 0 selects "all see". Any other value selects "friend see".
        blogStatus = preferences.getInt("privacy_blog_can_see", 0);
        // Unlike the contact and card radios, both blog radios are always redrawn, so exactly one
        // shows as checked.
        if (blogStatus == 0) {
            allSeeButton.setImageResource(R.drawable.radio_check);
            friendSeeButton.setImageResource(R.drawable.radio_uncheck);
        } else {
            allSeeButton.setImageResource(R.drawable.radio_uncheck);
            friendSeeButton.setImageResource(R.drawable.radio_check);
        }

        contactStatus = preferences.getInt("privacy_contact_display", 0);

        // 0 is all, 1 is only myself, 2 is friends; other values mark nothing. Only the matching
        // button is set, and the others keep their current image.
        switch (contactStatus) {
            case 0:
                contactAllButton.setImageResource(R.drawable.radio_check);
                break;
            case 1:
                contactOnlyMyselfButton.setImageResource(R.drawable.radio_check);
                break;
            case 2:
                contactFriendButton.setImageResource(R.drawable.radio_check);
                break;
        }

        // Read last. Like contactStatus, an out-of-range value such as 3 leaves all three card
        // radios as they were.
        cardStatus = preferences.getInt("privacy_basic_display", 0);
        // Uses the same 0/1/2 meaning as contactStatus.
        switch (cardStatus) {
            case 0:
                radioAll.setImageResource(R.drawable.radio_check);
                break;
            case 1:
                radioOnlyMyself.setImageResource(R.drawable.radio_check);
                break;
            case 2:
                radioFriend.setImageResource(R.drawable.radio_check);
        }
    }

    /**
     * 获取设置信息
     */
    public String getXMLRequestData() {
        // All values are ints, so nothing needs escaping. With every status at 0, each element
        // reads like <friendstatus>0</friendstatus>.
        StringBuffer xml = new StringBuffer();
        // Single quotes in the declaration are valid XML. The body follows directly after it.
        xml.append("<?xml version='1.0' encoding='utf-8'?>\n");
        // Element order is friend, stranger, location, blog, card, then contact. Card comes before
        // contact here, unlike the order used in preferences.
        xml.append("<PrivacySettingsInfoRsp>\n")//
                .append("<friendstatus>").append(friendStatus)//
                .append("</friendstatus>\n")//

                .append("<strangesessionst>")//
                .append(strangerStatus)//
                .append("</strangesessionst>\n")//

                .append("<locationinfst>")//
                .append(locationStatus)//
                .append("</locationinfst>\n")//

                .append("<blogstatus>").append(blogStatus)//
                .append("</blogstatus>\n")//

                .append("<cardinfstatus>").append(cardStatus)//
                .append("</cardinfstatus>\n")//

                .append("<contactstatus>").append(contactStatus)//
                .append("</contactstatus>\n")//
                .append("</PrivacySettingsInfoRsp>");

        // Returns a new string on each call, built from the fields as they are at that moment.
        return xml.toString();
    }

    @Override
    protected void onResume() {
        // Runs after initViews on the first resume, and again each time the user returns to the
        // screen.
        super.onResume();
        // Re-reads on every resume, so the screen reflects the stored values rather than the last
        // in-memory state.
        getInfoSetting();
    }

    @Override
    protected void onPause() {
        // Called on every pause, including when the screen finishes, so leaving the screen always
        // triggers an upload.
        super.onPause();
        // Uploads the current in-memory statuses on every pause, changed or not, with the user id
        // in the query.
        String url = UrlConstants.privacySettingsUrl + "?uid=" + AppConfig.userId;
        // A new task is built on each pause. It receives the URL, the XML body and the handler
        // made at construction.
        PrivacySettingTask task = new PrivacySettingTask();
        task.configure(url, getXMLRequestData(), handler);
        // Hands the task to the shared TaskManager instance. onPause returns without waiting for
        // it.
        TaskManager.getInstance().runTaskB(task);
    }
}
