/*
 * Content observer that forwards each change to the session cache as notifyChange(2), but only
 * while ContactSyncTask.syncing is false.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public class FriendsChangeObserver extends ContentObserver
{
    public FriendsChangeObserver(Handler handler)
    {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange)
    {
        Log.e("jsmith", "on change... test");
        if(!ContactSyncTask.syncing)
            AppHelper.getSessionCache().notifyChange(2);
    }
}
