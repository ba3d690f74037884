package unnamed;

import android.content.Context;

public abstract class PreferenceStore {
    private Context context;
    private String name = "";

    public abstract void putInt(String key, int value);

    public abstract int getInt2(String key);


    /**
     * get the Context of PreferenceStore
     *
     * @return Context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * get the File Name of PreferenceStore
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * set the Context of PreferenceStore
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * set the File Name of PreferenceStore
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
}
