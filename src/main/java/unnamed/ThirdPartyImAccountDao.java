/*
 * Stores third-party IM accounts in table_third_party_im_account and reads them back as
 * ThirdpartyIMAccount objects. Each method opens its own AppMarketDatabase helper and does one
 * insert, query, update or delete while holding the class-wide accountLock, so DAO calls from
 * different threads run one at a time. Lookups match rows by login user, or by login user and
 * gateway domain; update and delete match by _id. Insert and update both stamp the time column
 * with the current clock.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyImAccountDao
{
    /** synchronized object */
    private static Object accountLock = new Object();
    
    /**
     * insert a new account into database
     */
    public static long insertAccount(Context c, ThirdpartyIMAccount account)
    {
        
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers test one value for
        // both a rejected argument and a failed insert.
        long success = -1L;
        if (null == account || null == c)
        {
            Log.e("===ThirdPartyIMDBHelper===", "context or thirdpartyIMAccount is null...");
            return success;
        }
        
        AppMarketDatabase rdb = new AppMarketDatabase(c);
        
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", account.getName());
        initialValues.put("login_user", account.getLoginUser());
        initialValues.put("nick_name", account.getNickName());
        initialValues.put("password", account.getPassword());
        initialValues.put("user_name", account.getUserName());
        initialValues.put("gateway_domain", account.getGatewayDomain());
        initialValues.put("auto_login", account.getIsAutoLogin());
        // The stored time is the moment of the insert in epoch milliseconds, not any time held on
        // the account object.
        initialValues.put("time", System.currentTimeMillis());
        
        synchronized (accountLock)
        {
            // The insert and the close both happen under the lock, so DAO calls from other threads
            // wait until this one has closed its database.
            success = rdb.getWritableDatabase().insert("table_third_party_im_account", null, initialValues);
            rdb.closeDatabase();
        }
        
        return success;
    }
    
    /**
     * query a account by loginUser and gatewayDomain
     */
    public static ThirdpartyIMAccount getAccount(Context c, String loginUser, String gatewayDomain)
    {
        ThirdpartyIMAccount thirdpartyIMAccount =null;
          
        // Both keys are required. A null context or an empty key returns null, the same result as
        // when no row matches.
        if (TextUtils.isEmpty(loginUser) ||TextUtils.isEmpty(gatewayDomain) || null == c)
        {
            return thirdpartyIMAccount;
        }
        
        AppMarketDatabase rdb = new AppMarketDatabase(c);
        synchronized (accountLock)
        {
            // The column and value arrays pair up by position, here login_user with loginUser and
            // gateway_domain with gatewayDomain. Ordering by _id ascending makes the first row the
            // one with the lowest _id.
            Cursor cursor = rdb.queryRows("table_third_party_im_account",
                    new String[] { "login_user", "gateway_domain" },
                    new String[] { loginUser, gatewayDomain }, null, "_id asc");
            
            // Only the first row is read, and any further matches are ignored.
            if (null != cursor && cursor.moveToNext())
            {
                thirdpartyIMAccount= new ThirdpartyIMAccount();
                thirdpartyIMAccount.setGatewayDomain(cursor.getString(cursor.getColumnIndex("gateway_domain")));
                thirdpartyIMAccount.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                thirdpartyIMAccount.setIsAutoLogin(cursor.getInt(cursor.getColumnIndex("auto_login")));
                thirdpartyIMAccount.setLoginUser(cursor.getString(cursor.getColumnIndex("login_user")));
                thirdpartyIMAccount.setName(cursor.getString(cursor.getColumnIndex("name")));
                thirdpartyIMAccount.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                thirdpartyIMAccount.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                thirdpartyIMAccount.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                thirdpartyIMAccount.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
            }
            
            if (cursor != null)
            {
                cursor.close();
            }
            rdb.closeDatabase();
        }
        
        return thirdpartyIMAccount;
    }
    
    /**
     * get the account list which are binding to the login user
     */
    public static List getAccountsByLoginUser(Context c, String loginUser)
    {
        // The list is created before the checks, so every return, including the one for invalid
        // input, gives a non-null list.
        List listUser = new ArrayList();
        if (TextUtils.isEmpty(loginUser) || null == c)
        {
            Log.e("===ThirdPartyIMDBHelper===", "context or loginUser is null...");
            return listUser;
        }
        
        AppMarketDatabase rdb = new AppMarketDatabase(c);
        
        synchronized (accountLock)
        {
            Cursor cursor = rdb.queryRows("table_third_party_im_account", new String[] { "login_user" }, new String[] { loginUser },
                    null, "_id asc");
            
            if (null != cursor)
            {
                // moveToFirst fails on an empty result, which skips the loop. A do-while is needed
                // because moveToFirst has already made the first row current.
                if (cursor.moveToFirst())
                {
                    do
                    {
                        ThirdpartyIMAccount thirdpartyIMAccount = new ThirdpartyIMAccount();
                        thirdpartyIMAccount.setGatewayDomain(cursor.getString(cursor.getColumnIndex("gateway_domain")));
                        thirdpartyIMAccount.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        thirdpartyIMAccount.setIsAutoLogin(cursor.getInt(cursor.getColumnIndex("auto_login")));
                        thirdpartyIMAccount.setLoginUser(cursor.getString(cursor.getColumnIndex("login_user")));
                        thirdpartyIMAccount.setName(cursor.getString(cursor.getColumnIndex("name")));
                        thirdpartyIMAccount.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
                        thirdpartyIMAccount.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        thirdpartyIMAccount.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        thirdpartyIMAccount.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
                        
                        listUser.add(thirdpartyIMAccount);
                        
                    } while (cursor.moveToNext());
                }
                cursor.close();
                rdb.closeDatabase();
            }
        }
        
        return listUser;
    }
    
    /**
     * delete the account which are binding to the login user
     */
    public static void deleteAccount(Context c, long accountId)
    {
        
        AppMarketDatabase rdb = new AppMarketDatabase(c);
        
        synchronized (accountLock)
        {
            // accountId is converted to text for the _id match, so 42 becomes "42".
            rdb.deleteRows("table_third_party_im_account", new String[] { "_id" }, new String[] { String.valueOf(accountId) });
            rdb.close();
        }
    }
    
    /**
     * update the account information
     */
    public static long updateAccount(Context c, ThirdpartyIMAccount thirdpartyIMAccount)
    {
        // -1 signals a rejected argument. Otherwise the result is the number of rows update
        // changed, which is 0 when no row has the id.
        long success = -1L;
        if (null == thirdpartyIMAccount || null == c)
        {
            Log.e("===ThirdPartyIMDBHelper===", "context or thirdpartyIMAccount is null...");
            return success;
        }
        
        AppMarketDatabase rdb = new AppMarketDatabase(c);
        
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", thirdpartyIMAccount.getName());
        initialValues.put("login_user", thirdpartyIMAccount.getLoginUser());
        initialValues.put("nick_name", thirdpartyIMAccount.getNickName());
        initialValues.put("password", thirdpartyIMAccount.getPassword());
        initialValues.put("user_name", thirdpartyIMAccount.getUserName());
        initialValues.put("gateway_domain", thirdpartyIMAccount.getGatewayDomain());
        initialValues.put("auto_login", thirdpartyIMAccount.getIsAutoLogin());
        // Every column is overwritten from the object and time is reset to now, so the account
        // passed in must still carry its unchanged fields.
        initialValues.put("time", System.currentTimeMillis());
        
        synchronized (accountLock)
        {
            SQLiteDatabase db = rdb.getWritableDatabase();
            // This builds a where clause of the form _id='42' for an id of 42, and no bind
            // arguments are passed to update.
            StringBuffer where = new StringBuffer("_id");
            where.append("=").append("'").append(String.valueOf(thirdpartyIMAccount.getId())).append("'");
            success = db.update("table_third_party_im_account", initialValues, where.toString(), null);
            db.close();
            rdb.closeDatabase();
        }
        
        return success;
    }
}
