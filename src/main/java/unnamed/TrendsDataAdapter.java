/*
 * Exposes the activity's trends data map as a KeyValueStore, so adapters can cache and look up
 * entries by string key without holding the activity.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class TrendsDataAdapter implements KeyValueStore {

    final MyProfileFunctionActivity activity;

    public TrendsDataAdapter(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object get(String Strkey) {
        return this.activity.mTrendsDataMap.get(Strkey);
    }

    @Override
    public void put(Object object, String Strkey) {
        // The interface passes the value first and the key second, and put swaps them into the
        // map's key, value order.
        this.activity.mTrendsDataMap.put(Strkey, object);

    }
}
