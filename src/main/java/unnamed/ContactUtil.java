/*
 * Lazily creates one process-wide friend data source, chosen by platform level, and lists the raw
 * contact IDs held by the contacts provider.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public class ContactUtil {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FriendDataSource instance;

    private ContactUtil() {
    }

    public static FriendDataSource getInstance(Context context) {

        if (instance == null) {
            synchronized (ContactUtil.class) {
                if (instance == null) {
                    // Build.VERSION.SDK is a string, and its parsed value picks ContactSource
                    // below level 5 and AndroidContactRepository otherwise. The first caller fixes
                    // the choice, and only its application context is kept.
                    int sdkInt = Integer.valueOf(Build.VERSION.SDK).intValue();
                    if (sdkInt < 5) {
                        instance = new ContactSource(context
                                .getApplicationContext());
                    } else {
                        instance = new AndroidContactRepository(context
                                .getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }
    
    public static ArrayList getContactIds(Context context)
    {
        Cursor raw_cursor = context.getContentResolver().query(Uri.parse("content://com.android.contacts/raw_contacts"), new String[]{"_id"}, null, null, null);
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // list; each element is a Long read from column 0 (_id).
        ArrayList list=null;
        if(raw_cursor.moveToFirst())
        {
            list=new ArrayList();
            do{
                list.add(raw_cursor.getLong(0));
            }while(raw_cursor.moveToNext());
        }
        raw_cursor.close();
        return list;
    }
}
