/*
 * Keeps friend items in memory keyed by uid and, as each one is added, records a display name and
 * phone number for that uid on the current user through AppHelper. The synchronized methods share
 * one map and return fresh LinkedList copies, so callers can iterate without holding the lock.
 * isCached asks the current user rather than the map.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FriendsCache
{

    public FriendsCache()
    {
        items = new HashMap();
    }

    synchronized List getUids()
    {
        return new LinkedList(items.keySet());
    }

    synchronized void addItem(SNSFriendsItem fItem)
    {
        String uid = fItem.uid;
        // Items with a null or empty uid are dropped entirely: they are neither stored nor given a
        // name.
        if(!TextUtils.isEmpty(uid))
        {
            items.put(uid, fItem);
            // display name falls back: name, nickname, phone number, uid
            String name;
            String volume;
            if(TextUtils.isEmpty(fItem.name))
                name = fItem.nickname;
            else
                name = fItem.name;
            if(TextUtils.isEmpty(name))
                volume = fItem.phoneNum;
            else
                volume = name;
            // Example: name, nickname and phoneNum all empty with uid "42" gives the display name
            // "42".
            if(TextUtils.isEmpty(volume))
                volume = fItem.uid;
            AppHelper.getCurrentUser().setName(uid, volume);
            if(!TextUtils.isEmpty(fItem.phoneNum))
                AppHelper.getCurrentUser().setPhone(uid, fItem.phoneNum);
        }
    }

    boolean isCached(String uid)
    {
        return AppHelper.getCurrentUser().containsUid(uid);
    }

    synchronized List getItems()
    {
        return new LinkedList(items.values());
    }

    synchronized void clear()
    {
        items.clear();
    }

    private Map items;
}
