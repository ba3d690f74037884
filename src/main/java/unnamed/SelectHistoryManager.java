/*
 * Stores and reads the user's recent search criteria in table_select_history through
 * AppMarketDatabase, scoped by AppConfig.userId. getInstance lazily creates one shared manager.
 * Each public method creates dbHelper from DsmApp.getContext() on first use, does its query or
 * write inside the static lock, and then closes the database. saveHistory first calls hasHistory
 * to choose between refreshing querytime on a matching row and inserting a new one. queryHistory
 * returns the newest rows as SelectHistoryItem objects.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.ArrayList;
import java.util.List;

public final class SelectHistoryManager {
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    static private SelectHistoryManager sSelectRecMgr = null;
    /**
     * Kept across calls. closeDb only closes its database and leaves the helper object for reuse.
     */
    private AppMarketDatabase dbHelper;
    /**
     * Shared monitor around every query, update and insert, so these database steps run one at a
     * time.
     */
    static private Object lock = new Object();

    private SelectHistoryManager() {
    }

    public static SelectHistoryManager getInstance() {
        if (null == sSelectRecMgr) {
            sSelectRecMgr = new SelectHistoryManager();
        }
        return sSelectRecMgr;
    }

    private void closeDb() {
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    /**
     * 是否存在
     */
    private boolean hasHistory(String name, String company, String sex, String age,
            String career, String city) {
        if (dbHelper == null) {
            dbHelper = new AppMarketDatabase(DsmApp.getContext());
        }
        synchronized (lock) {
            // Column names in regex line up by index with the values in selectionArgs, and uid
            // limits the match to the current user. A row counts as existing when the cursor holds
            // at least one row.
            String regex[] = {
                    "name", "company", "sex", "age", "career", "city", "uid"
            };
            String selectionArgs[] = {
                    name, company, sex, age, career, city, AppConfig.userId
            };
            Cursor cursor = dbHelper.queryRows("table_select_history", regex,
                    selectionArgs, null, null);
            boolean exists = false;
            if (cursor != null && cursor.getCount() > 0) {
                Log.i("Select", "cursor count: " + cursor.getCount());
                exists = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed after every check, so no connection stays open between calls.
            closeDb();
            return exists;
        }
    }

    /**
     * Returns at most numOfRecd records for the current user. It returns an empty list when the
     * cursor is null or has no rows.
     */
    public List queryHistory(final int numOfRecd) {
        List records = new ArrayList();

        if (dbHelper == null) {
            dbHelper = new AppMarketDatabase(DsmApp.getContext());
        }

        synchronized (lock) {
            String regex[] = {
                "uid"
            };
            String args[] = {
                AppConfig.userId
            };
            // For numOfRecd 10, this builds "querytime desc  limit 10", which is passed as the
            // last queryRows argument.
            String limit = "querytime desc  limit " + numOfRecd;
            Cursor cursor = dbHelper.queryRows("table_select_history", regex, args,
                    null, limit);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SelectHistoryItem item = new SelectHistoryItem();
                    // Columns are looked up by name, so their order in the table does not matter.
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String company = cursor.getString(cursor.getColumnIndex("company"));
                    String sex = cursor.getString(cursor.getColumnIndex("sex"));
                    String age = cursor.getString(cursor.getColumnIndex("age"));
                    String career = cursor.getString(cursor.getColumnIndex("career"));
                    String city = cursor.getString(cursor.getColumnIndex("city"));

                    item.name = name;
                    item.company = company;
                    item.sex = sex;
                    item.age = age;
                    item.career = career;
                    item.city = city;
                    records.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            closeDb();

            return records;
        }
    }

    /**
     * Every argument must be non-null, because equals is called on each. A call where all six are
     * empty strings does nothing; one with only city set, such as "Paris", is still saved.
     */
    public void saveHistory(String name, String company, String sex, String age, String career,
            String city) {
        if (dbHelper == null) {
            dbHelper = new AppMarketDatabase(DsmApp.getContext());
        }

        if (!(name.equals("") && company.equals("") && sex.equals("") && age.equals("")
                && career.equals("") && city.equals(""))) {
            // Called outside the lock, because hasHistory takes the same lock itself.
            boolean isExisted = hasHistory(name, company, sex, age, career, city);
            // Milliseconds since the epoch, stored as text; queryHistory orders rows by this
            // column.
            String queryTime = String.valueOf(System.currentTimeMillis());

            synchronized (lock) {
                // A matching row only gets its querytime refreshed, so a repeated search keeps one
                // row with a newer time instead of adding a duplicate.
                if (isExisted) {
                    ContentValues values = new ContentValues();
                    values.put("querytime", queryTime);
                    Log.i("Select", "Update time to " + queryTime + " for word: " + name + company
                            + sex + age + career + city);
                    String regex[] = {
                            "name", "company", "sex", "age", "career", "city", "uid"
                    };
                    String selectionArgs[] = {
                            name, company, sex, age, career, city, AppConfig.userId
                    };
                    int updateres = dbHelper.updateRows("table_select_history", values,
                            regex, selectionArgs);
                    Log.i("Select", "update result is " + updateres);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("company", company);
                    values.put("sex", sex);
                    values.put("age", age);
                    values.put("career", career);
                    values.put("city", city);
                    values.put("querytime", queryTime);
                    values.put("uid", AppConfig.userId);
                    dbHelper.insertRow("table_select_history",
                            values);
                }
                closeDb();
            }

        }
    }
}
