package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

/**
 * One row of a conversation or call-log list: an SMS thread, an IM conversation, a draft, a call
 * or an alert. The icon is a drawable id that also tells the kind of row (getType). category 1 is
 * an SMS thread, 2 a draft, 8 the alert row. checked marks a row with an unsent draft
 * (isImportant).
 */
public class BaseMsgData {

    private String name;
    private String number;
    private String body;
    private String subject;
    private String tag;
    private String extra;
    private Object detail;
    private int category;
    private int count;
    private int icon;
    private int level;
    private long size;
    private long time;
    private boolean read;
    private boolean checked;
    private boolean visible = true;

    /** The name when there is one, else the number. */
    public String getAddressOrName() {
        return TextUtils.isEmpty(name) ? number : name;
    }

    /** The shown name: this row's own name, else the contact name for the number, else the number. */
    public String resolveName(SettingsStore store) {
        return resolveName(store, false);
    }

    public String resolveName(SettingsStore store, boolean refresh) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (store != null && !TextUtils.isEmpty(number)) {
            return store.getStringSafe(number, false);
        }
        return number;
    }

    /** The contact's picture for a phone number, or the default contact picture. */
    public Drawable getIcon(boolean refresh, String number) {
        return AppHelper.getContactStore().loadDrawable(null, number, 2);
    }

    /** The IM avatar for an address (JID or number), or the default picture. */
    public Drawable loadIconByIm(boolean refresh, String address) {
        return AppHelper.getContactStore().loadDrawable(address, null, 1);
    }

    /** Time of day for today's rows, else the date. */
    public CharSequence getFormattedTime(Context context) {
        if (DateUtils.isToday(time)) {
            return DateFormat.getTimeFormat(context).format(time);
        }
        return DateFormat.getDateFormat(context).format(time);
    }

    /** Date and time, e.g. "2012-05-03 14:05". */
    public CharSequence getDateText() {
        return DateFormat.format("yyyy-MM-dd kk:mm", time);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getDetail() {
        return detail;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    /** The icon drawable id, which tells the kind of row. */
    public int getType() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconRes(int icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The alert row's title is its name. */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDate(long date) {
        this.time = date;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isImportant() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
