/*
 * Shows a read-only preview card of a profile that arrives as a MeInfoJson extra on the launching
 * intent. onCreate stores that object in info and looks up the views. It then fills a header with
 * the photo, name, nickname, a combined occupation and work-phone line, a work address and a grade
 * row. After that it appends labeled rows to detailLayout in a fixed order: basic details, phones,
 * emails, instant messaging, organizations, schools, addresses and web pages. Every row goes
 * through addOneItem, which needs inflater and itemParams to be set first, and dividers follow
 * only the first three groups.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.AppConfig;
import unnamed.ImageLoadTask;
import unnamed.PreviewItemHolder;

public class MyProfilePreviewActivity extends AppStoreActivity {

    /**
     * Profile being previewed; it is set once in onCreate before any fill method runs, and every
     * fill method dereferences it without a null check.
     */
    private MeInfoJson info;

    private LinearLayout wholeLayout;
    private TextView messageView;
    private ImageView photoView;
    private TextView nameView;
    private TextView nicknameView;
    private TextView mobileView;
    private TextView companyView;
    private LinearLayout detailLayout;
    private LinearLayout levelLayout;

    /**
     * Created in onCreate before the first row is added; addOneItem uses it for every row of
     * detailLayout.
     */
    private LayoutInflater inflater;
    /**
     * Full width and wrapped height, shared by all rows and dividers; rows are inflated without a
     * parent, so these parameters are the only ones they get.
     */
    private LinearLayout.LayoutParams itemParams;

    /**
     * Must run after setContentView, since each lookup searches the layout set there.
     */
    private void initViews() {
        wholeLayout = (LinearLayout) findViewById(R.id.me_preview_whole);
        messageView = (TextView) findViewById(R.id.me_preview_message);
        photoView = (ImageView) findViewById(R.id.me_preview_img);
        nameView = (TextView) findViewById(R.id.me_preview_name);
        nicknameView = (TextView) findViewById(R.id.me_preview_nickname);
        mobileView = (TextView) findViewById(R.id.me_preview_mobile);
        companyView = (TextView) findViewById(R.id.me_preview_company);
        detailLayout = (LinearLayout) findViewById(R.id.me_preview_detail);
        levelLayout = (LinearLayout) findViewById(R.id.mp_level);
    }

    private void fillHeader() {
        // The photo load is handed to ImageLoadTask with the shared photo option, and the header
        // image view is the target.
        new ImageLoadTask(info.getPhotoURL(), AppConfig.photoOption, photoView).run();
        messageView.setText(info.getNickname() + getString(R.string.me_edit_preview_card));
        nameView.setText(info.getName());
        nicknameView.setText("(" + info.getNickname() + ")");
        // The mobile line starts with the occupation, or empty if null, and appends every work
        // phone that is neither null nor empty with no separator, so occupation "Engineer" and
        // phones {"123", "", "456"} give "Engineer123456".
        String tmp = info.getMetier() == null ? "" : info.getMetier();
        if (info.getPhonenumwork() != null) {
            for (String s : info.getPhonenumwork()) {
                if (s != null && !"".equals(s)) {
                    Log.i("MyProfilePreviewActivity", s);
                    tmp += s;
                }
            }
        }
        mobileView.setText(tmp);
        // Reset so the company line gets null unless a work address qualifies; the loop keeps only
        // the last non-empty work address, so {"A", "B", ""} shows "B".
        tmp = null;
        if (info.getAddresswork() != null) {
            for (String s : info.getAddresswork()) {
                if (s != null && !"".equals(s)) {
                    Log.i("MyProfilePreviewActivity", s);
                    tmp = s;
                }
            }
        }
        companyView.setText(tmp);

        // information grade (num temporary set)
        String gradenum = "1";
        // Earlier grade icons are cleared first, then one icon is added per unit of gradenum, so
        // "1" yields a single icon.
        levelLayout.removeAllViews();
        for (int i = 0; i < Integer.parseInt(gradenum); i++) {
            ImageView gradeView = new ImageView(DsmApp.getContext());
            gradeView.setImageResource(R.drawable.grade);
            levelLayout.addView(gradeView);
        }
    }

    /**
     * Adds the basic rows in this order: birthday when present, nickname, name, gender, then
     * occupation when non-empty; the nickname and name rows are added even when those values are
     * null or empty.
     */
    private void fillDetails() {
        String nickname = info.getNickname();
        String name = info.getName();
        String gender = info.getGender();
        String birthday = info.getBirthday();
        String metier = info.getMetier();
        if (!TextUtils.isEmpty(birthday)) {
            // Only the text before the first space is kept, so "1990-05-01 00:00:00" becomes
            // "1990-05-01"; a birthday with no space adds no row at all.
            int index = birthday.indexOf(" ");
            if (-1 != index) {
                birthday = birthday.substring(0, index);
                addOneItem(detailLayout, getString(R.string.me_edit_birthday) + ":", birthday);
            }
        }
        addOneItem(detailLayout, getString(R.string.me_edit_nickname) + ":", nickname);
        addOneItem(detailLayout, getString(R.string.me_edit_name) + ":", name);
        // Gender is a string code: only "1" shows the male label, and every other value, including
        // null or empty, shows the female label.
        if ("1".equals(gender)) {
            addOneItem(detailLayout, getString(R.string.me_edit_gender) + ":", getString(R.string.me_edit_gender_man));
        } else {
            addOneItem(detailLayout, getString(R.string.me_edit_gender) + ":", getString(R.string.select_sex_female));
        }
        if (metier != null && !"".equals(metier)) {
            addOneItem(detailLayout, getString(R.string.me_edit_occupation) + ":", metier);
        }
    }

    /**
     * Adds one row per phone number in the order home, work, mobile, fax, other, each labeled by a
     * type word plus the phone-number word. Entries that are null, empty or exactly one space are
     * skipped, but a value of two spaces still gets a row. Unlike the header, which merges work
     * phones into one line, here each work phone is its own row.
     */
    private void addPhoneItems() {
        if (info.getPhonenumfamily() != null) {
            for (String s : info.getPhonenumfamily()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "family is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_home)
                        + getString(R.string.me_edit_phone_number) + ":", s);
                }
            }
        }
        if (info.getPhonenumwork() != null) {
            for (String s : info.getPhonenumwork()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "work is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_work)
                        + getString(R.string.me_edit_phone_number) + ":", s);
                }
            }
        }
        if (info.getMobile() != null) {
            for (String s : info.getMobile()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "mobile is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_mobile)
                        + getString(R.string.me_edit_phone_number) + ":", s);
                }
            }
        }
        if (info.getFax() != null) {
            for (String s : info.getFax()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "fax is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_fax)
                        + getString(R.string.me_edit_phone_number) + ":", s);
                }
            }
        }
        if (info.getPhonenumother() != null) {
            for (String s : info.getPhonenumother()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "other is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_phone_number) + ":", s);
                }
            }
        }
    }

    /**
     * Uses the same null, empty and single-space filter as the phone rows, but the order here is
     * work, home, other rather than home first.
     */
    private void addEmailItems() {
        if (info.getEmailwork() != null) {
            for (String s : info.getEmailwork()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "get emailwork is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_work)
                        + getString(R.string.me_edit_email) + ":", s);
                }
            }
        }
        if (info.getEmailfamily() != null) {
            for (String s : info.getEmailfamily()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "get emailfamily is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_home)
                        + getString(R.string.me_edit_email) + ":", s);
                }
            }
        }
        if (info.getEmailother() != null) {
            for (String s : info.getEmailother()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    Log.i("MyProfilePreviewActivity", "get emailother is " + s);
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_email) + ":", s);
                }
            }
        }
    }

    /**
     * Each instant-messaging field is a single string rather than a list, so each adds at most one
     * row; the fixed Latin labels are not taken from resources, except the other-IM label, which
     * is built from two string resources.
     */
    private void addImItems() {
        if (info.getQq() != null && !"".equals(info.getQq()) && !" ".equals(info.getQq())) {
            addOneItem(detailLayout, "QQ:", info.getQq());
        }
        if (info.getMsn() != null && !"".equals(info.getMsn()) && !" ".equals(info.getMsn())) {
            addOneItem(detailLayout, "MSN:", info.getMsn());
        }
        if (info.getGtalk() != null && !"".equals(info.getGtalk()) && !" ".equals(info.getGtalk())) {
            addOneItem(detailLayout, "GTALK:", info.getGtalk());
        }
        if (info.getIcq() != null && !"".equals(info.getIcq()) && !" ".equals(info.getIcq())) {
            addOneItem(detailLayout, "ICQ:", info.getIcq());
        }
        if (info.getYahoo() != null && !"".equals(info.getYahoo()) && !" ".equals(info.getYahoo())) {
            addOneItem(detailLayout, "YAHOO:", info.getYahoo());
        }
        if (info.getSkype() != null && !"".equals(info.getSkype()) && !" ".equals(info.getSkype())) {
            addOneItem(detailLayout, "SKYPE:", info.getSkype());
        }
        if (info.getOtherim() != null && !"".equals(info.getOtherim()) && !" ".equals(info.getOtherim())) {
            addOneItem(detailLayout, getString(R.string.me_edit_other)
                + getString(R.string.me_edit_im) + ":", info.getOtherim());
        }
    }

    /**
     * Adds one row per company entry and then one per other-organization entry, with the same
     * null, empty and single-space filter.
     */
    private void addCompanyItems() {

        if (info.getCompany() != null) {
            for (String s : info.getCompany()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_company)
                        + getString(R.string.me_edit_organization) + ":", s);
                }
            }
        }
        if (info.getOthercompany() != null) {
            for (String s : info.getOthercompany()) {
                if (s !=  null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_organization) + ":", s);
                }
            }
        }
    }

    /**
     * Rows follow the order university, senior high, high, primary, other school; the senior high
     * list is read directly from the field instead of through a getter.
     */
    private void addSchoolItems() {
        if (info.getUniversity() != null) {
            for (String s : info.getUniversity()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_university) + ":", s);
                }
            }
        }
        if (info.seniorHigh != null) {
            for (String s : info.seniorHigh) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_seniorschool) + ":", s);
                }
            }
        }
        if (info.getHigh() != null) {
            for (String s : info.getHigh()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_highschool) + ":", s);
                }
            }
        }
        if (info.getPrimary() != null) {
            for (String s : info.getPrimary()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_primaryschool) + ":", s);
                }
            }
        }
        if (info.getSchoolother() != null) {
            for (String s : info.getSchoolother()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_school) + ":", s);
                }
            }
        }
    }

    /**
     * Every qualifying work address becomes its own row here, even though the header shows only
     * the last one.
     */
    private void addAddressItems() {
        if (info.getAddresswork() != null) {
            for (String s : info.getAddresswork()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_work)
                        + getString(R.string.me_edit_address) + ":", s);
                }
            }
        }
        if (info.getAddressfamily() != null) {
            for (String s : info.getAddressfamily()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_home)
                        + getString(R.string.me_edit_address) + ":", s);
                }
            }
        }
        if (info.getAddressother() != null) {
            for (String s : info.getAddressother()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_address) + ":", s);
                }
            }
        }
    }

    /**
     * Blog entries come first, then home, work and other home pages.
     */
    private void addHomepageItems() {
        if (info.getBlog() != null) {
             for (String s : info.getBlog()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_blog) + ":", s);
                }
            }
        }
        if (info.getHomepagefamily() != null) {
            for (String s : info.getHomepagefamily()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_home)
                        + getString(R.string.me_edit_homepage) + ":", s);
                }
            }
        }
        if (info.getHomepagework() != null) {
            for (String s : info.getHomepagework()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_work)
                        + getString(R.string.me_edit_homepage) + ":", s);
                }
            }
        }
        if (info.getHomepageother() != null) {
            for (String s : info.getHomepageother()) {
                if (s != null && !"".equals(s) && !" ".equals(s)) {
                    addOneItem(detailLayout, getString(R.string.me_edit_other)
                        + getString(R.string.me_edit_homepage) + ":", s);
                }
            }
        }
    }

    /**
     * Appends a separator to detailLayout; FIT_XY stretches the drawable to the full width from
     * itemParams, whatever the image's own size.
     */
    public void addDivider() {
        ImageView view = new ImageView(DsmApp.getContext());
        view.setImageResource(R.drawable.topic_list_divider);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        detailLayout.addView(view, itemParams);
    }

    /**
     * Inflates a fresh row on each call with no parent, so the row's own root layout attributes
     * are not applied; it is attached with itemParams instead, and PreviewItemHolder then binds
     * the title and value.
     */
    public void addOneItem(LinearLayout rootLayout, String title, String value) {
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.myprofile_preview_item, null);
        rootLayout.addView(itemLayout, itemParams);
        PreviewItemHolder holder = new PreviewItemHolder(this, itemLayout);
        holder.bind(title, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_preview);
        // The inflater and row parameters are created before any fill call, because addOneItem and
        // addDivider use them.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The launching intent must carry extras with a MeInfoJson under "preview_tag"; with no
        // extras getExtras returns null and this line throws, and a value of another type fails
        // the cast.
        info = (MeInfoJson) getIntent().getExtras().get("preview_tag");
        // The views must be looked up before filling; the call order below fixes the on-screen
        // order of the detail groups, with dividers only after the basic details, phones and
        // emails.
        initViews();
        fillHeader();
        fillDetails();
        addDivider();
        addPhoneItems();
        addDivider();
        addEmailItems();
        addDivider();
        addImItems();
        addCompanyItems();
        addSchoolItems();
        addAddressItems();
        addHomepageItems();
    }
}
