/*
 * Stores and reads int values in a private SharedPreferences file named after the store, writing
 * each value synchronously with commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferenceStore extends PreferenceStore {

    private final static String TAG = SharedPreferenceStore.class.getSimpleName();

    public SharedPreferenceStore(String name, Context context) {
        setName(name);
        setContext(context);
        // The name and context are assigned before the null check, but a null context still makes
        // construction fail.
        if (context == null) {
            throw new NullPointerException("The context can not be null, please check here");
        }
    }

    private SharedPreferences.Editor openEditor() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE).edit();
        return editor;
    }

    @Override
    public int getInt2(String key) {
        // A null or blank key returns 0, the same as a missing key, so callers cannot tell the two
        // cases apart.
        if (key == null || "".equals(key.trim())) {
            String msg = "in method getIntValue , the key is null";
            Log.e(TAG, msg);
            return 0;
        } else {
            SharedPreferences sp = getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
            int value = sp.getInt(key, 0);
            return value;
        }
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = openEditor();
        editor.putInt(key, value);
        editor.commit();
    }

}
