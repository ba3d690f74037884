/*
 * Stores and reads personal signature strings in the table_dsm_sign table through
 * AppMarketDatabase. One static lock keeps reads and writes from running at the same time, across
 * all instances. Each call closes the database helper in its finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性签名的数据库的操作。
 */
public class SignDBHelper {

  private AppMarketDatabase dbHelper;
  /**
   * Static, so every SignDBHelper instance shares this one lock.
   */
  private static Object lock = new Object();

  public SignDBHelper(Context context) {
    dbHelper = new AppMarketDatabase(context);
  }

  /**
   * 获取最近的个性签名，最多10条
   * @return 个性签名列表
   */
  public List getAllSigns() {
    List result = new ArrayList();
    synchronized (lock) {
      Cursor cursor = null;
      try {
        // Newest first by _id, at most 10 rows: with 15 saved signs, the 10 with the highest ids
        // come back.
        cursor = dbHelper.queryRows("table_dsm_sign", null, null, null, " _id desc limit 0,10");
        if (cursor == null) {
          // Returning here still runs the finally block, so the helper is closed.
          return result;
        }
        while (cursor.moveToNext()) {
          String sign = cursor.getString(cursor.getColumnIndexOrThrow("sign"));
          result.add(sign);
        }
      } catch (Exception e) {
        Log.e("SignDBHelper", e.getMessage());
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        dbHelper.close();
      }
    }
    return result;
  }

  /**
   * 保存新的个性签名
   * @param signature 个性签名
   */
  public void saveSign(String signature) {
    // Null or empty signatures are not stored.
    if (TextUtils.isEmpty(signature)) {
      return;
    }
    synchronized (lock) {
      try {
        ContentValues values = new ContentValues();
        values.put("sign", signature);
        dbHelper.insertRow("table_dsm_sign", values);
      } catch (Exception e) {
        Log.e("SignDBHelper", e.getMessage());
      } finally {
        dbHelper.close();
      }
    }
  }
}
