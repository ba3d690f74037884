/*
 * Confirms the date picked in a birthday dialog. A date that is not before today shows a toast.
 * Any other date is stored in the activity as a yyyyMMddHHmmss string and shown as year-month-day
 * text. Either way the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayConfirmListener implements View.OnClickListener {
    final MyProfileEditActivity activity;
    final DatePicker datePicker;
    final Dialog dialog;

    public BirthdayConfirmListener(MyProfileEditActivity myProfileEditActivity, DatePicker datePicker, Dialog dialog) {
        this.activity = myProfileEditActivity;
        this.datePicker = datePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing focus before reading the picker lets a value still being edited in one of its
        // fields be taken in.
        datePicker.clearFocus();
        Log.i("MyProfileEditActivity", datePicker.getChildCount() + "   " + datePicker.getChildAt(0).getClass());
        Log.i("MyProfileEditActivity", "datePicker.getYear() is " + datePicker.getYear());
        Log.i("MyProfileEditActivity", "datePicker.getMonth() is " + datePicker.getMonth());
        Log.i("MyProfileEditActivity", "datePicker.getDayOfMonth() is " + datePicker.getDayOfMonth());
        // The deprecated Date constructor takes years since 1900 and a zero-based month, which is
        // what getMonth returns. Picking 2001, month index 4, day 9 gives 9 May 2001 at local
        // midnight.
        Date birthday = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH of the current time.
        Integer year = Integer.valueOf(Calendar.getInstance().get(1));
        Integer month = Integer.valueOf(Calendar.getInstance().get(2));
        Integer day = Integer.valueOf(Calendar.getInstance().get(5));
        // Both dates use the same year offset, so only their order matters
        Date today = new Date(year.intValue(), month.intValue(), day.intValue());
        // Because the test is less-than-or-equal, a picked day equal to today is also rejected.
        if (today.getTime() <= new Date(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime()) {
            MyProfileEditActivity.showToast(activity, MyProfileEditActivity.getContext(activity).getString(R.string.me_input_birthday_illegal));
            dialog.dismiss();
        } else {
            // The time digits are always 000000, because birthday was built at midnight.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            MyProfileEditActivity.setBirthDate(activity, format.format(birthday));
            Log.i("MyProfileEditActivity", "birthdayLong is " + MyProfileEditActivity.getBirthDate(activity));
            // One is added to the zero-based month, and no zero padding is applied, so 9 May 2001
            // shows as 2001-5-9.
            String birthdayText = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
            Log.i("MyProfileEditActivity", "birthday is " + birthdayText);
            MyProfileEditActivity.getBirthdayText(activity).setText(birthdayText);
            dialog.dismiss();
        }
    }
}
