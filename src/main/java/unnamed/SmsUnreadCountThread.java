package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.dsm.DsmApp;

/**
 * Counts the unread SMS of one conversation (its thread id is the row's size) off the UI thread
 * and stores the count on the row.
 */
class SmsUnreadCountThread extends Thread {
    final MessageLogic logic;
    final BaseMsgData data;

    SmsUnreadCountThread(MessageLogic logic, BaseMsgData data) {
        this.logic = logic;
        this.data = data;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            cursor = DsmApp.getDbContext().getContentResolver().query(Uri.parse("content://sms/"),
                    new String[] { "_id" }, "thread_id=? and read=0",
                    new String[] { String.valueOf(data.getSize()) }, null);
            if (cursor != null) {
                data.setCount(cursor.getCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
