/*
 * Shows the profile tied to AppConfig.userId as an editable card. onCreate inflates the layout,
 * caches views, attaches listeners and starts a background load, and fillProfile then turns a
 * ProfileInfo into rows in seven sections: phones, emails, IM accounts, organizations, schools,
 * addresses and homepages. Each row is an inflated item whose Integer tag is a type code and whose
 * child at index 1 is its EditText; the fill methods write that code and the collect methods read
 * it back to pick the UserInfo field the text goes into. The collect methods share userInfo and
 * errorMessages, which must be assigned through the static setters first; each rejected value
 * appends a label and sets hasInputError, and showErrors displays the labels and resets that
 * state. Listener, handler and task classes reach the private fields only through the public
 * static methods that take the activity as a parameter.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.Address;
import com.huawei.dsm.messenger.logic.model.Company;
import com.huawei.dsm.messenger.logic.model.Emails;
import com.huawei.dsm.messenger.logic.model.IM;
import com.huawei.dsm.messenger.logic.model.Phones;
import com.huawei.dsm.messenger.logic.model.Schools;
import com.huawei.dsm.messenger.logic.model.UserInfo;
import com.huawei.dsm.messenger.logic.model.Websites;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.settings.PrivacySettingActivity;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ProfileInfo;
import unnamed.ProfileSaveClickListener;
import unnamed.ProfilePreviewClickListener;
import unnamed.ProfileFieldClickListener;
import unnamed.ProfileEditHandler;
import unnamed.ProfileDialogClickListener;
import unnamed.ProfileSelectDialogListener;
import unnamed.BirthdayConfirmListener;
import unnamed.DialogDismissListener;
import unnamed.SaveAvatarTask;
import unnamed.LoadAvatarTask;
import unnamed.PhoneNumberTypeClickListener;
import unnamed.EmailTypeClickListener;
import unnamed.SaveProfileListener;
import unnamed.NameTypeClickListener;
import unnamed.SchoolTypeClickListener;
import unnamed.AddressTypeClickListener;
import unnamed.UrlTypeClickListener;
import unnamed.SaveProfileClickListener;
import unnamed.EditItemView;
import unnamed.LoadUserInfoTask;
import unnamed.MyProfileHeadUtil;
import unnamed.MyProfileViewBuilder;
import unnamed.AppConfig;
import unnamed.UiSettings;
import unnamed.ImageLoadTask;

/**
 * Each of the seven sections is held as three views: a plus icon with its own click listener, a
 * content container with one row per value, and a whole wrapper that the fill methods make visible
 * once the section gets a value.
 */
public class MyProfileEditActivity extends AppStoreActivity {
    
    /**
     * Request code for the occupation picker, handled in onActivityResult.
     */
    public static final int GETCAREER = 9;
    
    public static final String HTTP_REQ_SUCC = "00000000";

    public static final String PREVIEW_TAG = "preview_tag";

    /**
     * Set to true by collectBasicInfo or any collect method that rejects a value, and read back
     * through isHasInputError. Only showErrors sets it to false again, together with busy and the
     * emptied errorMessages.
     */
    private boolean hasInputError = false;
    
    /**
     * Starts at 1. fillBasicInfo sets 0 when the loaded sex is "1" and 1 when it is "2", and
     * leaves it unchanged for any other value. collectBasicInfo copies it into userInfo.gender
     * without further mapping.
     */
    private int gender = 1;
    
    /**
     * Stays null until setBirthDate assigns it; fillBasicInfo only updates the visible text and
     * never sets this field. collectBasicInfo removes every "-", so "1990-05-17" is stored as
     * "19900517"; while it is null, userInfo.birthDate is left as it was.
     */
    private String birthDate;
    
    // 上个界面传来的标识
    private String senderTag = "";
    
    /**
     * Written through setBusy and read through isBusy by the helper classes; showErrors sets it
     * back to false once the error dialog has been shown.
     */
    private boolean busy = false;
    
    private Button saveButton;
    private Button previewButton;
    private Button choosePhotoButton;
    
    /**
     * initViews looks this up before any other view because it is handed straight to
     * ImageLoadTask; helpers reach it later through getCardAvatar.
     */
    private ImageView cardAvatar;
    
    /**
     * Set to the nickname by fillBasicInfo whenever one is loaded, so the card header and the
     * nickname field start with the same text.
     */
    private TextView cardNameText;
    private TextView userIdText;
    private TextView chooseFromAlbumText;
    private TextView catchPhotoText;
    /**
     * Read by collectBasicInfo, where an empty or rejected nickname adds an error; fillBasicInfo
     * also moves the cursor to the end of any loaded nickname.
     */
    private EditText nicknameEdit;
    private EditText normalNameEdit;
    private ImageView sexManIcon;
    private ImageView sexWomanIcon;
    /**
     * Shows only the part of the stored birthday before the first space; the value that is
     * actually saved comes from birthDate, not from this text.
     */
    private TextView birthdayText;
    /**
     * Holds either a chosen occupation or whatever the layout shows by default; collectBasicInfo
     * saves an empty occupation when the text equals the me_edit_choose_occupation string.
     */
    private TextView occupationText;
    
    /**
     * Phone section views. Rows are appended to phoneContent, and phoneWhole stays INVISIBLE until
     * fillPhones adds a non-empty number.
     */
    private ImageView phonePlus;
    private LinearLayout phoneContent;
    private LinearLayout phoneWhole;
    
    private ImageView emailPlus;
    private LinearLayout emailContent;
    private LinearLayout emailWhole;
    
    private ImageView imPlus;
    private LinearLayout imContent;
    private LinearLayout imWhole;
    
    private ImageView organizationPlus;
    private LinearLayout organizationContent;
    private LinearLayout organizationWhole;
    
    private ImageView schoolPlus;
    private LinearLayout schoolContent;
    private LinearLayout schoolWhole;
    
    private ImageView addressPlus;
    private LinearLayout addressContent;
    private LinearLayout addressWhole;
    
    private ImageView homepagePlus;
    private LinearLayout homepageContent;
    private LinearLayout homepageWhole;

    /**
     * Exposed only through getWaitingImage, for the helper classes that show progress.
     */
    private RotateImageView loadingImage;

    /**
     * Raw list of error labels. It is assigned through setErrorMessages and must be non-null
     * before any collect method or showErrors runs, because they add to it and clear it without
     * checking for null.
     */
    private List errorMessages;

    /**
     * Set in onActivityResult from the "data" parcelable of a request-code-4 result; a non-null
     * bitmap starts a SaveAvatarTask thread, which can read it back through getAvatarBitmap.
     */
    private Bitmap avatarBitmap;

    /**
     * Written and read only through setPhotoBytes and getPhotoBytes, so its contents depend
     * entirely on the helper classes.
     */
    private byte[] photoBytes;

    /**
     * Target of every collect method, each of which replaces one sub-object (phonenum, email, im,
     * company, school, addresses, websites) with a new instance. It must be assigned through
     * setUserInfo before any of them run.
     */
    private UserInfo userInfo;
    
    /**
     * Holds the thread that runs LoadUserInfoTask, created and started in onCreate under the name
     * "Get personal info thread".
     */
    private Thread loadThread;

    // 添加、显示一条信息
    private LinearLayout.LayoutParams itemLayoutParams;
    
    /**
     * Obtained from the system service in onCreate and used by addOneItem and addOneItemByPlus, so
     * rows can only be added after onCreate has run.
     */
    private LayoutInflater inflater;
    
    private Resources resources;
    
    /**
     * A single instance is shared by the choose-from-album text, the capture text and the
     * choose-photo button, as wired in setListeners.
     */
    private View.OnClickListener chooseListener = new ProfileSaveClickListener(
            this);

    /**
     * The listeners are built as field initializers, so each receives this activity before
     * onCreate has run; setListeners later attaches each one to its plus icon.
     */
    private View.OnClickListener phonePlusListener = new PhoneNumberTypeClickListener(
            this);

    private View.OnClickListener emailPlusListener = new EmailTypeClickListener(
            this);

    private View.OnClickListener imPlusListener = new SaveProfileListener(
            this);

    private View.OnClickListener organizationPlusListener = new NameTypeClickListener(
            this);

    private View.OnClickListener schoolPlusListener = new SchoolTypeClickListener(
            this);

    private View.OnClickListener addressPlusListener = new AddressTypeClickListener(
            this);

    private View.OnClickListener homepagePlusListener = new UrlTypeClickListener(
            this);

    /**
     * Attached to saveButton in setListeners.
     */
    private View.OnClickListener saveListener = new SaveProfileClickListener(
            this);

    private View.OnClickListener previewListener = new ProfilePreviewClickListener(
            this);

    /**
     * Shared by six views: the nickname and name edits, both sex icons, the birthday text and the
     * occupation text.
     */
    private View.OnClickListener fieldClickListener = new ProfileFieldClickListener(
            this);

    /**
     * Exposed through getUiHandler so the background load and avatar tasks can pass work back to
     * this activity.
     */
    private Handler uiHandler = new ProfileEditHandler(
            this);


    /**
     * Returns its argument unchanged. Like the accessors around it, it takes the activity
     * explicitly so that classes outside this one can reach private state.
     */
    public static MyProfileEditActivity getContext(MyProfileEditActivity activity) {
        return activity;
    }

    public static Handler getUiHandler(MyProfileEditActivity activity) {
        return activity.uiHandler;
    }

    public static ImageView getSexManIcon(MyProfileEditActivity activity) {
        return activity.sexManIcon;
    }

    public static ImageView getSexWomanIcon(MyProfileEditActivity activity) {
        return activity.sexWomanIcon;
    }

    public static void showDatePickerFor(MyProfileEditActivity activity) {
        activity.showDatePicker();
    }

    public static EditText getNicknameEdit(MyProfileEditActivity activity) {
        return activity.nicknameEdit;
    }

    public static Bitmap getAvatarBitmap(MyProfileEditActivity activity) {
        return activity.avatarBitmap;
    }

    public static ImageView getCardAvatar(MyProfileEditActivity activity) {
        return activity.cardAvatar;
    }

    public static byte[] getPhotoBytes(MyProfileEditActivity activity) {
        return activity.photoBytes;
    }

    public static RotateImageView getWaitingImage(MyProfileEditActivity activity) {
        return activity.loadingImage;
    }

    public static String getBirthDate(MyProfileEditActivity activity) {
        return activity.birthDate;
    }

    public static TextView getBirthdayText(MyProfileEditActivity activity) {
        return activity.birthdayText;
    }

    /**
     * Stores the value and returns it, the same pattern as every other static setter here, so a
     * caller can assign and use the value in one expression.
     */
    public static int setGender(MyProfileEditActivity activity, int gender) {
        activity.gender = gender;
        return gender;
    }

    public static Resources getAppResources(MyProfileEditActivity activity) {
        return activity.resources;
    }

    public static Bitmap setAvatarBitmap(MyProfileEditActivity activity, Bitmap bitmap) {
        activity.avatarBitmap = bitmap;
        return bitmap;
    }

    public static UserInfo setUserInfo(MyProfileEditActivity activity, UserInfo userInfo) {
        activity.userInfo = userInfo;
        return userInfo;
    }

    public static List setErrorMessages(MyProfileEditActivity activity, List errorMessages) {
        activity.errorMessages = errorMessages;
        return errorMessages;
    }

    /**
     * Must run after setContentView, because findViewById searches the content view that has been
     * set. The avatar load starts here, using senderTag, which onCreate has already read from the
     * intent.
     */
    private void initViews() {
        this.cardAvatar = ((ImageView) findViewById(R.id.me_card_setting_img));
        this.loadingImage = ((RotateImageView) findViewById(R.id.waitting_img));
        new ImageLoadTask(this.senderTag,
                    AppConfig.userId,
                this.cardAvatar).load();

        this.cardNameText = ((TextView) findViewById(R.id.me_cardsetting_name));
        this.userIdText = ((TextView) findViewById(R.id.user_id));
        // The user id text comes straight from AppConfig.userId, not from the loaded profile.
        this.userIdText.setText(AppConfig.userId);
        this.chooseFromAlbumText = ((TextView) findViewById(R.id.me_cardsetting_choosephoto));
        this.catchPhotoText = ((TextView) findViewById(R.id.me_cardsetting_catch));
        this.nicknameEdit = ((EditText) findViewById(R.id.me_card_nickname));
        this.normalNameEdit = ((EditText) findViewById(R.id.me_card_normalname));
        this.sexManIcon = ((ImageView) findViewById(R.id.me_card_sex_man));
        this.sexWomanIcon = ((ImageView) findViewById(R.id.me_card_sex_woman));
        this.birthdayText = ((TextView) findViewById(R.id.me_card_birthday));
        this.occupationText = ((TextView) findViewById(R.id.me_card_occupation));

        // Each section is looked up as the same trio of plus icon, content container and whole
        // wrapper; the collect and fill methods rely on these ids being present in myprofile_edit.
        this.phonePlus = ((ImageView) findViewById(R.id.card_phone_plus));
        this.phoneContent = ((LinearLayout) findViewById(R.id.card_phone_content));
        this.phoneWhole = ((LinearLayout) findViewById(R.id.card_phone_whole));

        this.emailPlus = ((ImageView) findViewById(R.id.card_email_plus));
        this.emailContent = ((LinearLayout) findViewById(R.id.card_email_content));
        this.emailWhole = ((LinearLayout) findViewById(R.id.card_email_whole));

        this.imPlus = ((ImageView) findViewById(R.id.card_im_plus));
        this.imContent = ((LinearLayout) findViewById(R.id.card_im_content));
        this.imWhole = ((LinearLayout) findViewById(R.id.card_im_whole));

        this.organizationPlus = ((ImageView) findViewById(R.id.card_organization_plus));
        this.organizationContent = ((LinearLayout) findViewById(R.id.card_organization_content));
        this.organizationWhole = ((LinearLayout) findViewById(R.id.card_organization_whole));

        this.schoolPlus = ((ImageView) findViewById(R.id.card_school_plus));
        this.schoolContent = ((LinearLayout) findViewById(R.id.card_school_content));
        this.schoolWhole = ((LinearLayout) findViewById(R.id.card_school_whole));

        this.addressPlus = ((ImageView) findViewById(R.id.card_address_plus));
        this.addressContent = ((LinearLayout) findViewById(R.id.card_address_content));
        this.addressWhole = ((LinearLayout) findViewById(R.id.card_address_whole));

        this.homepagePlus = ((ImageView) findViewById(R.id.card_homepage_plus));
        this.homepageContent = ((LinearLayout) findViewById(R.id.card_homepage_content));
        this.homepageWhole = ((LinearLayout) findViewById(R.id.card_homepage_whole));

        // These buttons get their listeners in setListeners, which must therefore run after this
        // method.
        this.saveButton = ((Button) findViewById(R.id.edit_save));
        this.previewButton = ((Button) findViewById(R.id.edit_preview));
        this.choosePhotoButton = ((Button) findViewById(R.id.choose_photo_btn));
    }
    
    /**
     * A null profile leaves the screen unchanged. The fill methods only append rows and never
     * remove any, so filling twice gives every value two rows.
     */
    private void fillProfile(ProfileInfo profileInfo) {
        if (profileInfo != null) {
            fillBasicInfo(profileInfo);
            fillPhones(profileInfo);
            fillEmails(profileInfo);
            fillIms(profileInfo);
            fillOrganizations(profileInfo);
            fillSchools(profileInfo);
            fillAddresses(profileInfo);
            fillHomepages(profileInfo);
        }
    }


    /**
     * Static entry that lets the loading helpers populate the screen once a ProfileInfo is
     * available.
     */
    public static void fillProfile(MyProfileEditActivity activity, ProfileInfo profileInfo) {
        activity.fillProfile(profileInfo);
    }

    /**
     * Static entries for showing a short toast and the error dialog from helper classes.
     */
    public static void showToast(MyProfileEditActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showErrors(MyProfileEditActivity activity, String[] messages) {
        activity.showErrors(messages);
    }

    /**
     * Static entry used by the plus listeners to offer the types a new row can take.
     */
    public static void showItemChooser(MyProfileEditActivity activity, String[] labels, Integer[] codes, String title, LinearLayout content, LinearLayout whole) {
        activity.showItemChooser(labels, codes, title, content, whole);
    }
    
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Joins the labels into one dialog message: header, newline, then each label on its own line
     * with no trailing newline, so ["QQ","MSN"] shows "header\nQQ\nMSN". The array must hold at
     * least one entry, because after the loop the last label is read at index i, and with zero
     * entries messages[0] throws.
     */
    private void showErrors(String[] messages) {
        int count = messages.length;
        StringBuffer message = new StringBuffer(this.resources
                .getString(R.string.me_input_illegal)
                + "\n");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int i;
        for (i = 0; i < count - 1; ++i) {
            message.append(messages[i] + "\n");
        }

        message.append(messages[i]);
        builder.setMessage(message).setPositiveButton(
                this.resources.getString(R.string.ok),
                new ProfileDialogClickListener(this));
        // show() does not block, so the reset below runs at once and does not wait for the user to
        // press OK; the next save attempt therefore starts with busy false, no error flag and an
        // empty list.
        builder.show();
        Log.i("MyProfileEditActivity", "2");
        this.busy = false;
        this.hasInputError = false;
        this.errorMessages.clear();
    }

    // 显示类型选择弹窗
    private void showItemChooser(String[] labels,
            Integer[] codes, String title,
            LinearLayout content, LinearLayout whole) {
        // The dialog title is always me_edit_please_choose; the title argument is handed to
        // ProfileSelectDialogListener together with the item count, labels, codes and both
        // containers. labels[i] must belong to codes[i].
        int count = labels.length;
        new AlertDialog.Builder(this).setTitle(this.resources
                .getString(R.string.me_edit_please_choose)).setItems(
                labels,
                new ProfileSelectDialogListener(this,
                        whole, count, content,
                        labels, title, codes)).show();
    }

    /**
     * Lets helper classes mark a save as in progress; showErrors is the place in this class that
     * clears it again.
     */
    public static boolean setBusy(MyProfileEditActivity activity, boolean busy) {
        activity.busy = busy;
        return busy;
    }

    /**
     * String.matches must match the whole text, not a substring, so "123abc" fails
     * "[0-9\\+\\-\\#\\s]{0,30}". Every pattern here allows length 0, which is why callers check
     * for blank input separately.
     */
    private boolean matchesPattern(String text, String regex) {
        return text.matches(regex);
    }

    public static byte[] setPhotoBytes(MyProfileEditActivity activity, byte[] photoBytes) {
        activity.photoBytes = photoBytes;
        return photoBytes;
    }

    public static LinearLayout getPhoneContent(MyProfileEditActivity activity) {
        return activity.phoneContent;
    }

    public static String setBirthDate(MyProfileEditActivity activity, String birthDate) {
        activity.birthDate = birthDate;
        return birthDate;
    }

    // 设定界面初始值
    private void fillBasicInfo(ProfileInfo profileInfo) {
        // Each value is read once. Null and empty values are treated alike and leave the layout's
        // own content in place.
        String nickname = profileInfo.getNickname();
        String name = profileInfo.getName();
        // The sex value is compared as text, so it is turned into a String first and only "1" and
        // "2" change the radio icons and gender.
        String sex = String.valueOf(profileInfo.getSex());
        String birthday = profileInfo.getBirthday();
        String occupation = profileInfo.getOccupation();
        Log.i("MyProfileEditActivity", "nickName is " + nickname);
        Log.i("MyProfileEditActivity", "normalName is " + name);
        Log.i("MyProfileEditActivity", "sex is " + sex);
        Log.i("MyProfileEditActivity", "birthDay is " + birthday);
        Log.i("MyProfileEditActivity", "occupation is " + occupation);
        if ((nickname != null) && (!"".equals(nickname))) {
            this.nicknameEdit.setText(nickname);
            // Places the cursor after the last character of the loaded nickname.
            this.nicknameEdit.setSelection(nickname.length());
            this.cardNameText.setText(nickname);
        }

        if ((name != null) && (!"".equals(name))) {
            this.normalNameEdit.setText(name);
        }

        // Loaded sex "1" turns the man icon on and sets gender 0; "2" turns the woman icon on and
        // sets gender 1.
        if ("1".equals(sex)) {
            this.sexManIcon.setImageResource(R.drawable.radiobutton_on);
            this.sexWomanIcon.setImageResource(R.drawable.radiobutton_off);
            this.gender = 0;
        } else if ("2".equals(sex)) {
            this.sexManIcon.setImageResource(R.drawable.radiobutton_off);
            this.sexWomanIcon.setImageResource(R.drawable.radiobutton_on);
            this.gender = 1;
        }

        if ((birthday != null) && (!"".equals(birthday))) {
            String shownBirthday;
            // Cuts the value at the first space, so "1990-05-17 00:00:00" is shown as
            // "1990-05-17"; a value with no space is shown whole.
            if (-1 != birthday.indexOf(" ")) {
                shownBirthday = birthday.substring(0, birthday.indexOf(" "));
            } else {
                shownBirthday = birthday;
            }
            this.birthdayText.setText(shownBirthday);
        }

        // An empty occupation keeps whatever the layout shows; collectBasicInfo compares that text
        // with the placeholder string before saving.
        if ((occupation != null) && (!"".equals(occupation))) {
            this.occupationText.setText(occupation);
        } else {
            Log.i("MyProfileEditActivity",
                    "get info from server is " + occupation);
        }
    }

    public static LinearLayout getPhoneWhole(MyProfileEditActivity activity) {
        return activity.phoneWhole;
    }
    
    /**
     * Every view used here is cached by initViews, so calling this first would throw a
     * NullPointerException on the first setOnClickListener.
     */
    private void setListeners() {
        this.saveButton.setOnClickListener(this.saveListener);
        this.previewButton.setOnClickListener(this.previewListener);
        this.phonePlus.setOnClickListener(this.phonePlusListener);
        this.emailPlus.setOnClickListener(this.emailPlusListener);
        this.imPlus.setOnClickListener(this.imPlusListener);
        this.organizationPlus
                .setOnClickListener(this.organizationPlusListener);
        this.schoolPlus.setOnClickListener(this.schoolPlusListener);
        this.addressPlus.setOnClickListener(this.addressPlusListener);
        this.homepagePlus.setOnClickListener(this.homepagePlusListener);
        this.chooseFromAlbumText.setOnClickListener(this.chooseListener);
        this.catchPhotoText.setOnClickListener(this.chooseListener);
        this.choosePhotoButton.setOnClickListener(this.chooseListener);
        this.nicknameEdit.setOnClickListener(this.fieldClickListener);
        this.normalNameEdit.setOnClickListener(this.fieldClickListener);
        this.sexManIcon.setOnClickListener(this.fieldClickListener);
        this.sexWomanIcon.setOnClickListener(this.fieldClickListener);
        this.birthdayText.setOnClickListener(this.fieldClickListener);
        this.occupationText.setOnClickListener(this.fieldClickListener);
    }

    /**
     * Adds one row for each non-empty string, home numbers first, then work, mobile, fax and
     * other. The codes 101, 100, 127, 126 and 102 are the values collectPhones matches to decide
     * which Phones field a row fills.
     */
    private void fillPhones(ProfileInfo profileInfo) {
        if (profileInfo.phoneFamily != null) {
            for (String str : (List<String>)profileInfo.phoneFamily) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "family is " + str);
                    // Making the section visible inside the loop is harmless if repeated; the
                    // section is shown once at least one number exists.
                    this.phoneWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_home), str,
                            this.phoneWhole, 101);
                }
            }
        }

        if (profileInfo.phoneWork != null) {
            for (String str : (List<String>)profileInfo.phoneWork) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "work is " + str);
                    this.phoneWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_work), str,
                            this.phoneWhole, 100);
                }
            }
        }

        if (profileInfo.mobile != null) {
            for (String str : (List<String>)profileInfo.mobile) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "mobile is " + str);
                    this.phoneWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_mobile), str,
                            this.phoneWhole, 127);
                }
            }
        }

        if (profileInfo.fax != null) {
            for (String str : (List<String>)profileInfo.fax) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "fax is " + str);
                    this.phoneWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_fax), str,
                            this.phoneWhole, 126);
                }
            }
        }

        if (profileInfo.phoneOther != null) {
            for (String str : (List<String>)profileInfo.phoneOther) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "other is " + str);
                    this.phoneWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_other), str,
                            this.phoneWhole, 102);
                }
            }
        }
    }

    public static LinearLayout getEmailContent(MyProfileEditActivity activity) {
        return activity.emailContent;
    }

    /**
     * Builds the birthday dialog from the date_setting layout. The OK listener receives the picker
     * and the dialog so it can read the date and close the dialog; the cancel listener receives
     * only the dialog.
     */
    private void showDatePicker() {
        Dialog dialog = new Dialog(this);
        dialog.setTitle(this.resources.getString(R.string.me_edit_please_choose));
        dialog.setContentView(R.layout.date_setting);
        DatePicker datePicker = (DatePicker) dialog
                .findViewById(R.id.dateSetting);
        // MONTH is 0-based, as
        // DatePicker.updateDate expects, so no adjustment is needed. The picker always opens on
        // today, not on the stored birthday.
        datePicker.updateDate(Calendar.getInstance().get(Calendar.YEAR), Calendar
                .getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The button labels are set in code from date_st_ok and date_st_cancle, not from the
        // layout.
        Button okButton = (Button) dialog.findViewById(R.id.date_st_ok);
        okButton.setText(getString(R.string.date_st_ok));
        okButton.setOnClickListener(new BirthdayConfirmListener(this,
                datePicker, dialog));
        Button cancelButton = (Button) dialog
                .findViewById(R.id.date_st_cancle);
        cancelButton.setText(getString(R.string.date_st_cancle));
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Work, home and other addresses become rows with codes 103, 104 and 105, the values
     * collectEmails matches.
     */
    private void fillEmails(ProfileInfo profileInfo) {
        if (profileInfo.emailWork != null) {
            for (String str : (List<String>)profileInfo.emailWork) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailwork is " + str);
                    this.emailWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_work), str,
                            this.emailWhole, 103);
                }
            }
        }

        if (profileInfo.emailFamily != null) {
            for (String str : (List<String>)profileInfo.emailFamily) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailfamily is " + str);
                    this.emailWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_home), str,
                            this.emailWhole, 104);
                }
            }
        }

        if (profileInfo.emailOther != null) {
            for (String str : (List<String>)profileInfo.emailOther) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailother is " + str);
                    this.emailWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_other), str,
                            this.emailWhole, 105);
                }
            }
        }
    }

    public static LinearLayout getEmailWhole(MyProfileEditActivity activity) {
        return activity.emailWhole;
    }

    // 收集电话簿中数据
    private void collectPhones() {
        Log.i("MyProfileEditActivity", "mPhoneContent.getChildCount() IS "
                + this.phoneContent.getChildCount());
        // A fresh Phones is attached before the loop, so a new save never keeps numbers from an
        // earlier attempt, and no rows at all still leaves an empty Phones on userInfo.
        Phones phones = new Phones();
        this.userInfo.phonenum = phones;
        if (this.phoneContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.phoneContent.getChildCount())
            {
                // Each child must be a LinearLayout whose tag is an Integer; a missing tag throws
                // on intValue(). The EditText is expected at child index 1 of the
                // myprofile_edit_item layout.
                LinearLayout itemLayout = (LinearLayout) this.phoneContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) itemLayout.getTag()));
                EditText editText = (EditText) itemLayout
                        .getChildAt(1);
                // Each branch follows the same rule. Non-blank text is checked untrimmed against
                // digits, +, -, # and whitespace of at most 30 characters and stored trimmed; a
                // failure adds type label plus phone label; blank text stores a single space.
                if (((Integer) itemLayout.getTag()).intValue() == 100) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim())))
                    {
                        if (matchesPattern(editText.getText()
                                .toString(), "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneWorking legal");
                            // Phones keeps one string per type, so with two work rows the later
                            // row overwrites the earlier one.
                            phones.work = editText
                                    .getText().toString().trim();
                        } else {
                            Log.i("MyProfileEditActivity", "phoneWorking illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_work)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        // A blank row stores a single space rather than leaving the field null.
                        phones.work = " ";
                    }
                } else if (((Integer) itemLayout.getTag()).intValue() == 101) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneFamily legal");
                            phones.family = editText
                                    .getText().toString()
                                    .trim();
                        } else {
                            Log.i("MyProfileEditActivity",
                                    "phoneFamily illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_home)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        phones.family = " ";
                    }
                } else if (((Integer) itemLayout.getTag()).intValue() == 126) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity", "fax legal");
                            phones.fax = editText
                                    .getText().toString().trim();
                        } else {
                            Log.i("MyProfileEditActivity", "fax illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_fax)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        phones.fax = " ";
                    }
                } else if (((Integer) itemLayout.getTag()).intValue() == 127) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneMobile legal");
                            phones.mobile = editText
                                    .getText().toString().trim();
                        } else {
                            Log.i("MyProfileEditActivity",
                                    "phoneMobile illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_mobile)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        phones.mobile = " ";
                    }
                } else if (((Integer) itemLayout.getTag()).intValue() == 102) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneOther legal");
                            phones.other = editText
                                    .getText().toString().trim();
                        } else {
                            Log.i("MyProfileEditActivity",
                                    "phoneOther illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_other)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        phones.other = " ";
                    }
                }
                // Rows whose tag matches none of the five phone codes are skipped without an
                // error.
                ++i;
            }
        }
    }

    /**
     * Adds at most one row per account type, with literal titles. Codes: QQ 106, MSN 107, GTALK
     * 109, ICQ 129, YAHOO 108, SKYPE 128 and other 110.
     */
    private void fillIms(ProfileInfo profileInfo) {
        if ((profileInfo.getQq() != null)
                && (!"".equals(profileInfo.getQq()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            // Type codes are only meaningful within their own container; 129, for example, is also
            // the blog code in the homepage section.
            addOneItem(this.imContent, "QQ", profileInfo.getQq(),
                    this.imWhole, 106);
        }
        if ((profileInfo.getMsn() != null)
                && (!"".equals(profileInfo.getMsn()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, "MSN", profileInfo.getMsn(),
                    this.imWhole, 107);
        }
        if ((profileInfo.getGtalk() != null)
                && (!"".equals(profileInfo.getGtalk()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, "GTALK", profileInfo.getGtalk(),
                    this.imWhole, 109);
        }
        if ((profileInfo.getIcq() != null)
                && (!"".equals(profileInfo.getIcq()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, "ICQ", profileInfo.getIcq(),
                    this.imWhole, 129);
        }
        if ((profileInfo.getYahoo() != null)
                && (!"".equals(profileInfo.getYahoo()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, "YAHOO", profileInfo.getYahoo(),
                    this.imWhole, 108);
        }
        if ((profileInfo.getSkype() != null)
                && (!"".equals(profileInfo.getSkype()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, "SKYPE", profileInfo.getSkype(),
                    this.imWhole, 128);
        }
        if ((profileInfo.getOtherIm() != null)
                && (!"".equals(profileInfo.getOtherIm()))) {
            this.imWhole.setVisibility(View.VISIBLE);
            addOneItem(this.imContent, this.resources
                    .getString(R.string.me_edit_other), profileInfo
                    .getOtherIm(), this.imWhole, 110);
        }
    }

    private void collectEmails()
    {
        // As in collectPhones, a new Emails object replaces the old one before any row is read.
        Emails emails = new Emails();
        this.userInfo.email = emails;
        if (this.emailContent.getChildCount() > 0)
            for (int i = 0; i < this.emailContent.getChildCount(); ++i)
            {
                LinearLayout itemLayout = (LinearLayout)this.emailContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)itemLayout.getTag()).intValue());
                EditText editText = (EditText)itemLayout.getChildAt(1);
                if (((Integer)itemLayout.getTag()).intValue() == 103)
                {
                    Log.i("MyProfileEditActivity", "emailWorking");
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        if (matchesPattern(editText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailWorking legal");
                            emails.work = editText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailWorking illegal");
                            this.hasInputError = true;
                            // The error label is the type label followed by the email label, for
                            // example the work string plus the me_edit_email string.
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_work) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        // A blank email row is sent as a single space, the same convention as the
                        // other sections.
                        emails.work = " ";
                    }
                }
                else if (((Integer)itemLayout.getTag()).intValue() == 104)
                {
                    Log.i("MyProfileEditActivity", "emailFamily");
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        if (matchesPattern(editText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailFamily legal");
                            emails.family = editText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailFamily illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_home) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        emails.family = " ";
                    }
                }
                else if (((Integer)itemLayout.getTag()).intValue() == 105)
                {
                    Log.i("MyProfileEditActivity", "emailOther");
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        if (matchesPattern(editText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailother legal");
                            emails.other = editText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailOther is illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_other) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        emails.other = " ";
                    }
                }
            }
    }

    /**
     * Company entries become rows with code 114 and other organizations with code 115, the values
     * collectCompany reads back.
     */
    private void fillOrganizations(ProfileInfo profileInfo) {
        if (profileInfo.company != null) {
            for (String str : (List<String>)profileInfo.company) {
                if ((str != null) && (!"".equals(str))) {
                    this.organizationWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.organizationContent,
                            this.resources
                                    .getString(R.string.me_edit_company), str,
                            this.organizationWhole, 114);
                }
            }
        }

        if (profileInfo.otherCompany != null) {
            for (String str : (List<String>)profileInfo.otherCompany) {
                if ((str != null) && (!"".equals(str))) {
                    this.organizationWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.organizationContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.organizationWhole, 115);
                }
            }
        }
    }

    /**
     * Static entry used by the IM plus listener to open the account-type chooser.
     */
    public static void showAccountChooserFor(MyProfileEditActivity activity) {
        activity.showAccountChooser();
    }

    public static LinearLayout getOrganizationContent(MyProfileEditActivity activity) {
        return activity.organizationContent;
    }

    // 收集即时通信账号
    private void collectIms() {
        // A fresh IM object replaces any earlier one; ICQ rows (code 129) are not among the
        // branches below.
        IM im = new IM();
        this.userInfo.im = im;
        if (this.imContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.imContent.getChildCount()) {
                LinearLayout itemLayout = (LinearLayout) this.imContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) itemLayout.getTag()).intValue());
                EditText editText = (EditText) itemLayout
                        .getChildAt(1);
                if (((Integer) itemLayout.getTag()).intValue() == 106) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        // QQ must start with 1 to 9 and have at most 20 more digits, so "10001"
                        // passes and "01234" fails.
                        if (matchesPattern(editText.getText()
                                .toString(), "[1-9][0-9]{0,20}"))
                            im.qq = editText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            // IM error labels are the plain account names, except the other type,
                            // which uses the me_edit_other string plus "IM".
                            this.errorMessages.add("QQ");
                        }
                    } else
                        im.qq = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 107) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            im.msn = editText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("MSN");
                        }
                    } else
                        im.msn = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 108) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            im.yahoo = editText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("YAHOO");
                        }
                    } else
                        im.yahoo = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 109) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            im.gtalk = editText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("GTALK");
                        }
                    } else
                        im.gtalk = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 128) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            im.skype = editText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("SKYPE");
                        }
                    } else
                        im.skype = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 110)
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            im.otherim = editText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_other)
                                    + "IM");
                        }
                    } else
                        im.otherim = " ";
                // Rows with an unlisted code are skipped, so they neither fill a field nor cause
                // an error.
                ++i;
            }
        }
    }

    // 添加一条学校信息
    private void fillSchools(ProfileInfo profileInfo) {
        // Order is university 117, senior high 116, high 118, primary 119 and other 127. Like 129,
        // 127 is reused: it is also the mobile code among phone rows.
        if (profileInfo.university != null) {
            for (String str : (List<String>)profileInfo.university) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_university),
                            str, this.schoolWhole, 117);
                }
            }
        }
        if (profileInfo.seniorHigh != null) {
            for (String str : (List<String>)profileInfo.seniorHigh) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_seniorschool),
                            str, this.schoolWhole, 116);
                }
            }
        }
        if (profileInfo.high != null) {
            for (String str : (List<String>)profileInfo.high) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_highschool),
                            str, this.schoolWhole, 118);
                }
            }
        }
        if (profileInfo.primarySchool != null) {
            for (String str : (List<String>)profileInfo.primarySchool) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_primaryschool),
                            str, this.schoolWhole, 119);
                }
            }
        }
        if (profileInfo.schoolOther != null)
            for (String str : (List<String>)profileInfo.schoolOther)
                if ((str != null) && (!"".equals(str)))
                {
                    this.schoolWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.schoolContent, this.resources.getString(R.string.me_edit_other), str, this.schoolWhole, 127);
                }
    }

    public static LinearLayout getOrganizationWhole(MyProfileEditActivity activity) {
        return activity.organizationWhole;
    }

    private void collectCompany()
    {
        // A new Company object replaces the previous one before the rows are read.
        Company company = new Company();
        this.userInfo.company = company;
        if (this.organizationContent.getChildCount() > 0)
            for (int i = 0; i < this.organizationContent.getChildCount(); ++i)
            {
                LinearLayout itemLayout = (LinearLayout)this.organizationContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)itemLayout.getTag()).intValue());
                EditText editText = (EditText)itemLayout.getChildAt(1);
                if (((Integer)itemLayout.getTag()).intValue() == 114)
                {
                    // Organization names are not validated, and the text is stored untrimmed, so "
                    // Acme " is saved with its spaces; only a blank row becomes a single space.
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        company.company = editText.getText().toString();
                    else
                        company.company = " ";
                }
                else if (((Integer)itemLayout.getTag()).intValue() == 115)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        company.othercompany = editText.getText().toString();
                    else
                        company.othercompany = " ";
            }
    }

    private void fillAddresses(ProfileInfo profileInfo) {
        // Work addresses use 121, home 120 and other 122, matching the branches in collectAddress.
        if (profileInfo.addressWork != null) {
            for (String str : (List<String>)profileInfo.addressWork) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_work), str,
                            this.addressWhole, 121);
                }
            }
        }
        if (profileInfo.addressFamily != null) {
            for (String str : (List<String>)profileInfo.addressFamily) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_home), str,
                            this.addressWhole, 120);
                }
            }
        }

        if (profileInfo.addressOther != null) {
            for (String str : (List<String>)profileInfo.addressOther) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.addressWhole, 122);
                }
            }
        }
    }

    public static LinearLayout getSchoolContent(MyProfileEditActivity activity) {
        return activity.schoolContent;
    }

    private void collectSchools()
    {
        // A fresh Schools object replaces the previous one before the rows are read.
        Schools schools = new Schools();
        this.userInfo.school = schools;
        if (this.schoolContent.getChildCount() > 0)
            for (int i = 0; i < this.schoolContent.getChildCount(); ++i)
            {
                LinearLayout itemLayout = (LinearLayout)this.schoolContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)itemLayout.getTag()).intValue());
                EditText editText = (EditText)itemLayout.getChildAt(1);
                // School names are not validated. All types except the other type (127) are stored
                // untrimmed, while that one is trimmed; blank rows store a single space.
                if (((Integer)itemLayout.getTag()).intValue() == 117)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        schools.university = editText.getText().toString();
                    else
                        schools.university = " ";
                if (((Integer)itemLayout.getTag()).intValue() == 118)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        schools.high = editText.getText().toString();
                    else
                        schools.high = " ";
                else if (((Integer)itemLayout.getTag()).intValue() == 116)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        schools.seniorHigh = editText.getText().toString();
                    else
                        schools.seniorHigh = " ";
                else if (((Integer)itemLayout.getTag()).intValue() == 119)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        schools.primary = editText.getText().toString();
                    else
                        schools.primary = " ";
                else if (((Integer)itemLayout.getTag()).intValue() == 127)
                    if ((editText.getText() != null) && (!"".equals(editText.getText().toString().trim())))
                        schools.schoolother = editText.getText().toString().trim();
                    else
                        schools.schoolother = " ";
            }
    }

    // 添加一条主页信息
    private void fillHomepages(ProfileInfo profileInfo) {
        // Blog 129, home 123, work 124 and other 125, the codes collectWebsites matches.
        if (profileInfo.blog != null) {
            for (String str : (List<String>)profileInfo.blog) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_blog), str,
                            this.homepageWhole, 129);
                }
            }
        }
        if (profileInfo.homepageFamily != null) {
            for (String str : (List<String>)profileInfo.homepageFamily) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_home), str,
                            this.homepageWhole, 123);
                }
            }
        }

        if (profileInfo.homepageWork != null) {
            for (String str : (List<String>)profileInfo.homepageWork) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_work), str,
                            this.homepageWhole, 124);
                }
            }
        }

        if (profileInfo.homepageOther != null) {
            for (String str : (List<String>)profileInfo.homepageOther) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(View.VISIBLE);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.homepageWhole, 125);
                }
            }
        }
    }

    public static LinearLayout getSchoolWhole(MyProfileEditActivity activity) {
        return activity.schoolWhole;
    }

    // 收集地址信息
    private void collectAddress() {
        // Addresses get no pattern check, and non-blank text is stored exactly as typed, including
        // surrounding spaces.
        Address address = new Address();
        this.userInfo.addresses = address;
        if (this.addressContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.addressContent.getChildCount()) {
                LinearLayout itemLayout = (LinearLayout) this.addressContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) itemLayout.getTag()).intValue());
                EditText editText = (EditText) itemLayout
                        .getChildAt(1);
                if (((Integer) itemLayout.getTag()).intValue() == 120) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim())))
                        address.family = editText
                                .getText().toString();
                    else
                        address.family = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 121) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim())))
                        address.work = editText
                                .getText().toString();
                    else
                        address.work = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 122) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim())))
                        address.other = editText
                                .getText().toString();
                    else
                        address.other = " ";
                }
                ++i;
            }
        }
    }

    public static LinearLayout getAddressContent(MyProfileEditActivity activity) {
        return activity.addressContent;
    }

    // 收集主页
    private void collectWebsites() {
        // A fresh Websites object replaces the previous one before the rows are read.
        Websites websites = new Websites();
        this.userInfo.websites = websites;
        if (this.homepageContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.homepageContent.getChildCount()) {
                LinearLayout itemLayout = (LinearLayout) this.homepageContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) itemLayout.getTag()).intValue());
                EditText editText = (EditText) itemLayout
                        .getChildAt(1);
                if (((Integer) itemLayout.getTag()).intValue() == 123) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            websites.family = editText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            // Home, work and other errors are labelled type plus the me_edit_url
                            // string; the blog error is labelled with the blog string alone.
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_home)
                                    + this.resources
                                            .getString(R.string.me_edit_url));
                        }
                    } else
                        websites.family = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 124) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            websites.work = editText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_work)
                                    + this.resources
                                            .getString(R.string.me_edit_url));
                        }
                    } else
                        websites.work = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 129) {
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            websites.blog = editText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_blog));
                        }
                    } else
                        websites.blog = " ";
                } else if (((Integer) itemLayout.getTag()).intValue() == 125)
                    if ((editText.getText() != null)
                            && (!"".equals(editText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(editText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            websites.other = editText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_other)
                                    + this.resources
                                            .getString(R.string.me_edit_url));
                        }
                    } else
                        websites.other = " ";
                // Only codes 123, 124, 129 and 125 are handled; other tags are skipped.
                ++i;
            }
        }
    }

    public static LinearLayout getAddressWhole(MyProfileEditActivity activity) {
        return activity.addressWhole;
    }

    /**
     * Offers only IM types that have no row yet: each existing row's code removes its label and
     * code from the two parallel lists. With a QQ and a SKYPE row present, the chooser lists MSN,
     * Yahoo, Gtalk and other with codes 107, 108, 109 and 110.
     */
    private void showAccountChooser()
    {
        // Display labels for the IM chooser, in the same order as the codes in imCodes below
        // (QQ 106, MSN 107, Yahoo 108, Gtalk 109, SKYPE 128, other 110).
        List imLabels = new ArrayList();
        imLabels.add("QQ");
        imLabels.add("MSN");
        imLabels.add("Yahoo");
        imLabels.add("Gtalk");
        imLabels.add("SKYPE");
        imLabels.add(this.resources.getString(R.string.me_edit_other));
        List imCodes = new ArrayList();
        // The codes are boxed with Integer.valueOf so that the later remove calls use
        // remove(Object) and match by value; remove(106) with an int would be taken as an index.
        imCodes.add(Integer.valueOf(106));
        imCodes.add(Integer.valueOf(107));
        imCodes.add(Integer.valueOf(108));
        imCodes.add(Integer.valueOf(109));
        imCodes.add(Integer.valueOf(128));
        imCodes.add(Integer.valueOf(110));
        for (int i = 0; i < this.imContent.getChildCount(); ++i)
        {
            LinearLayout itemLayout = (LinearLayout)this.imContent.getChildAt(i);
            // The checks are independent ifs, but a row has only one tag, so at most one of them
            // removes anything per row.
            if (((Integer)itemLayout.getTag()).intValue() == 106)
            {
                imLabels.remove("QQ");
                imCodes.remove(Integer.valueOf(106));
            }
            if (((Integer)itemLayout.getTag()).intValue() == 107)
            {
                imLabels.remove("MSN");
                imCodes.remove(Integer.valueOf(107));
            }
            if (((Integer)itemLayout.getTag()).intValue() == 108)
            {
                imLabels.remove("Yahoo");
                imCodes.remove(Integer.valueOf(108));
            }
            if (((Integer)itemLayout.getTag()).intValue() == 109)
            {
                imLabels.remove("Gtalk");
                imCodes.remove(Integer.valueOf(109));
            }
            if (((Integer)itemLayout.getTag()).intValue() == 128)
            {
                imLabels.remove("SKYPE");
                imCodes.remove(Integer.valueOf(128));
            }
            if (((Integer)itemLayout.getTag()).intValue() == 110)
            {
                imLabels.remove(this.resources.getString(R.string.me_edit_other));
                imCodes.remove(Integer.valueOf(110));
            }
        }
        // toArray fills arrays already sized to the remaining entries, so labels and codes stay
        // index-aligned for showItemChooser.
        String[] labelArray = new String[imLabels.size()];
        Integer[] codeArray = new Integer[imCodes.size()];
        // With more than six IM rows no chooser opens. With all six types present the lists are
        // empty and the dialog opens with no items.
        if (this.imContent.getChildCount() <= 6)
        {
            showItemChooser((String[])imLabels.toArray(labelArray), (Integer[])imCodes.toArray(codeArray), this.resources.getString(R.string.me_edit_accounts), this.imContent, this.imWhole);
            imLabels.clear();
            imCodes.clear();
        }
    }

    public static LinearLayout getHomepageContent(MyProfileEditActivity activity) {
        return activity.homepageContent;
    }

    private void collectBasicInfo()
    {
        if ((this.normalNameEdit.getText() != null) && (!"".equals(this.normalNameEdit.getText().toString().trim())))
            if (matchesPattern(this.normalNameEdit.getText().toString().trim(), "[\\u4e00-\\u9fa5a-zA-Z0-9\\_\\.]{0,40}"))
            {
                Log.i("MyProfileEditActivity", "mName.getText().toString() is " + this.normalNameEdit.getText().toString());
                this.userInfo.firstName = this.normalNameEdit.getText().toString().trim();
            }
            else
            {
                Log.i("MyProfileEditActivity", "Name illegal");
                this.errorMessages.add(this.resources.getString(R.string.me_edit_name));
                this.hasInputError = true;
            }
        else
        {
            Log.i("MyProfileEditActivity", "Name illegal");
            this.errorMessages.add(this.resources.getString(R.string.me_edit_name));
            this.hasInputError = true;
        }
        // The same rule applies to the nickname, with the me_edit_nickname label; a rejected value
        // leaves userInfo.nickName as it was.
        if ((this.nicknameEdit.getText() != null) && (!"".equals(this.nicknameEdit.getText().toString().trim())))
            if (matchesPattern(this.nicknameEdit.getText().toString().trim(), "[\\u4e00-\\u9fa5a-zA-Z0-9\\_\\.]{0,40}"))
                this.userInfo.nickName = this.nicknameEdit.getText().toString().trim();
            else
            {
                Log.i("MyProfileEditActivity", "NickName illegal");
                this.errorMessages.add(this.resources.getString(R.string.me_edit_nickname));
                this.hasInputError = true;
            }
        else
        {
            Log.i("MyProfileEditActivity", "NickName illegal");
            this.errorMessages.add(this.resources.getString(R.string.me_edit_nickname));
            this.hasInputError = true;
        }
        this.userInfo.gender = this.gender;
        if (this.birthDate != null)
            this.userInfo.birthDate = this.birthDate.replace("-", "");
        // The head picture URL comes from the MyProfileViewBuilder singleton, not from this
        // activity's own avatar fields.
        this.userInfo.headPictureURL = MyProfileViewBuilder.getInstance().getHeadImageUrl();
        if ((this.occupationText.getText() != null) && (!"".equals(this.occupationText.getText().toString())))
        {
            Log.i("MyProfileEditActivity", "@@@@@@" + this.occupationText.getText().toString());
            // The placeholder text is compared before trimming, so it only counts as empty when it
            // is exactly equal to the me_edit_choose_occupation string.
            if (getString(R.string.me_edit_choose_occupation).equals(this.occupationText.getText().toString()))
            {
                Log.i("MyProfileEditActivity", "null value");
                this.userInfo.occupation = "";
            }
            else
            {
                this.userInfo.occupation = this.occupationText.getText().toString().trim();
            }
        }
        else
        {
            this.userInfo.occupation = "";
        }
    }

    public static LinearLayout getHomepageWhole(MyProfileEditActivity activity) {
        return activity.homepageWhole;
    }

    public static boolean isBusy(MyProfileEditActivity activity) {
        return activity.busy;
    }

    /**
     * Despite its name, it runs only collectBasicInfo. The section collectors have their own
     * wrappers, and the caller decides their order and whether hasInputError is checked after
     * them.
     */
    public static void validateAndCollect(MyProfileEditActivity activity) {
        activity.collectBasicInfo();
    }

    public static void collectPhonesFor(MyProfileEditActivity activity) {
        activity.collectPhones();
    }

    public static void collectEmailsFor(MyProfileEditActivity activity) {
        activity.collectEmails();
    }

    public static void collectImsFor(MyProfileEditActivity activity) {
        activity.collectIms();
    }

    public static void collectCompanyFor(MyProfileEditActivity activity) {
        activity.collectCompany();
    }

    public static void collectSchoolsFor(MyProfileEditActivity activity) {
        activity.collectSchools();
    }

    public static void collectAddressFor(MyProfileEditActivity activity) {
        activity.collectAddress();
    }

    public static void collectWebsitesFor(MyProfileEditActivity activity) {
        activity.collectWebsites();
    }

    /**
     * The static wrappers below let the save flow check the error flag, read the labels for
     * showErrors and take the filled UserInfo.
     */
    public static boolean isHasInputError(MyProfileEditActivity activity) {
        return activity.hasInputError;
    }

    public static List getErrorMessages(MyProfileEditActivity activity) {
        return activity.errorMessages;
    }

    public static UserInfo getUserInfo(MyProfileEditActivity activity) {
        return activity.userInfo;
    }
    
    /**
     * Inflates a row with no parent, so its size comes from the shared itemLayoutParams passed to
     * addView, and appends it to the end of content. EditItemView receives the row, both
     * containers and the type code that becomes the row's identity for the collect methods.
     */
    public void addOneItem(LinearLayout content,
            String title, String value,
            LinearLayout whole, int typeCode) {
        LinearLayout editItemLayout = (LinearLayout) this.inflater
                .inflate(R.layout.myprofile_edit_item, null);
        content.addView(editItemLayout, this.itemLayoutParams);
        EditItemView editItemView = new EditItemView(this, editItemLayout,
                content, whole, typeCode, null);
        // The title and value are set after addView, so the row is already in the container when
        // EditItemView fills it.
        editItemView.setTitleAndContent(title, value);
    }

    // 添加或显示一条信息
    public void addOneItemByPlus(LinearLayout content,
            String title, String hint,
            LinearLayout whole, int typeCode) {
        // Builds a row the same way as addOneItem; only the last call differs, passing a hint
        // instead of a value.
        LinearLayout itemLayout = (LinearLayout) this.inflater.inflate(
                R.layout.myprofile_edit_item, null);
        content.addView(itemLayout, this.itemLayoutParams);
        EditItemView editItemView = new EditItemView(this, itemLayout,
                content, whole, typeCode, null);
        editItemView.setTitleAndHint(title, hint);
    }

    /**
     * resultCode is never examined. Each branch decides from whether the intent, its extras or the
     * head image file are present, and super runs after the switch in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Bundle extras;
        switch (requestCode) {
        // The chosen occupation arrives in the "career" extra. A null
        // or empty value keeps the current text.
        case GETCAREER:
            // A null intent or an empty "career" extra keeps the current occupation text.
            if (data != null) {
                String career = data.getStringExtra("career");
                if ((career != null) && (!"".equals(career))) {
                    Log.i("MyProfileEditActivity", "career is " + career);
                    this.occupationText.setText("");
                    this.occupationText.setText(career);
                }
            }
            break;
        // The avatar bitmap is read from the "data" parcelable; saving happens on a new thread,
        // and only when the bitmap is non-null.
        case 4:
            if (data != null) {
                extras = data.getExtras();
                if (extras != null) {
                    this.avatarBitmap = ((Bitmap) extras
                            .getParcelable("data"));
                    if (this.avatarBitmap != null)
                        new Thread(new SaveAvatarTask(this)).start();
                }
            }
            break;
        // A new thread loads the avatar only when MyProfileHeadUtil holds an image file; otherwise
        // the result is ignored.
        case 3:
            if (MyProfileHeadUtil.getInstance().imageFile != null)
                new Thread(new LoadAvatarTask(this)).start();
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any
        // content is set, so this call has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_edit);
        // Resources, senderTag, the inflater and the layout params must all be set before
        // initViews and the fill methods, which use them.
        this.resources = getResources();
        // Overwrites the initial "" with the intent extra, which is null when the extra is absent;
        // the value is passed to ImageLoadTask in initViews.
        this.senderTag = getIntent().getStringExtra("sendeditactivity");
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        // Shared by every item row.
        this.itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // initViews must come before setListeners, which attaches listeners to the views it
        // caches.
        initViews();
        setListeners();
        // The load runs off the main thread; its result reaches this activity through the static
        // helpers such as fillProfile.
        this.loadThread = new Thread(new LoadUserInfoTask(this, null));
        this.loadThread.setName("Get personal info thread");
        this.loadThread.start();
        // Sections start INVISIBLE, so they keep their space but show nothing. The fill
        // methods switch a section to VISIBLE only when it gets at least one non-empty value.
        this.phoneWhole.setVisibility(View.INVISIBLE);
        this.emailWhole.setVisibility(View.INVISIBLE);
        this.imWhole.setVisibility(View.INVISIBLE);
        this.organizationWhole.setVisibility(View.INVISIBLE);
        this.schoolWhole.setVisibility(View.INVISIBLE);
        this.addressWhole.setVisibility(View.INVISIBLE);
        this.homepageWhole.setVisibility(View.INVISIBLE);
        Log.i("MyProfileEditActivity", "onCreate...");
    }

    /**
     * Menu ids 0 and 1 match the items added in onPrepareOptionsMenu; 0 opens
     * PrivacySettingActivity, 1 only shows the prompt_unrealized toast, and any other id returns
     * false without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case 0:
            startActivity(new Intent(this, PrivacySettingActivity.class));
            Log.i("MyProfileEditActivity", "menu PRIVACYSETTING");
            handled = true;
            break;
        case 1:
            Log.i("MyProfileEditActivity", "menu CARDSENDING");
            UiSettings.showToast(R.string.prompt_unrealized);
            
            handled = true;
            break;
        default:
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt every time it is prepared, so the two items never pile
        // up across openings.
        menu.clear();
        menu.add(0, 0, 0, R.string.me_edit_privacy_set);
        menu.add(0, 1, 0, R.string.me_edit_card_send);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only logs; nothing is reloaded on resume, so the screen keeps whatever the load and the user
     * last put into it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("devtag", "onResume...");
    }
}
