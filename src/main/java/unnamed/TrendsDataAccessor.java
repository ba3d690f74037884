/*
 * Exposes the activity's mTrendsDataMap through the KeyValueStore interface, so reads and writes
 * go straight to that map.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

public class TrendsDataAccessor implements KeyValueStore {
    final FriendsOperateActivity activity;

    public TrendsDataAccessor(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object get(String key) {
        return activity.mTrendsDataMap.get(key);
    }

    @Override
    public void put(Object valueObj, String valueKey) {
        activity.mTrendsDataMap.put(valueKey, valueObj);
    }
}
