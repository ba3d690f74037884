/*
 * Fills a friend-details layout from a FriendProfile. showProfile clears nine section tables down
 * to their header child and adds one row per non-empty field or list item. It then styles the
 * first and last rows, hides sections that got no rows, and puts the container back inside the
 * scroll view. Rows come from addRow, which inflates the friend_details_item layout and adds a
 * label and a value TextView. The builder is a lazily created process-wide singleton that holds
 * the application context and an inflater, so nothing per-screen survives between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.util.Iterator;
import java.util.List;

public class FriendProfileViewBuilder {

    /**
     * Created on the first getInstance call; the synchronized getter ensures concurrent first
     * calls still share one instance.
     */
    private static FriendProfileViewBuilder instance;
    private LayoutInflater inflater;
    private Context context;

    protected FriendProfileViewBuilder() {
        // Both fields are set once here and reused for every row this instance builds, whichever
        // screen asks.
        this.context = DsmApp.getContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    public static synchronized FriendProfileViewBuilder getInstance() {
        if (instance == null) {
            instance = new FriendProfileViewBuilder();
        }
        return instance;
    }

    /**
     * Appends a row only when table is non-null and value is non-empty, so a null or empty value
     * adds nothing. This is what later lets updateVisibility hide a section. The value is
     * single-line and ellipsized at the end. The label, when non-null, goes before it without
     * truncation. Both use the table_title color at 16sp.
     */
    private void addRow(LinearLayout table, String label, String value) {
        if (table != null && !TextUtils.isEmpty(value)) {
            // Inflating with a null parent drops the item root's layout_ attributes, so the row
            // gets the table's default layout params when added.
            ViewGroup row = (ViewGroup) this.inflater.inflate(R.layout.friend_details_item, (ViewGroup) null);
            LinearLayout content = (LinearLayout) row.findViewById(R.id.table_content);
            TextView valueView = new TextView(this.context);
            valueView.setText(value);
            valueView.setTextColor(this.context.getResources().getColor(R.color.table_title));
            valueView.setSingleLine(true);
            valueView.setEllipsize(TruncateAt.END);
            valueView.setTextSize(16.0F);
            valueView.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (label != null) {
                TextView labelView = new TextView(this.context);
                labelView.setText(label);
                labelView.setTextColor(this.context.getResources().getColor(R.color.table_title));
                labelView.setTextSize(16.0F);
                content.addView(labelView, params);
            }

            content.addView(valueView, params);
            table.addView(row);
        }
    }

    /**
     * Adds one row per FriendProfileItem, labelled with its item type plus a colon, so type "Home"
     * gives "Home:". An empty type gives an unlabelled row. A null list or table returns before
     * styling. Elements must be FriendProfileItem or the cast throws.
     */
    private void addItems(List items, LinearLayout table) {
        if (items == null || table == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            FriendProfileItem item = (FriendProfileItem) iterator.next();
            String itemType = item.getItemType();
            if (TextUtils.isEmpty(itemType)) {
                itemType = null;
            } else {
                itemType = itemType + ":";
            }
            this.addRow(table, itemType, item.getItem());
        }
        this.updateTableStyles(table);
    }

    /**
     * Child 0 is the section header, so a table with at most that one child is hidden. For
     * example, 3 children means two rows, and the table is shown.
     */
    private void updateVisibility(LinearLayout table) {
        if (table != null) {
            if (table.getChildCount() <= 1) {
                table.setVisibility(View.GONE);
            } else {
                table.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same labelling and styling as addItems, but each value first passes through
     * PhoneNumbers.normalizePhoneNumber and then stripCountryCode before display. showProfile uses
     * it for the phone list.
     */
    private void addDecodedItems(List items, LinearLayout table) {
        if (items == null || table == null) {
            return;
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            FriendProfileItem item = (FriendProfileItem) iterator.next();
            String itemType = item.getItemType();
            if (TextUtils.isEmpty(itemType)) {
                itemType = null;
            } else {
                itemType = itemType + ":";
            }
            this.addRow(table, itemType, PhoneNumbers.stripCountryCode(PhoneNumbers.normalizePhoneNumber(item.getItem())));
        }
        this.updateTableStyles(table);
    }

    /**
     * Sets row backgrounds by position and expects a non-null table whose rows contain the
     * friend_table_left, friend_table_right and table_content ids. A header-only table (count 1)
     * is left as is. A single row (count 2) gets the left3/right3 ends and the content line. With
     * two or more rows, the first row gets table_left/table_right and the last gets left2/right2
     * plus the content line, while middle rows keep the item layout's own backgrounds.
     */
    public void updateTableStyles(LinearLayout table) {
        int childCount = table.getChildCount();
        View child;
        if (childCount == 0) {
            return;
        }
        // the first child is the table header, rows start at index 1
        if (childCount == 2) {
            child = table.getChildAt(1);
            if (child != null) {
                child.findViewById(R.id.friend_table_left).setBackgroundResource(R.drawable.table_left3_50);
                child.findViewById(R.id.friend_table_right).setBackgroundResource(R.drawable.table_right3_50);
                child.findViewById(R.id.table_content).setBackgroundResource(R.drawable.table_line_50);
            }
        } else if (childCount > 2) {
            child = table.getChildAt(1);
            if (child != null) {
                child.findViewById(R.id.friend_table_left).setBackgroundResource(R.drawable.table_left_50);
                child.findViewById(R.id.friend_table_right).setBackgroundResource(R.drawable.table_right_50);
            }

            child = table.getChildAt(childCount - 1);
            if (child != null) {
                child.findViewById(R.id.friend_table_left).setBackgroundResource(R.drawable.table_left2_50);
                child.findViewById(R.id.friend_table_right).setBackgroundResource(R.drawable.table_right2_50);
                child.findViewById(R.id.table_content).setBackgroundResource(R.drawable.table_line_50);
            }

        }

    }

    /**
     * removeViews(1, count - 1) keeps the header at index 0, so every one of the nine tables must
     * already hold at least that header. The scroll view is emptied first and the container is
     * added back last, because a ScrollView accepts only one child. This lets repeated calls
     * replace earlier rows instead of stacking them.
     */
    public void showProfile(ScrollView scrollView, LinearLayout container, FriendProfile profile) {
        scrollView.removeAllViews();
        LinearLayout profileTable = (LinearLayout) container.findViewById(R.id.friend_details_profile);
        profileTable.removeViews(1, profileTable.getChildCount() - 1);
        LinearLayout phoneTable = (LinearLayout) container.findViewById(R.id.friend_details_phone_number);
        phoneTable.removeViews(1, phoneTable.getChildCount() - 1);
        LinearLayout emailTable = (LinearLayout) container.findViewById(R.id.friend_details_emails);
        emailTable.removeViews(1, emailTable.getChildCount() - 1);
        LinearLayout imTable = (LinearLayout) container.findViewById(R.id.friend_details_im);
        imTable.removeViews(1, imTable.getChildCount() - 1);
        LinearLayout addressTable = (LinearLayout) container.findViewById(R.id.friend_details_address);
        addressTable.removeViews(1, addressTable.getChildCount() - 1);
        LinearLayout websiteTable = (LinearLayout) container.findViewById(R.id.friend_details_website);
        websiteTable.removeViews(1, websiteTable.getChildCount() - 1);
        LinearLayout companyTable = (LinearLayout) container.findViewById(R.id.friend_details_company);
        companyTable.removeViews(1, companyTable.getChildCount() - 1);
        LinearLayout notesTable = (LinearLayout) container.findViewById(R.id.friend_details_notes);
        notesTable.removeViews(1, notesTable.getChildCount() - 1);
        LinearLayout schoolTable = (LinearLayout) container.findViewById(R.id.friend_details_schoole);
        schoolTable.removeViews(1, schoolTable.getChildCount() - 1);
        this.addRow(profileTable, this.context.getResources().getString(R.string.friend_name), profile.getName());
        this.addRow(profileTable, this.context.getResources().getString(R.string.details_nickname), profile.getNickname());
        this.addRow(profileTable, this.context.getResources().getString(R.string.details_occupation), profile.getOccupation());
        // A numeric value of 1 shows sex_man and any other number shows sex_men; for example, " 2
        // " trims to 2 and shows sex_men. A non-numeric value is logged and shown trimmed, as
        // given.
        if (!TextUtils.isEmpty(profile.getSex())) {
            String sex;
            try {
                sex = Integer.parseInt(profile.getSex().trim()) == 1 ? this.context.getString(R.string.sex_man) : this.context.getString(R.string.sex_men);
            } catch (NumberFormatException e) {
                sex = profile.getSex().trim();
                Log.e("FriendsDetailsControl", "dsm friend sex parseInt exception:" + sex + "\n" + e.getMessage());
            }

            this.addRow(profileTable, this.context.getResources().getString(R.string.friend_sex), sex);
        }
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            String birthday = profile.getBirthday();
            String shownBirthday = birthday;
            // Values longer than ten characters are cut to their first ten, so a 19-character
            // value shows only its leading 10. Shorter values pass unchanged.
            if (birthday.length() > 10) {
                shownBirthday = birthday.substring(0, 10);
            }

            this.addRow(profileTable, this.context.getResources().getString(R.string.details_birthday), shownBirthday);
        }

        // These profile rows were added directly through addRow, so styling is applied here; the
        // list sections get it inside addItems.
        this.updateTableStyles(profileTable);
        this.addDecodedItems(profile.getPhoneList(), phoneTable);
        this.addItems(profile.getEmailList(), emailTable);
        this.addItems(profile.getImAccountList(), imTable);
        // Addresses use the same label rule as addItems. Styling happens only for a non-null list,
        // matching addItems' early return.
        List addressList = profile.getAddressList();
        if (addressList != null) {
            Iterator iterator = addressList.iterator();
            while (iterator.hasNext()) {
                FriendProfileItem item = (FriendProfileItem) iterator.next();
                String itemType = item.getItemType();
                if (TextUtils.isEmpty(itemType)) {
                    itemType = null;
                } else {
                    itemType = itemType + ":";
                }
                this.addRow(addressTable, itemType, item.getItem());
            }

            this.updateTableStyles(addressTable);
        }

        this.addItems(profile.getCompanyList(), companyTable);
        this.addItems(profile.getUrlList(), websiteTable);
        this.addItems(profile.getNoteList(), notesTable);
        this.addItems(profile.getSchoolList(), schoolTable);
        // Visibility is set only after every section is filled. A section whose list was null,
        // empty or held only empty values keeps just its header and is hidden.
        this.updateVisibility(profileTable);
        this.updateVisibility(phoneTable);
        this.updateVisibility(emailTable);
        this.updateVisibility(imTable);
        this.updateVisibility(schoolTable);
        this.updateVisibility(addressTable);
        this.updateVisibility(websiteTable);
        this.updateVisibility(companyTable);
        this.updateVisibility(notesTable);
        scrollView.addView(container);
    }
}
