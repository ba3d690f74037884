/*
 * Keeps the blacklist consistent across the local table, a static in-memory list of matchable
 * numbers and the server. A change goes to BlacklistDbHelper first, the cache is then rebuilt from
 * loadCachedNumbers, and finally the change is sent out. Removals go as a BlockUserTask and saves
 * go on a BlacklistSyncThread. isBlacklisted answers from the cache alone and reloads it from the
 * database when the cache is empty but not marked empty. Phone numbers are normalized on every
 * write and lookup so that stored and queried forms match.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistManager
{
    /**
     * Normalized numbers of the current user, shared by all callers and replaced in full on each
     * rebuild.
     */
    private static List cache = new ArrayList();
    /**
     * True once a rebuild finds no rows. While it is set, isBlacklisted returns false without
     * reading the database, until a non-empty rebuild clears it.
     */
    private static boolean cacheEmpty = false;
    /**
     * Handle of the latest server update task, kept so that a newer update can cancel it.
     */
    private static TaskHandle pendingRequest;

    /**
     * Deletes the matching row, rebuilds the cache and sends the removal to the server. Returns
     * the number of rows deleted, or 0 for null input.
     */
    public static int removeFromBlacklist(String dsmOrNumber, Context context)
    {
        int count = 0;
        if ((dsmOrNumber == null) || (context == null)) {
            return 0;
        }
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        // Phone numbers are stored normalized, so the delete must use the same form; other
        // identifiers are matched as given.
        if (MessageUtil.isPhoneNumber(dsmOrNumber))
        {
            dsmOrNumber = PhoneNumbers.normalizePhoneNumber(dsmOrNumber);
        }
        count = helper.deleteByNumber(dsmOrNumber);

        // The cache is rebuilt after the delete so lookups stop matching the removed number at
        // once.
        updateCache(helper.loadCachedNumbers());

        submitBlacklistUpdate(dsmOrNumber, null);
        if (helper != null)
            helper.close();
        return count;
    }

    /**
     * Returns the current user's entries wrapped in a holder, or null when context is null.
     */
    public static BlacklistHolder loadBlacklist(Context context)
    {
        if (context == null) {
            return null;
        }
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        List users = helper.queryAll();
        BlacklistHolder holder = new BlacklistHolder();
        holder.setItems(users);
        if (helper != null) {
            helper.close();
        }
        return holder;
    }

    /**
     * The message is the name followed by a localized string, built with the application's
     * resource context.
     */
    public static void showRemovedToast(String dsmOrName) {
        Context ctx = DsmApp.getResourceContext();
        Toast.makeText(ctx, dsmOrName + ctx.getResources().getString(R.string.toast_blacklist), Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when both arguments are empty. Otherwise it asks TaskManager to cancel the
     * previous task and starts a BlockUserTask for the number and the list.
     */
    public static void submitBlacklistUpdate(String dsmOrNumber, List<String> dsmOrNumberList) {
        if ((dsmOrNumber == null) && ((dsmOrNumberList == null) || (dsmOrNumberList.isEmpty()))) {
            return;
        }

        if (pendingRequest != null) {
            TaskManager.cancelHandle(pendingRequest);
        }

        BlockUserTask task = new BlockUserTask( dsmOrNumber , dsmOrNumberList);
        pendingRequest = TaskManager.getInstance().runTaskB(task);
    }

    /**
     * With null or empty input, the cache is left empty and cacheEmpty is set to true. Otherwise
     * the cache holds exactly datas and cacheEmpty is false.
     */
    private static void updateCache(List datas) {
        MessageUtil.enabled = true;
        cache.clear();
        if (datas == null)
        {
            cacheEmpty = true;
            return;
        }
        if (datas.isEmpty())
        {
            cacheEmpty = true;
            return;
        }
        if (datas.isEmpty()) {
            return;
        }
        cacheEmpty = false;
        cache.addAll(datas);
    }

    public static void saveBlacklist(List items, Context context)
    {
        saveBlacklistWithSync(items, context, 1);
    }

    /**
     * callback 1 marks a user save: after writing, the cache is rebuilt and the list is uploaded
     * on a new thread. callback 0 marks the server refresh, which has already filled the cache and
     * needs no upload.
     */
    private static void saveBlacklistWithSync(List<BlacklistEntry> itemList, Context context, int callback)
    {
        if ((context == null) || (itemList == null) || (itemList.isEmpty())) {
            return;
        }
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        writeEntries(itemList, helper, callback);
        if (callback == 1) {
            List numbers = helper.loadCachedNumbers();
            updateCache(numbers);

            Thread syncThread = new BlacklistSyncThread(itemList);
            syncThread.start();
        }

        if (helper != null)
            helper.close();
    }

    /**
     * Turns entries into rows. Entries without an old number are skipped completely, so they are
     * neither stored nor reported to the adapter.
     */
    private static void writeEntries(List<BlacklistEntry> entries, BlacklistDbHelper helper, int callbackFlag) {
        List<ContentValues> valuesList = new ArrayList();
        for (BlacklistEntry entry : entries)
        {
            if (!TextUtils.isEmpty(entry.getOldNumber()))
            {
                String oldNumber = entry.getOldNumber();
                String name = entry.getName();
                // An empty name falls back to the number; for example, name "" with old number
                // "123" stores name "123".
                name = TextUtils.isEmpty(name) ? oldNumber : name;

                ContentValues values = new ContentValues();
                values.put("user", AppConfig.currentUser);
                values.put("name", name);
                values.put("old_number", oldNumber);
                // Only phone numbers are normalized for the number column; other identifiers are
                // copied as entered, which matches what isBlacklisted looks up.
                if (MessageUtil.isPhoneNumber(oldNumber)) {
                    values.put("number", PhoneNumbers.normalizePhoneNumber(oldNumber));
                }
                else {
                    values.put("number", oldNumber);
                }
                valuesList.add(values);

                if (MessageManager.getInstance().adapter != null)
                    MessageManager.getInstance().adapter.notifyChange(5, null, new String[] { oldNumber });
            }
        }
        helper.insertEntries(valuesList, callbackFlag);
    }

    /**
     * Removes the row whose _id equals entry.getId(), rebuilds the cache and stores its size in
     * LoginLogic, then sends the entry's old number to the server.
     */
    public static void addBlacklistEntry(BlacklistEntry entry, Context context)
    {
        if ((entry == null) || (context == null)) {
            return;
        }
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        helper.deleteById("" + entry.getId());
        List local = helper.loadCachedNumbers();
        LoginLogic.getInstance().blacklistSize = local.size();
        updateCache(local);
        submitBlacklistUpdate(entry.getOldNumber(), null);
        if (helper != null)
            helper.close();
    }

    /**
     * Replaces the local list with the server's list. It clears the cache and every user's rows,
     * fetches the list, fills the cache directly, then writes the rows with callback 0. On a null
     * or empty fetch it sets the size to 0 and returns with cacheEmpty unchanged, so the next
     * isBlacklisted reloads from the now empty table.
     */
    public static void refreshFromServer(Context context)
    {
        cache.clear();
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        helper.clearAll();
        List items = BlockListApi.fetchBlockList();
        if ((items == null) || (items.isEmpty())) {
            LoginLogic.getInstance().blacklistSize = 0;
            return;
        }
        Log.d("GetBlackList", "Get Black list request success.");
        for (int i = 0; i < items.size(); i++) {
            BlacklistEntry entry = (BlacklistEntry) items.get(i);
            // Every fetched number is normalized here, whether or not it is a phone number.
            String number = PhoneNumbers.normalizePhoneNumber(entry.getOldNumber());
            cache.add(number);
        }
        cacheEmpty = false;
        LoginLogic.getInstance().blacklistSize = cache.size();
        if (MessageManager.getInstance().adapter != null) {
            MessageManager.getInstance().adapter.notifyChange(10, null, null);
        }
        saveBlacklistWithSync(items, context, 0);
    }

    /**
     * Returns false for a blank identity, a null context or a cache marked empty. Otherwise it
     * loads the cache if needed and checks whether the normalized identity is in it.
     */
    public static boolean isBlacklisted(String identity, Context context)
    {
        if ((identity == null) || (TextUtils.isEmpty(identity.trim())))
            return false;
        if (context == null) {
            return false;
        }
        if (cacheEmpty) {
            return false;
        }
        // An empty cache without the empty flag has not been loaded or was cleared, so it is
        // filled from the database first.
        if ((cache == null) || (cache.isEmpty())) {
            if (cacheEmpty)
                return false;
            reloadCache(context);
        }
        String number = MessageUtil.isPhoneNumber(identity)
                ? PhoneNumbers.normalizePhoneNumber(identity) : identity;
        boolean blocked = cache.contains(number);
        if (blocked) {
            Log.e("blacklistDButil", identity + "---is in blacklist-----");
        }
        return blocked;
    }

    /**
     * Follows the same rebuild rule as updateCache, but reads the database itself and leaves
     * MessageUtil.enabled as it is.
     */
    public static void reloadCache(Context context) {
        cache.clear();
        BlacklistDbHelper helper = new BlacklistDbHelper(context);
        List items = helper.loadCachedNumbers();
        if (items == null)
        {
            cacheEmpty = true;
            return;
        }
        if (items.isEmpty())
        {
            cacheEmpty = true;
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        cacheEmpty = false;
        cache.addAll(items);
    }
}
