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
 * Edit screen for the current user's profile. Each repeated section (phone, email, IM,
 * organization, school, address, homepage) has a plus icon, a content layout holding one row per
 * value, and a whole layout that wraps them. Every row carries an Integer type code as its tag.
 * The code only has meaning inside its own content layout: 127 and 129 are used in more than one
 * section, and the collect method reading that layout decides what they mean.
 */
public class MyProfileEditActivity extends AppStoreActivity {
    
    /**
     * Request code for the occupation picker; it must match case 9 in onActivityResult.
     */
    public static final int GETCAREER = 9;
    
    public static final String HTTP_REQ_SUCC = "00000000";

    public static final String PREVIEW_TAG = "preview_tag";

    /**
     * Set by any collect method that rejects a field; cleared only in showErrors.
     */
    private boolean hasInputError = false;
    
    /**
     * Local gender value sent on save: 0 goes with the man icon and 1 with the woman icon, see
     * fillBasicInfo.
     */
    private int gender = 1;
    
    /**
     * Date string set by the birthday confirm listener, with dashes that collectBasicInfo strips.
     */
    private String birthDate;
    
    // 上个界面传来的标识
    private String senderTag = "";
    
    /**
     * Read and written only through isBusy and setBusy by the listener classes; showErrors sets it
     * back to false.
     */
    private boolean busy = false;
    
    private Button saveButton;
    private Button previewButton;
    private Button choosePhotoButton;
    
    private ImageView cardAvatar;
    
    private TextView cardNameText;
    private TextView userIdText;
    private TextView chooseFromAlbumText;
    private TextView catchPhotoText;
    private EditText nicknameEdit;
    private EditText normalNameEdit;
    private ImageView sexManIcon;
    private ImageView sexWomanIcon;
    private TextView birthdayText;
    private TextView occupationText;
    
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

    private RotateImageView loadingImage;

    /**
     * Holds one message per rejected field. It is assigned from outside through setErrorMessages
     * and emptied in showErrors.
     */
    private List errorMessages;

    private Bitmap avatarBitmap;

    private byte[] photoBytes;

    /**
     * Target of every collect method. It must be assigned through setUserInfo before any collect
     * runs.
     */
    private UserInfo userInfo;
    
    private Thread loadThread;

    // 添加、显示一条信息
    private LinearLayout.LayoutParams itemLayoutParams;
    
    private LayoutInflater inflater;
    
    private Resources resources;
    
    private View.OnClickListener chooseListener = new ProfileSaveClickListener(
            this);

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

    private View.OnClickListener saveListener = new SaveProfileClickListener(
            this);

    private View.OnClickListener previewListener = new ProfilePreviewClickListener(
            this);

    private View.OnClickListener fieldClickListener = new ProfileFieldClickListener(
            this);

    private Handler uiHandler = new ProfileEditHandler(
            this);


    /**
     * These static accessors let the listener, handler and task classes, which live in another
     * package, read and change this activity's private state. The setters return the value they
     * stored.
     */
    public static MyProfileEditActivity getContext(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity;
    }

    public static Handler getUiHandler(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.uiHandler;
    }

    public static ImageView getSexManIcon(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.sexManIcon;
    }

    public static ImageView getSexWomanIcon(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.sexWomanIcon;
    }

    public static void showDatePickerFor(MyProfileEditActivity activity) {
        activity.showDatePicker();
    }

    public static EditText getNicknameEdit(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.nicknameEdit;
    }

    public static Bitmap getAvatarBitmap(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.avatarBitmap;
    }

    public static ImageView getCardAvatar(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.cardAvatar;
    }

    public static byte[] getPhotoBytes(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.photoBytes;
    }

    public static RotateImageView getWaitingImage(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.loadingImage;
    }

    public static String getBirthDate(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.birthDate;
    }

    public static TextView getBirthdayText(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.birthdayText;
    }

    /**
     * Stores the raw int unchecked; only 0 and 1 match the icon mapping used in fillBasicInfo.
     */
    public static int setGender(MyProfileEditActivity paramMyProfileEditActivity, int paramInt) {
        paramMyProfileEditActivity.gender = paramInt;
        return paramInt;
    }

    public static Resources getAppResources(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.resources;
    }

    public static Bitmap setAvatarBitmap(MyProfileEditActivity paramMyProfileEditActivity, Bitmap paramBitmap) {
        paramMyProfileEditActivity.avatarBitmap = paramBitmap;
        return paramBitmap;
    }

    public static UserInfo setUserInfo(MyProfileEditActivity paramMyProfileEditActivity, UserInfo paramUserInfo) {
        paramMyProfileEditActivity.userInfo = paramUserInfo;
        return paramUserInfo;
    }

    public static List setErrorMessages(MyProfileEditActivity paramMyProfileEditActivity, List paramList) {
        paramMyProfileEditActivity.errorMessages = paramList;
        return paramList;
    }

    /**
     * Looks up every view from myprofile_edit and starts the avatar load keyed by senderTag and
     * the user id. It must run after setContentView, or every lookup returns null.
     */
    private void initViews() {
        this.cardAvatar = ((ImageView) findViewById(R.id.me_card_setting_img));
        this.loadingImage = ((RotateImageView) findViewById(R.id.waitting_img));
        new ImageLoadTask(this.senderTag,
                    AppConfig.userId,
                this.cardAvatar).load();

        this.cardNameText = ((TextView) findViewById(R.id.me_cardsetting_name));
        this.userIdText = ((TextView) findViewById(R.id.user_id));
        this.userIdText.setText(AppConfig.userId);
        this.chooseFromAlbumText = ((TextView) findViewById(R.id.me_cardsetting_choosephoto));
        this.catchPhotoText = ((TextView) findViewById(R.id.me_cardsetting_catch));
        this.nicknameEdit = ((EditText) findViewById(R.id.me_card_nickname));
        this.normalNameEdit = ((EditText) findViewById(R.id.me_card_normalname));
        this.sexManIcon = ((ImageView) findViewById(R.id.me_card_sex_man));
        this.sexWomanIcon = ((ImageView) findViewById(R.id.me_card_sex_woman));
        this.birthdayText = ((TextView) findViewById(R.id.me_card_birthday));
        this.occupationText = ((TextView) findViewById(R.id.me_card_occupation));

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

        this.saveButton = ((Button) findViewById(R.id.edit_save));
        this.previewButton = ((Button) findViewById(R.id.edit_preview));
        this.choosePhotoButton = ((Button) findViewById(R.id.choose_photo_btn));
    }
    
    /**
     * A null profile leaves the screen untouched. Otherwise basic fields come first, then the
     * sections in layout order; each section only adds rows and never clears existing ones.
     */
    private void fillProfile(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo != null) {
            fillBasicInfo(paramProfileInfo);
            fillPhones(paramProfileInfo);
            fillEmails(paramProfileInfo);
            fillIms(paramProfileInfo);
            fillOrganizations(paramProfileInfo);
            fillSchools(paramProfileInfo);
            fillAddresses(paramProfileInfo);
            fillHomepages(paramProfileInfo);
        }
    }


    public static void fillProfile(MyProfileEditActivity paramMyProfileEditActivity, ProfileInfo paramProfileInfo) {
        paramMyProfileEditActivity.fillProfile(paramProfileInfo);
    }

    public static void showToast(MyProfileEditActivity paramMyProfileEditActivity, String paramString) {
        paramMyProfileEditActivity.showToast(paramString);
    }

    public static void showErrors(MyProfileEditActivity paramMyProfileEditActivity, String[] paramArrayOfString) {
        paramMyProfileEditActivity.showErrors(paramArrayOfString);
    }

    public static void showItemChooser(MyProfileEditActivity paramMyProfileEditActivity, String[] paramArrayOfString, Integer[] paramArrayOfInteger, String paramString, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2) {
        paramMyProfileEditActivity.showItemChooser(paramArrayOfString, paramArrayOfInteger, paramString, paramLinearLayout1, paramLinearLayout2);
    }
    
    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    private void showToast(String paramString) {
        Toast.makeText(this, paramString, 0).show();
    }
    
    private void showErrors(String[] paramArrayOfString) {
        // Callers must pass at least one message. With an empty array the loop never runs, i stays
        // 0, and reading element 0 throws.
        int j = paramArrayOfString.length;
        StringBuffer localStringBuffer = new StringBuffer(this.resources
                .getString(R.string.me_input_illegal)
                + "\n");
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        int i;
        // Joins all but the last message with newlines, then appends the last one without a
        // trailing newline, e.g. {"A","B"} gives "<title>\nA\nB".
        for (i = 0; i < j - 1; ++i) {
            localStringBuffer.append(paramArrayOfString[i] + "\n");
        }

        localStringBuffer.append(paramArrayOfString[i]);
        localBuilder.setMessage(localStringBuffer).setPositiveButton(
                this.resources.getString(R.string.ok),
                new ProfileDialogClickListener(this));
        localBuilder.show();
        Log.i("MyProfileEditActivity", "2");
        // Showing the errors ends the save attempt: busy is released and the error state is reset
        // so the next save starts clean. errorMessages must have been set through
        // setErrorMessages, or clear() throws.
        this.busy = false;
        this.hasInputError = false;
        this.errorMessages.clear();
    }

    // 显示类型选择弹窗
    private void showItemChooser(String[] paramArrayOfString,
            Integer[] paramArrayOfInteger, String paramString,
            LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2) {
        // The dialog listener gets the labels, their codes, the item count, the section title and
        // both section layouts, so it can add a row of the chosen type to the right section.
        int i = paramArrayOfString.length;
        new AlertDialog.Builder(this).setTitle(this.resources
                .getString(R.string.me_edit_please_choose)).setItems(
                paramArrayOfString,
                new ProfileSelectDialogListener(this,
                        paramLinearLayout2, i, paramLinearLayout1,
                        paramArrayOfString, paramString, paramArrayOfInteger)).show();
    }

    public static boolean setBusy(MyProfileEditActivity paramMyProfileEditActivity, boolean paramBoolean) {
        paramMyProfileEditActivity.busy = paramBoolean;
        return paramBoolean;
    }

    private boolean matchesPattern(String paramString1, String paramString2) {
        return paramString1.matches(paramString2);
    }

    public static byte[] setPhotoBytes(MyProfileEditActivity paramMyProfileEditActivity, byte[] paramArrayOfByte) {
        paramMyProfileEditActivity.photoBytes = paramArrayOfByte;
        return paramArrayOfByte;
    }

    public static LinearLayout getPhoneContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.phoneContent;
    }

    public static String setBirthDate(MyProfileEditActivity paramMyProfileEditActivity, String paramString) {
        paramMyProfileEditActivity.birthDate = paramString;
        return paramString;
    }

    // 设定界面初始值
    private void fillBasicInfo(ProfileInfo paramProfileInfo) {
        String str1 = paramProfileInfo.getNickname();
        String str2 = paramProfileInfo.getName();
        String str3 = String.valueOf(paramProfileInfo.getSex());
        String str4 = paramProfileInfo.getBirthday();
        String str5 = paramProfileInfo.getOccupation();
        Log.i("MyProfileEditActivity", "nickName is " + str1);
        Log.i("MyProfileEditActivity", "normalName is " + str2);
        Log.i("MyProfileEditActivity", "sex is " + str3);
        Log.i("MyProfileEditActivity", "birthDay is " + str4);
        Log.i("MyProfileEditActivity", "occupation is " + str5);
        // Null or empty server values leave the view showing its layout default.
        if ((str1 != null) && (!"".equals(str1))) {
            this.nicknameEdit.setText(str1);
            // Puts the cursor after the loaded nickname instead of at position 0.
            this.nicknameEdit.setSelection(str1.length());
            this.cardNameText.setText(str1);
        }

        if ((str2 != null) && (!"".equals(str2))) {
            this.normalNameEdit.setText(str2);
        }

        // The server sex value "1" selects the man icon and stores 0 in gender; "2" selects the
        // woman icon and stores 1. Any other value leaves both icons and gender unchanged.
        if ("1".equals(str3)) {
            this.sexManIcon.setImageResource(R.drawable.radiobutton_on);
            this.sexWomanIcon.setImageResource(R.drawable.radiobutton_off);
            this.gender = 0;
        } else if ("2".equals(str3)) {
            this.sexManIcon.setImageResource(R.drawable.radiobutton_off);
            this.sexWomanIcon.setImageResource(R.drawable.radiobutton_on);
            this.gender = 1;
        }

        if ((str4 != null) && (!"".equals(str4))) {
            String str6;
            // Only the part before the first space is shown, e.g. "1990-05-12 00:00:00" displays
            // as "1990-05-12". This fills only the label; birthDate itself stays unset until a
            // date is picked.
            if (-1 != str4.indexOf(" ")) {
                str6 = str4.substring(0, str4.indexOf(" "));
            } else {
                str6 = str4;
            }
            this.birthdayText.setText(str6);
        }

        // An empty occupation keeps the layout's own text, which collectBasicInfo treats as no
        // occupation if it is the placeholder.
        if ((str5 != null) && (!"".equals(str5))) {
            this.occupationText.setText(str5);
        } else {
            Log.i("MyProfileEditActivity",
                    "get info from server is " + str5);
        }
    }

    public static LinearLayout getPhoneWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.phoneWhole;
    }
    
    /**
     * The three photo controls share one listener, and the basic fields share fieldClickListener,
     * which tells them apart by the clicked view.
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
     * Adds one row per non-empty number, in the order home, work, mobile, fax, other, and shows
     * the section once anything is added. Null lists and null or empty entries are skipped.
     */
    private void fillPhones(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.phoneFamily != null) {
            for (String str : (List<String>)paramProfileInfo.phoneFamily) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "family is " + str);
                    this.phoneWhole.setVisibility(0);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_home), str,
                            this.phoneWhole, 101);
                }
            }
        }

        if (paramProfileInfo.phoneWork != null) {
            for (String str : (List<String>)paramProfileInfo.phoneWork) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "work is " + str);
                    this.phoneWhole.setVisibility(0);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_work), str,
                            this.phoneWhole, 100);
                }
            }
        }

        if (paramProfileInfo.mobile != null) {
            for (String str : (List<String>)paramProfileInfo.mobile) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "mobile is " + str);
                    this.phoneWhole.setVisibility(0);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_mobile), str,
                            this.phoneWhole, 127);
                }
            }
        }

        if (paramProfileInfo.fax != null) {
            for (String str : (List<String>)paramProfileInfo.fax) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "fax is " + str);
                    this.phoneWhole.setVisibility(0);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_fax), str,
                            this.phoneWhole, 126);
                }
            }
        }

        if (paramProfileInfo.phoneOther != null) {
            for (String str : (List<String>)paramProfileInfo.phoneOther) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "other is " + str);
                    this.phoneWhole.setVisibility(0);
                    addOneItem(this.phoneContent,
                            this.resources.getString(R.string.me_edit_other), str,
                            this.phoneWhole, 102);
                }
            }
        }
    }

    public static LinearLayout getEmailContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.emailContent;
    }

    /**
     * Birthday dialog built from the date_setting layout, with OK and cancel buttons whose text is
     * set here.
     */
    private void showDatePicker() {
        Dialog localDialog = new Dialog(this);
        localDialog.setTitle(this.resources.getString(R.string.me_edit_please_choose));
        localDialog.setContentView(R.layout.date_setting);
        DatePicker localDatePicker = (DatePicker) localDialog
                .findViewById(R.id.dateSetting);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is 0-based, as
        // DatePicker.updateDate expects, so no adjustment is needed. The picker always opens on
        // today, not on the stored birthday.
        localDatePicker.updateDate(Calendar.getInstance().get(1), Calendar
                .getInstance().get(2), Calendar.getInstance().get(5));
        Button localButton1 = (Button) localDialog.findViewById(R.id.date_st_ok);
        localButton1.setText(getString(R.string.date_st_ok));
        // The picker and dialog are handed to the confirm listener, which reads the chosen date
        // and closes the dialog.
        localButton1.setOnClickListener(new BirthdayConfirmListener(this,
                localDatePicker, localDialog));
        Button localButton2 = (Button) localDialog
                .findViewById(R.id.date_st_cancle);
        localButton2.setText(getString(R.string.date_st_cancle));
        localButton2.setOnClickListener(new DialogDismissListener(this, localDialog));
        localDialog.show();
    }

    /**
     * Rows are added in the order work, home, other; null and empty values add nothing.
     */
    private void fillEmails(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.emailWork != null) {
            for (String str : (List<String>)paramProfileInfo.emailWork) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailwork is " + str);
                    this.emailWhole.setVisibility(0);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_work), str,
                            this.emailWhole, 103);
                }
            }
        }

        if (paramProfileInfo.emailFamily != null) {
            for (String str : (List<String>)paramProfileInfo.emailFamily) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailfamily is " + str);
                    this.emailWhole.setVisibility(0);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_home), str,
                            this.emailWhole, 104);
                }
            }
        }

        if (paramProfileInfo.emailOther != null) {
            for (String str : (List<String>)paramProfileInfo.emailOther) {
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "get emailother is " + str);
                    this.emailWhole.setVisibility(0);
                    addOneItem(this.emailContent,
                            this.resources.getString(R.string.me_edit_other), str,
                            this.emailWhole, 105);
                }
            }
        }
    }

    public static LinearLayout getEmailWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.emailWhole;
    }

    // 收集电话簿中数据
    private void collectPhones() {
        Log.i("MyProfileEditActivity", "mPhoneContent.getChildCount() IS "
                + this.phoneContent.getChildCount());
        Phones localPhones = new Phones();
        // A fresh Phones object replaces the previous one on every save, so rows deleted since the
        // last attempt leave nothing behind. userInfo must already be set, or this throws.
        this.userInfo.phonenum = localPhones;
        // Each child of phoneContent is one item row: a LinearLayout whose tag is an Integer type
        // code and whose child 1 is the EditText. A row without an Integer tag, or with something
        // else at child 1, makes the casts throw. Phone codes are 100 work, 101 home, 102 other,
        // 126 fax and 127 mobile, matching fillPhones.
        if (this.phoneContent.getChildCount() > 0) {
            int i = 0;
            // Several rows with the same code write the same field, so the last such row in the
            // container is the one kept.
            while (i < this.phoneContent.getChildCount())
            {
                LinearLayout localLinearLayout = (LinearLayout) this.phoneContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) localLinearLayout.getTag()));
                EditText localEditText = (EditText) localLinearLayout
                        .getChildAt(1);
                if (((Integer) localLinearLayout.getTag()).intValue() == 100) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim())))
                    {
                        // String.matches must cover the whole text. Allowed are digits, '+', '-',
                        // '#' and whitespace, up to 30 characters, e.g. "+86 10-1234#5" (13
                        // characters) passes, "010-ABC" fails. The check runs on the untrimmed
                        // text, while the stored value is trimmed.
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneWorking legal");
                            localPhones.work = localEditText
                                    .getText().toString().trim();
                        } else {
                            Log.i("MyProfileEditActivity", "phoneWorking illegal");
                            // An invalid row does not stop collection; every bad field adds one
                            // message, and hasInputError stays set until showErrors resets it.
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_work)
                                    + this.resources
                                            .getString(R.string.me_edit_phone_number));
                        }
                    } else {
                        // A row left blank (empty or only spaces) stores a single space instead of
                        // leaving the field as new Phones() made it.
                        localPhones.work = " ";
                    }
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 101) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneFamily legal");
                            localPhones.family = localEditText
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
                        localPhones.family = " ";
                    }
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 126) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity", "fax legal");
                            localPhones.fax = localEditText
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
                        localPhones.fax = " ";
                    }
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 127) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneMobile legal");
                            localPhones.mobile = localEditText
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
                        localPhones.mobile = " ";
                    }
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 102) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText
                                .getText().toString(),
                                "[0-9\\+\\-\\#\\s]{0,30}")) {
                            Log.i("MyProfileEditActivity",
                                    "phoneOther legal");
                            localPhones.other = localEditText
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
                        localPhones.other = " ";
                    }
                }
                ++i;
            }
        }
    }

    /**
     * One row at most per IM type, since each comes from a single getter value.
     */
    private void fillIms(ProfileInfo paramProfileInfo) {
        if ((paramProfileInfo.getQq() != null)
                && (!"".equals(paramProfileInfo.getQq()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "QQ", paramProfileInfo.getQq(),
                    this.imWhole, 106);
        }
        if ((paramProfileInfo.getMsn() != null)
                && (!"".equals(paramProfileInfo.getMsn()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "MSN", paramProfileInfo.getMsn(),
                    this.imWhole, 107);
        }
        if ((paramProfileInfo.getGtalk() != null)
                && (!"".equals(paramProfileInfo.getGtalk()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "GTALK", paramProfileInfo.getGtalk(),
                    this.imWhole, 109);
        }
        if ((paramProfileInfo.getIcq() != null)
                && (!"".equals(paramProfileInfo.getIcq()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "ICQ", paramProfileInfo.getIcq(),
                    this.imWhole, 129);
        }
        if ((paramProfileInfo.getYahoo() != null)
                && (!"".equals(paramProfileInfo.getYahoo()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "YAHOO", paramProfileInfo.getYahoo(),
                    this.imWhole, 108);
        }
        if ((paramProfileInfo.getSkype() != null)
                && (!"".equals(paramProfileInfo.getSkype()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, "SKYPE", paramProfileInfo.getSkype(),
                    this.imWhole, 128);
        }
        if ((paramProfileInfo.getOtherIm() != null)
                && (!"".equals(paramProfileInfo.getOtherIm()))) {
            this.imWhole.setVisibility(0);
            addOneItem(this.imContent, this.resources
                    .getString(R.string.me_edit_other), paramProfileInfo
                    .getOtherIm(), this.imWhole, 110);
        }
    }

    private void collectEmails()
    {
        // A fresh Emails object is created on each save; when the section has no rows, it stays
        // empty.
        Emails localEmails = new Emails();
        this.userInfo.email = localEmails;
        // Email codes are 103 work, 104 home and 105 other; rows with any other tag are skipped.
        if (this.emailContent.getChildCount() > 0)
            for (int i = 0; i < this.emailContent.getChildCount(); ++i)
            {
                LinearLayout localLinearLayout = (LinearLayout)this.emailContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText)localLinearLayout.getChildAt(1);
                if (((Integer)localLinearLayout.getTag()).intValue() == 103)
                {
                    Log.i("MyProfileEditActivity", "emailWorking");
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        if (matchesPattern(localEditText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailWorking legal");
                            localEmails.work = localEditText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailWorking illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_work) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        localEmails.work = " ";
                    }
                }
                else if (((Integer)localLinearLayout.getTag()).intValue() == 104)
                {
                    Log.i("MyProfileEditActivity", "emailFamily");
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        if (matchesPattern(localEditText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailFamily legal");
                            localEmails.family = localEditText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailFamily illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_home) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        localEmails.family = " ";
                    }
                }
                else if (((Integer)localLinearLayout.getTag()).intValue() == 105)
                {
                    Log.i("MyProfileEditActivity", "emailOther");
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        if (matchesPattern(localEditText.getText().toString(), "[a-zA-Z0-9\\_\\.\\+]{0,20}@[a-zA-Z0-9\\_\\.\\+]{0,20}\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)"))
                        {
                            Log.i("MyProfileEditActivity", "emailother legal");
                            localEmails.other = localEditText.getText().toString().trim();
                        }
                        else
                        {
                            Log.i("MyProfileEditActivity", "emailOther is illegal");
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources.getString(R.string.me_edit_other) + this.resources.getString(R.string.me_edit_email));
                        }
                    else
                    {
                        localEmails.other = " ";
                    }
                }
            }
    }

    /**
     * Companies take code 114 and other organizations 115.
     */
    private void fillOrganizations(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.company != null) {
            for (String str : (List<String>)paramProfileInfo.company) {
                if ((str != null) && (!"".equals(str))) {
                    this.organizationWhole.setVisibility(0);
                    addOneItem(this.organizationContent,
                            this.resources
                                    .getString(R.string.me_edit_company), str,
                            this.organizationWhole, 114);
                }
            }
        }

        if (paramProfileInfo.otherCompany != null) {
            for (String str : (List<String>)paramProfileInfo.otherCompany) {
                if ((str != null) && (!"".equals(str))) {
                    this.organizationWhole.setVisibility(0);
                    addOneItem(this.organizationContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.organizationWhole, 115);
                }
            }
        }
    }

    public static void showAccountChooserFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.showAccountChooser();
    }

    public static LinearLayout getOrganizationContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.organizationContent;
    }

    // 收集即时通信账号
    private void collectIms() {
        // A fresh IM object is created on each save, like the other collect methods.
        IM localIM = new IM();
        this.userInfo.im = localIM;
        if (this.imContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.imContent.getChildCount()) {
                LinearLayout localLinearLayout = (LinearLayout) this.imContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText) localLinearLayout
                        .getChildAt(1);
                if (((Integer) localLinearLayout.getTag()).intValue() == 106) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        // QQ must be digits only, starting with 1-9, at most 21 digits in all:
                        // "12345" passes, "012345" fails.
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[1-9][0-9]{0,20}"))
                            localIM.qq = localEditText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            // For IM rows the message is the account name itself, not a localized
                            // label.
                            this.errorMessages.add("QQ");
                        }
                    } else
                        localIM.qq = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 107) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        // MSN, Yahoo, Gtalk, Skype and other IM share one pattern: letters,
                        // digits, '@', '.', '_', up to 30 characters, no spaces.
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            localIM.msn = localEditText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("MSN");
                        }
                    } else
                        localIM.msn = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 108) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            localIM.yahoo = localEditText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("YAHOO");
                        }
                    } else
                        localIM.yahoo = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 109) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            localIM.gtalk = localEditText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("GTALK");
                        }
                    } else
                        localIM.gtalk = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 128) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            localIM.skype = localEditText.getText()
                                    .toString().trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add("SKYPE");
                        }
                    } else
                        localIM.skype = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 110)
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(), "[a-zA-Z0-9@\\.\\_]{0,30}"))
                            localIM.otherim = localEditText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_other)
                                    + "IM");
                        }
                    } else
                        localIM.otherim = " ";
                ++i;
            }
        }
    }

    // 添加一条学校信息
    private void fillSchools(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.university != null) {
            for (String str : (List<String>)paramProfileInfo.university) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(0);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_university),
                            str, this.schoolWhole, 117);
                }
            }
        }
        if (paramProfileInfo.seniorHigh != null) {
            for (String str : (List<String>)paramProfileInfo.seniorHigh) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(0);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_seniorschool),
                            str, this.schoolWhole, 116);
                }
            }
        }
        if (paramProfileInfo.high != null) {
            for (String str : (List<String>)paramProfileInfo.high) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(0);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_highschool),
                            str, this.schoolWhole, 118);
                }
            }
        }
        if (paramProfileInfo.primarySchool != null) {
            for (String str : (List<String>)paramProfileInfo.primarySchool) {
                if ((str != null) && (!"".equals(str))) {
                    this.schoolWhole.setVisibility(0);
                    addOneItem(this.schoolContent,
                            this.resources
                                    .getString(R.string.me_edit_primaryschool),
                            str, this.schoolWhole, 119);
                }
            }
        }
        if (paramProfileInfo.schoolOther != null)
            for (String str : (List<String>)paramProfileInfo.schoolOther)
                if ((str != null) && (!"".equals(str)))
                {
                    this.schoolWhole.setVisibility(0);
                    addOneItem(this.schoolContent, this.resources.getString(R.string.me_edit_other), str, this.schoolWhole, 127);
                }
    }

    public static LinearLayout getOrganizationWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.organizationWhole;
    }

    private void collectCompany()
    {
        // A fresh Company object is created on each save; only codes 114 and 115 are read.
        Company localCompany = new Company();
        this.userInfo.company = localCompany;
        if (this.organizationContent.getChildCount() > 0)
            for (int i = 0; i < this.organizationContent.getChildCount(); ++i)
            {
                LinearLayout localLinearLayout = (LinearLayout)this.organizationContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText)localLinearLayout.getChildAt(1);
                // Organization codes are 114 company and 115 other.
                if (((Integer)localLinearLayout.getTag()).intValue() == 114)
                {
                    // Company, school and address rows are not pattern-checked and cannot add
                    // errors. Non-blank text is stored without trimming; blank text becomes a
                    // single space.
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localCompany.company = localEditText.getText().toString();
                    else
                        localCompany.company = " ";
                }
                else if (((Integer)localLinearLayout.getTag()).intValue() == 115)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localCompany.othercompany = localEditText.getText().toString();
                    else
                        localCompany.othercompany = " ";
            }
    }

    /**
     * Work addresses get code 121, home 120 and other 122.
     */
    private void fillAddresses(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.addressWork != null) {
            for (String str : (List<String>)paramProfileInfo.addressWork) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(0);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_work), str,
                            this.addressWhole, 121);
                }
            }
        }
        if (paramProfileInfo.addressFamily != null) {
            for (String str : (List<String>)paramProfileInfo.addressFamily) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(0);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_home), str,
                            this.addressWhole, 120);
                }
            }
        }

        if (paramProfileInfo.addressOther != null) {
            for (String str : (List<String>)paramProfileInfo.addressOther) {
                if ((str != null) && (!"".equals(str))) {
                    this.addressWhole.setVisibility(0);
                    addOneItem(this.addressContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.addressWhole, 122);
                }
            }
        }
    }

    public static LinearLayout getSchoolContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.schoolContent;
    }

    private void collectSchools()
    {
        // A fresh Schools object is created on each save.
        Schools localSchools = new Schools();
        this.userInfo.school = localSchools;
        if (this.schoolContent.getChildCount() > 0)
            for (int i = 0; i < this.schoolContent.getChildCount(); ++i)
            {
                LinearLayout localLinearLayout = (LinearLayout)this.schoolContent.getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is " + ((Integer)localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText)localLinearLayout.getChildAt(1);
                // School codes read here are 117, 116, 118, 119 and 127. The first test is a
                // separate if, not part of the else-if chain; as the codes differ, at most one
                // branch still runs per row.
                if (((Integer)localLinearLayout.getTag()).intValue() == 117)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localSchools.university = localEditText.getText().toString();
                    else
                        localSchools.university = " ";
                if (((Integer)localLinearLayout.getTag()).intValue() == 118)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localSchools.high = localEditText.getText().toString();
                    else
                        localSchools.high = " ";
                else if (((Integer)localLinearLayout.getTag()).intValue() == 116)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localSchools.seniorHigh = localEditText.getText().toString();
                    else
                        localSchools.seniorHigh = " ";
                else if (((Integer)localLinearLayout.getTag()).intValue() == 119)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localSchools.primary = localEditText.getText().toString();
                    else
                        localSchools.primary = " ";
                else if (((Integer)localLinearLayout.getTag()).intValue() == 127)
                    if ((localEditText.getText() != null) && (!"".equals(localEditText.getText().toString().trim())))
                        localSchools.schoolother = localEditText.getText().toString().trim();
                    else
                        localSchools.schoolother = " ";
            }
    }

    // 添加一条主页信息
    private void fillHomepages(ProfileInfo paramProfileInfo) {
        if (paramProfileInfo.blog != null) {
            for (String str : (List<String>)paramProfileInfo.blog) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(0);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_blog), str,
                            this.homepageWhole, 129);
                }
            }
        }
        if (paramProfileInfo.homepageFamily != null) {
            for (String str : (List<String>)paramProfileInfo.homepageFamily) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(0);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_home), str,
                            this.homepageWhole, 123);
                }
            }
        }

        if (paramProfileInfo.homepageWork != null) {
            for (String str : (List<String>)paramProfileInfo.homepageWork) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(0);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_work), str,
                            this.homepageWhole, 124);
                }
            }
        }

        if (paramProfileInfo.homepageOther != null) {
            for (String str : (List<String>)paramProfileInfo.homepageOther) {
                if ((str != null) && (!"".equals(str))) {
                    this.homepageWhole.setVisibility(0);
                    addOneItem(this.homepageContent,
                            this.resources
                                    .getString(R.string.me_edit_other), str,
                            this.homepageWhole, 125);
                }
            }
        }
    }

    public static LinearLayout getSchoolWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.schoolWhole;
    }

    // 收集地址信息
    private void collectAddress() {
        // A fresh Address object is created on each save; later rows with the same code replace
        // earlier ones.
        Address localAddress = new Address();
        this.userInfo.addresses = localAddress;
        if (this.addressContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.addressContent.getChildCount()) {
                LinearLayout localLinearLayout = (LinearLayout) this.addressContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText) localLinearLayout
                        .getChildAt(1);
                // Address codes are 120 home, 121 work and 122 other, matching fillAddresses.
                if (((Integer) localLinearLayout.getTag()).intValue() == 120) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim())))
                        localAddress.family = localEditText
                                .getText().toString();
                    else
                        localAddress.family = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 121) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim())))
                        localAddress.work = localEditText
                                .getText().toString();
                    else
                        localAddress.work = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 122) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim())))
                        localAddress.other = localEditText
                                .getText().toString();
                    else
                        localAddress.other = " ";
                }
                ++i;
            }
        }
    }

    public static LinearLayout getAddressContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.addressContent;
    }

    // 收集主页
    private void collectWebsites() {
        // A fresh Websites object is created on each save; invalid entries add a message and leave
        // that field unset.
        Websites localWebsites = new Websites();
        this.userInfo.websites = localWebsites;
        if (this.homepageContent.getChildCount() > 0) {
            int i = 0;
            while (i < this.homepageContent.getChildCount()) {
                LinearLayout localLinearLayout = (LinearLayout) this.homepageContent
                        .getChildAt(i);
                Log.i("MyProfileEditActivity", "editItemLayout's tag is "
                        + ((Integer) localLinearLayout.getTag()).intValue());
                EditText localEditText = (EditText) localLinearLayout
                        .getChildAt(1);
                // Website codes are 123 home, 124 work, 129 blog and 125 other, matching
                // fillHomepages.
                if (((Integer) localLinearLayout.getTag()).intValue() == 123) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            localWebsites.family = localEditText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_home)
                                    + this.resources
                                            .getString(R.string.me_edit_url));
                        }
                    } else
                        localWebsites.family = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 124) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            localWebsites.work = localEditText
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
                        localWebsites.work = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 129) {
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            localWebsites.blog = localEditText
                                    .getText().toString()
                                    .trim();
                        else {
                            this.hasInputError = true;
                            this.errorMessages.add(this.resources
                                    .getString(R.string.me_edit_blog));
                        }
                    } else
                        localWebsites.blog = " ";
                } else if (((Integer) localLinearLayout.getTag()).intValue() == 125)
                    if ((localEditText.getText() != null)
                            && (!"".equals(localEditText.getText()
                                    .toString().trim()))) {
                        if (matchesPattern(localEditText.getText()
                                .toString(),
                                "[a-zA-Z0-9@?:#=&/\\.\\_\\s\\-]{0,30}"))
                            localWebsites.other = localEditText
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
                        localWebsites.other = " ";
                ++i;
            }
        }
    }

    public static LinearLayout getAddressWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.addressWhole;
    }

    /**
     * Builds the IM type chooser from all six supported types minus those already in the section.
     */
    private void showAccountChooser()
    {
        // Display labels for the IM chooser, in the same order as the codes in localList2 below
        // (QQ 106, MSN 107, Yahoo 108, Gtalk 109, SKYPE 128, other 110).
        List localList1 = new ArrayList();
        localList1.add("QQ");
        localList1.add("MSN");
        localList1.add("Yahoo");
        localList1.add("Gtalk");
        localList1.add("SKYPE");
        localList1.add(this.resources.getString(R.string.me_edit_other));
        List localList2 = new ArrayList();
        localList2.add(Integer.valueOf(106));
        localList2.add(Integer.valueOf(107));
        localList2.add(Integer.valueOf(108));
        localList2.add(Integer.valueOf(109));
        localList2.add(Integer.valueOf(128));
        localList2.add(Integer.valueOf(110));
        // Removes every IM type that already has a row, so the chooser never offers a type twice.
        // Labels and codes are removed in pairs, which keeps the two lists index-aligned: label k
        // always goes with code k, as they are passed together to showItemChooser.
        for (int i = 0; i < this.imContent.getChildCount(); ++i)
        {
            LinearLayout localLinearLayout = (LinearLayout)this.imContent.getChildAt(i);
            if (((Integer)localLinearLayout.getTag()).intValue() == 106)
            {
                localList1.remove("QQ");
                // This is List.remove(Object) on a boxed Integer, so it removes the value 106
                // wherever it sits. Passing a plain int would call remove(int index) instead and
                // take out the wrong element, or throw.
                localList2.remove(Integer.valueOf(106));
            }
            if (((Integer)localLinearLayout.getTag()).intValue() == 107)
            {
                localList1.remove("MSN");
                localList2.remove(Integer.valueOf(107));
            }
            if (((Integer)localLinearLayout.getTag()).intValue() == 108)
            {
                localList1.remove("Yahoo");
                localList2.remove(Integer.valueOf(108));
            }
            if (((Integer)localLinearLayout.getTag()).intValue() == 109)
            {
                localList1.remove("Gtalk");
                localList2.remove(Integer.valueOf(109));
            }
            if (((Integer)localLinearLayout.getTag()).intValue() == 128)
            {
                localList1.remove("SKYPE");
                localList2.remove(Integer.valueOf(128));
            }
            if (((Integer)localLinearLayout.getTag()).intValue() == 110)
            {
                // The "other" label is removed by its localized text, so this must be the same
                // resource string that was added above.
                localList1.remove(this.resources.getString(R.string.me_edit_other));
                localList2.remove(Integer.valueOf(110));
            }
        }
        // Both arrays are sized exactly to their lists, so toArray fills them in place and the
        // label and code arrays have the same length.
        String[] str1 = new String[localList1.size()];
        Integer[] arrayOfInteger1 = new Integer[localList2.size()];
        // The chooser only opens while the IM section holds at most six rows; above that, nothing
        // happens on the plus tap.
        if (this.imContent.getChildCount() <= 6)
        {
            showItemChooser((String[])localList1.toArray(str1), (Integer[])localList2.toArray(arrayOfInteger1), this.resources.getString(R.string.me_edit_accounts), this.imContent, this.imWhole);
            localList1.clear();
            localList2.clear();
        }
    }

    public static LinearLayout getHomepageContent(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.homepageContent;
    }

    /**
     * Validates name and nickname and copies gender, birthday, head picture URL and occupation
     * into userInfo. Errors are collected, not thrown, so every field is checked in one pass.
     */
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
        // Gender is taken from the field as last set by fillBasicInfo or setGender, with 1 as the
        // default.
        this.userInfo.gender = this.gender;
        // Dashes are stripped from the picked date, e.g. "1990-05-12" becomes "19900512". When no
        // date was picked, birthDate is null and userInfo.birthDate is left as it was.
        if (this.birthDate != null)
            this.userInfo.birthDate = this.birthDate.replace("-", "");
        // The head picture URL comes from the MyProfileViewBuilder singleton, not from a view on
        // this screen.
        this.userInfo.headPictureURL = MyProfileViewBuilder.getInstance().getHeadImageUrl();
        if ((this.occupationText.getText() != null) && (!"".equals(this.occupationText.getText().toString())))
        {
            Log.i("MyProfileEditActivity", "@@@@@@" + this.occupationText.getText().toString());
            // The placeholder prompt counts as no occupation, so it is sent as an empty string
            // rather than as the prompt's text.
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

    public static LinearLayout getHomepageWhole(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.homepageWhole;
    }

    public static boolean isBusy(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.busy;
    }

    /**
     * Runs only the basic-info step; each section has its own collect entry point below.
     */
    public static void validateAndCollect(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectBasicInfo();
    }

    public static void collectPhonesFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectPhones();
    }

    public static void collectEmailsFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectEmails();
    }

    public static void collectImsFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectIms();
    }

    public static void collectCompanyFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectCompany();
    }

    public static void collectSchoolsFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectSchools();
    }

    public static void collectAddressFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectAddress();
    }

    public static void collectWebsitesFor(MyProfileEditActivity paramMyProfileEditActivity) {
        paramMyProfileEditActivity.collectWebsites();
    }

    public static boolean isHasInputError(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.hasInputError;
    }

    public static List getErrorMessages(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.errorMessages;
    }

    public static UserInfo getUserInfo(MyProfileEditActivity paramMyProfileEditActivity) {
        return paramMyProfileEditActivity.userInfo;
    }
    
    /**
     * Adds a row showing an existing value. The row is attached to the content layout first, then
     * EditItemView binds it to both layouts and its type code.
     */
    public void addOneItem(LinearLayout paramLinearLayout1,
            String paramString1, String paramString2,
            LinearLayout paramLinearLayout2, int paramInt) {
        LinearLayout editItemLayout = (LinearLayout) this.inflater
                .inflate(R.layout.myprofile_edit_item, null);
        paramLinearLayout1.addView(editItemLayout, this.itemLayoutParams);
        EditItemView editItemView = new EditItemView(this, editItemLayout,
                paramLinearLayout1, paramLinearLayout2, paramInt, null);
        editItemView.setTitleAndContent(paramString1, paramString2);
    }

    // 添加或显示一条信息
    public void addOneItemByPlus(LinearLayout paramLinearLayout1,
            String paramString1, String paramString2,
            LinearLayout paramLinearLayout2, int paramInt) {
        LinearLayout localLinearLayout = (LinearLayout) this.inflater.inflate(
                R.layout.myprofile_edit_item, null);
        paramLinearLayout1.addView(localLinearLayout, this.itemLayoutParams);
        EditItemView editItemView = new EditItemView(this, localLinearLayout,
                paramLinearLayout1, paramLinearLayout2, paramInt, null);
        editItemView.setTitleAndHint(paramString1, paramString2);
    }

    /**
     * Handles the results of the occupation picker (9) and the two avatar sources (4 and 3).
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2,
            Intent paramIntent) {
        Bundle localBundle;
        switch (paramInt1) {
        // Request code 9 is GETCAREER; the chosen occupation arrives in the "career" extra. A null
        // or empty value keeps the current text.
        case 9:
            if (paramIntent != null) {
                String str = paramIntent.getStringExtra("career");
                if ((str != null) && (!"".equals(str))) {
                    Log.i("MyProfileEditActivity", "career is " + str);
                    // Clears the label before setting the new occupation.
                    this.occupationText.setText("");
                    this.occupationText.setText(str);
                }
            }
            break;
        // Request 4 returns the picture as a Bitmap in the "data" extra. It is saved on a separate
        // thread so the main thread is not blocked; a null bitmap saves nothing.
        case 4:
            if (paramIntent != null) {
                localBundle = paramIntent.getExtras();
                if (localBundle != null) {
                    this.avatarBitmap = ((Bitmap) localBundle
                            .getParcelable("data"));
                    if (this.avatarBitmap != null)
                        new Thread(new SaveAvatarTask(this)).start();
                }
            }
            break;
        // Request 3 reads the picture from MyProfileHeadUtil's image file. Nothing happens when
        // that file is null.
        case 3:
            if (MyProfileHeadUtil.getInstance().imageFile != null)
                new Thread(new LoadAvatarTask(this)).start();
            break;
        default:
            break;
        }
        // super is called for every request code, after the local handling.
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
    
    /**
     * Setup order matters: window feature, content view, shared helpers, views, listeners, load
     * thread, then hidden sections.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before any
        // content is set, so this call has to stay ahead of setContentView.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        setContentView(R.layout.myprofile_edit);
        this.resources = getResources();
        // getStringExtra returns null when the extra is absent, which replaces the empty default;
        // this value is passed to ImageLoadTask in initViews.
        this.senderTag = getIntent().getStringExtra("sendeditactivity");
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. The inflater and item layout
        // parameters must exist before any row is added, because the load task's results end up in
        // addOneItem.
        this.inflater = ((LayoutInflater) getSystemService("layout_inflater"));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, shared by every item row.
        this.itemLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // initViews must come after senderTag is read, and setListeners after initViews, since
        // both use the views it looks up.
        initViews();
        setListeners();
        // Loads the profile off the main thread; the results are applied through uiHandler and the
        // static accessors.
        this.loadThread = new Thread(new LoadUserInfoTask(this, null));
        // A named thread is easy to pick out in thread dumps and logs.
        this.loadThread.setName("Get personal info thread");
        this.loadThread.start();
        // Sections start INVISIBLE (4), so they keep their space but show nothing. The fill
        // methods switch a section to VISIBLE (0) only when it gets at least one non-empty value.
        this.phoneWhole.setVisibility(4);
        this.emailWhole.setVisibility(4);
        this.imWhole.setVisibility(4);
        this.organizationWhole.setVisibility(4);
        this.schoolWhole.setVisibility(4);
        this.addressWhole.setVisibility(4);
        this.homepageWhole.setVisibility(4);
        Log.i("MyProfileEditActivity", "onCreate...");
    }

    /**
     * Handles the two menu items added in onPrepareOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        boolean bool;
        switch (paramMenuItem.getItemId()) {
        // Id 0 opens privacy settings; id 1 only shows a prompt toast. Any other id returns false,
        // so default handling continues.
        case 0:
            startActivity(new Intent(this, PrivacySettingActivity.class));
            Log.i("MyProfileEditActivity", "menu PRIVACYSETTING");
            bool = true;
            break;
        case 1:
            Log.i("MyProfileEditActivity", "menu CARDSENDING");
            UiSettings.showToast(R.string.prompt_unrealized);
            
            bool = true;
            break;
        default:
            bool = false;
        }

        return bool;
    }

    /**
     * Adds the privacy-setting and card-sending items each time the menu opens.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu paramMenu) {
        // This runs each time the menu opens, so clearing first keeps the two items from piling
        // up. Item ids 0 and 1 are the ones handled in onOptionsItemSelected.
        paramMenu.clear();
        paramMenu.add(0, 0, 0, R.string.me_edit_privacy_set);
        paramMenu.add(0, 1, 0, R.string.me_edit_card_send);
        return super.onPrepareOptionsMenu(paramMenu);
    }

    /**
     * Only logs; the profile is loaded once in onCreate, not again on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("devtag", "onResume...");
    }
}
