/*
 * Reads and writes login data in a local database through one shared instance: certificate rows
 * (dsmid, type, value1 to value3), login history, certificate passwords and a strategy log.
 * Methods create the AppMarketDatabase on first use from the Context they receive (fillLoginInfo
 * uses DsmApp.getDbContext()). They then do their query or write inside a block synchronized on a
 * static lock and close the database when done. Read methods catch exceptions, log them and return
 * null, false, true or a possibly empty list instead. saveCertificate is the main writer: it
 * replaces device and SIM rows, adds phone credentials and inserts or updates the history row for
 * the phone.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.CertBean;
import com.huawei.dsm.messenger.logic.model.CertificateBean;
import com.huawei.dsm.messenger.logic.model.LoginBean;

import java.util.ArrayList;
import java.util.List;

public final  class LoginDbHelper  
{
    /**
     * Static lock that serializes database work across all methods and callers; note that dbHelper
     * itself is created before the lock is taken.
     */
    private static Object lock = new Object();
    /**
     * Created on the first call that needs it and kept for later calls; each operation closes it
     * when finished.
     */
    private AppMarketDatabase dbHelper;
    private static LoginDbHelper instance;
    /**
     * Cursor shared by every query method; each method assigns and closes it inside the
     * synchronized block, so it is only meaningful while the lock is held.
     */
    private Cursor cursor;
    
    
    private LoginDbHelper()
    {
        
    }
    
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static LoginDbHelper getInstance()
    {
        if (instance == null)
        {
            instance = new LoginDbHelper();
        }
        
        return instance;
    }
    
    /**
     * Returns the newest type "3" row for the given dsmid as a CertBean, or null when there is no
     * row, the cursor is null or the query throws.
     */
    public CertBean queryCertBean(Context context, String dsmid)
    {
        // type "3" rows hold country code, phone and password
        String type = "3";
        
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        synchronized (lock)
        {
            CertBean certlist = null;
            
            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", new String[] {
                        "dsmid", "type" }, new String[] { dsmid, type }, null, "_id DESC");
                
                // Returning here still runs the finally block, so the database is closed on this
                // path too.
                if (cursor == null)
                {
                    return null;
                }
                else
                {
                    // Rows come newest _id first, and only the first row is read, so the row
                    // returned is the one with the largest _id.
                    if (cursor.moveToNext())
                    {
                        certlist = new CertBean();
                        certlist.setDsmid(dsmid);
                        certlist.setType(type);
                        // As written by saveCertificate, value1, value2 and value3 of a type "3"
                        // row are the country code, phone and password.
                        certlist.setValue1(cursor.getString(cursor.getColumnIndex("value1")));
                        certlist.setValue2(cursor.getString(cursor.getColumnIndex("value2")));
                        certlist.setValue3(cursor.getString(cursor.getColumnIndex("value3")));
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
            return certlist;
        }
    }
    
    /**
     * Finds the dsmid of a certificate row whose type and three values all match the arguments
     * exactly; returns null when nothing matches or on error.
     */
    public String queryDsmid(Context context, String type, String countryNum, String phone, String password)
    {
        String dsmID = null;
        
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        // Missing arguments are sent as empty strings, so a null argument only finds rows that
        // store an empty value in that column.
        if (countryNum == null)
        {
            countryNum = "";
        }
        if (phone == null)
        {
            phone = "";
        }
        if (password == null)
        {
            password = "";
        }

        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", new String[] {
                        "type", "value1", "value2", "value3" }, new String[] {
                        type, countryNum, phone, password }, null, "_id DESC");
                
                if (cursor == null)
                {
                    return null;
                }
                else
                {
                    // Ordered by _id DESC and only the first row is read, so the dsmid of the row
                    // with the largest _id is returned.
                    if (cursor.moveToNext())
                    {
                        dsmID = cursor.getString(cursor.getColumnIndex("dsmid"));
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
            return dsmID;
        }
    }
    
    /**
     * Looks up the login history row for a phone; an empty or null phone returns null without
     * opening the database. saveCertificate uses this to choose between insert and update.
     */
    public String queryDsmidByPhone(String phone, Context context)
    {
        if (TextUtils.isEmpty(phone))
        {
            return null;
        }
        else
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(context);
            }
            
            String dsmID = null;
            synchronized (lock)
            {
                try
                {
                    cursor = dbHelper.queryRows("table_login_history", new String[] { "phone" },
                            new String[] { phone }, null, null);
                    // There is no ORDER BY, so when several rows share the phone the dsmid comes
                    // from whichever row the database returns first.
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        dsmID = cursor.getString(cursor.getColumnIndex("dsmid"));
                    }
                }
                catch (Exception e)
                {
                    Log.e("LoginDBHelper", e.getMessage());
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    dbHelper.close();
                }
            }
            return dsmID;
        }
    }
    
    /**
     * Same lookup as queryDsmidByPhone but also matched on country code; only the phone is checked
     * for emptiness, so countryNum is passed through as given.
     */
    public String queryDsmidByPhoneCountry(String phone, String countryNum, Context context)
    {
        if (TextUtils.isEmpty(phone))
        {
            return null;
        }
        else
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(context);
            }
            
            String dsmID = null;
            synchronized (lock)
            {
                try
                {
                    cursor = dbHelper.queryRows("table_login_history", new String[] { "phone",
                            "countryNum" }, new String[] { phone, countryNum }, null, null);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        dsmID = cursor.getString(cursor.getColumnIndex("dsmid"));
                    }
                }
                catch (Exception e)
                {
                    Log.e("LoginDBHelper", e.getMessage());
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    dbHelper.close();
                }
            }
            return dsmID;
        }
    }
    
    /**
     * Returns every login history row as a LoginBean, most recent updatetime first. The list is
     * never null: it is empty when nothing is found, and if reading fails partway, the rows read
     * before the exception are kept.
     */
    public List<LoginBean> queryLoginHistory(Context context)
    {
        List<LoginBean> list = new ArrayList<LoginBean>();
        
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        synchronized (lock)
        {
            
            try
            {
                cursor = dbHelper.queryRows("table_login_history", (String[]) null, (String[]) null, (String[]) null, "updatetime DESC");
                
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        LoginBean bean = new LoginBean();
                        bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                        bean.setDsmid(cursor.getString(cursor.getColumnIndex("dsmid")));
                        bean.setCountryNum(cursor.getString(cursor.getColumnIndex("countryNum")));
                        bean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                        bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                        bean.setDeviceToken(cursor.getString(cursor.getColumnIndex("devicetoken")));
                        list.add(bean);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
            return list;
        }
    }
    
    /**
     * Stores a login result. A null bean is ignored. Device (type "1") and SIM (type "2") rows are
     * replaced by value and phone credentials (type "3") are appended. The history row for the
     * phone is then inserted or updated, and a strategy "1" row is logged.
     */
    public void saveCertificate(Context context, CertificateBean certBean)
    {
        if (certBean != null)
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(context);
            }
            
            String imei = certBean.getImei();
            String imsi = certBean.getImsi();
            String countryNum = certBean.getCountryNum();
            String phone = certBean.getPhone();
            String password = certBean.getPassword();
            String dsmid = certBean.getDsmId();
            
            // Any existing type "1" row with this IMEI is deleted first, whatever its dsmid, so
            // after the insert the IMEI is bound only to the current dsmid.
            if (!TextUtils.isEmpty(imei))
            {
                deleteCertificateByTypeAndValue(context, "1", imei);
                
                // Builds the device label from brand and model: brand "Acme" with model "X1" gives
                // "Acme X1", while brand and model both "X1" give just "X1".
                String phoneModel = Build.BRAND + " " + Build.MODEL;
                if (Build.BRAND.equals(Build.MODEL))
                {
                    phoneModel = Build.MODEL;
                }
                
                ContentValues certValues = new ContentValues();
                certValues.put("dsmid", dsmid);
                certValues.put("type", "1");
                certValues.put("value1", imei);
                certValues.put("value2", phoneModel);
                certValues.put("value3", "");
                synchronized (lock)
                {
                    dbHelper.insertRow("table_login_certificate", certValues);
                }
            }
            
            // The IMSI is handled the same way as the IMEI: older type "2" rows with this value
            // are removed before the new row is inserted.
            if (!TextUtils.isEmpty(imsi))
            {
                deleteCertificateByTypeAndValue(context, "2", imsi);
                
                ContentValues simValues = new ContentValues();
                simValues.put("dsmid", dsmid);
                simValues.put("type", "2");
                simValues.put("value1", imsi);
                simValues.put("value2", "");
                simValues.put("value3", "");
                synchronized (lock)
                {
                    dbHelper.insertRow("table_login_certificate", simValues);
                }
            }
            
            // Credentials are stored only when country code, phone and password are all non-empty.
            // Existing type "3" rows are not deleted, so repeated saves accumulate rows and
            // queryCertBean reads the one with the largest _id.
            if ((!TextUtils.isEmpty(countryNum)) && (!TextUtils.isEmpty(phone)) && (!TextUtils.isEmpty(password)))
            {
                ContentValues values = new ContentValues();
                values.put("dsmid", dsmid);
                values.put("type", "3");
                values.put("value1", countryNum);
                values.put("value2", phone);
                values.put("value3", password);
                synchronized (lock)
                {
                    dbHelper.insertRow("table_login_certificate", values);
                }
                
                ContentValues values2 = new ContentValues();
                values2.put("dsmid", dsmid);
                values2.put("password", password);
                synchronized (lock)
                {
                    dbHelper.insertRow("table_cert_password", values2);
                }
            }
            
            // An empty phone makes this lookup return null, so a new history row is inserted in
            // that case.
            String oldDsmid = getInstance().queryDsmidByPhone(certBean.getPhone(), context);
            
            ContentValues contentbValues = new ContentValues();
            contentbValues.put("dsmid", dsmid);
            contentbValues.put("countryNum", countryNum);
            contentbValues.put("password", password);
            contentbValues.put("phone", phone);
            contentbValues.put("updatetime", Long.valueOf(System.currentTimeMillis()));
            
            synchronized (lock)
            {
                // No earlier dsmid for this phone means a new history row; otherwise every history
                // row with this phone is overwritten with the new dsmid, country code, password
                // and time.
                if (TextUtils.isEmpty(oldDsmid))
                {
                    dbHelper.insertRow("table_login_history", contentbValues);
                }
                else
                {
                    dbHelper.updateRows("table_login_history", contentbValues, new String[] { "phone" }, new String[] { phone });
                }
                
                // A strategy row with value "1" is appended on each save; queryStrategy returns
                // the newest row for a dsmid, so this becomes the current strategy.
                ContentValues strategy = new ContentValues();
                strategy.put("dsmid", dsmid);
                strategy.put("strategy", "1");
                dbHelper.insertRow("table_strategy", strategy);
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            }
        }
    }
    
    /**
     * Appends a strategy row for a non-empty dsmid; earlier rows stay, and queryStrategy picks the
     * newest by _id.
     */
    public void saveStrategy(Context context, String dsmid, String strategyState)
    {
        if (!TextUtils.isEmpty(dsmid))
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(context);
            }
            
            ContentValues strategy = new ContentValues();
            strategy.put("dsmid", dsmid);
            strategy.put("strategy", strategyState);
            
            synchronized (lock)
            {
                dbHelper.insertRow("table_strategy", strategy);
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            }
        }
    }
    
    /**
     * Deletes certificate rows that match dsmid, type and value1 together.
     */
    public void deleteCertificate(Context context, String dsmid, String type, String value1)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        synchronized (lock)
        {
            dbHelper.deleteRows("table_login_certificate", new String[] { "dsmid",
                    "type", "value1" }, new String[] { dsmid, type, value1 });
            dbHelper.close();
        }
    }
    
    /**
     * Inserts one certificate row as given, with no check for an existing row with the same
     * values.
     */
    public void insertCertificate(Context context, String dsmid, String type, String value1, String value2, String value3)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        ContentValues values = new ContentValues();
        values.put("dsmid", dsmid);
        values.put("type", type);
        values.put("value1", value1);
        values.put("value2", value2);
        values.put("value3", value3);
        
        synchronized (lock)
        {
            dbHelper.insertRow("table_login_certificate", values);
            dbHelper.close();
        }
    }

    /**
     * Fills dsmid and device token into the given bean from the first history row matching its
     * phone, country code and password. The bean is left unchanged when its phone is empty or
     * nothing matches. The bean must not be null, because its phone is read at once.
     */
    public void fillLoginInfo(LoginBean user)
    {
        if (!TextUtils.isEmpty(user.getPhone()))
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(DsmApp.getDbContext());
            }
            synchronized (lock)
            {
                try
                {
                    cursor = dbHelper.queryRows("table_login_history", 
                            new String[] { "phone", "countryNum", "password" }, 
                            new String[] { user.getPhone(), user.getCountryNum(), user.getPassword() }, null, null);
                    if ((cursor != null) && (cursor.moveToFirst()))
                    {
                        user.setDsmid(cursor.getString(cursor.getColumnIndex("dsmid")));
                        user.setDeviceToken(cursor.getString(cursor.getColumnIndex("devicetoken")));
                    }
                }
                catch (Exception e)
                {
                    Log.e("LoginDBHelper", e.getMessage());
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    dbHelper.close();
                }
            }
        }
    }
    
    /**
     * Sets a new updatetime and writes the bean's password and device token to the history rows
     * with its dsmid. It returns true only when at least one row changed; a null bean or null
     * dsmid returns false without touching the database.
     */
    public boolean updateLoginHistory(Context context, LoginBean user)
    {
        boolean isupdated = false;
        
        if ((user == null) || (user.getDsmid() == null))
        {
            return isupdated;
        }
        
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        ContentValues values = new ContentValues();
        values.put("updatetime", Long.valueOf(System.currentTimeMillis()));
        values.put("password", user.getPassword());
        // ContentValues keeps nulls, so a null password or token in the bean is written to the row
        // as null.
        values.put("devicetoken", user.getDeviceToken());
        synchronized (lock)
        {
            int result = dbHelper.updateRows("table_login_history", values, new String[] { "dsmid" }, new String[] { user.getDsmid() });
            isupdated = result > 0;
            dbHelper.close();
        }
        return isupdated;
    }
    
    /**
     * Returns the strategy value of the newest strategy row for the dsmid, or null when none
     * exists or the query fails.
     */
    public String queryStrategy(Context context, String dsmid)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        synchronized (lock)
        {
            String strategyState = null;
            
            try
            {
                cursor = dbHelper.queryRows("table_strategy", new String[] { "dsmid" },
                        new String[] { dsmid }, null, "_id DESC");
                
                if (cursor == null)
                {
                    return null;
                }
                else
                {
                    // Ordered by _id DESC and only the first row is read, so the value from the row
                    // with the largest _id is returned.
                    if (cursor.moveToNext())
                    {
                        strategyState = cursor.getString(cursor.getColumnIndex("strategy"));
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
            return strategyState;
        }
    }
    
    /**
     * Always inserts a new history row from the bean, including its own updatetime. It does not
     * check whether the phone already exists, unlike saveCertificate.
     */
    public void saveLoginHistory(Context context, LoginBean user)
    {
        if (user != null)
        {
            if (dbHelper == null)
            {
                dbHelper = new AppMarketDatabase(context);
            }
            ContentValues values = new ContentValues();
            values.put("dsmid", user.getDsmid());
            values.put("countryNum", user.getCountryNum());
            values.put("password", user.getPassword());
            values.put("phone", user.getPhone());
            values.put("devicetoken", user.getDeviceToken());
            values.put("updatetime", user.getUpdatetime());
            synchronized (lock)
            {
                dbHelper.insertRow("table_login_history", values);
                dbHelper.close();
            }
        }
    }
    
    /**
     * Deletes certificate rows of the given type and value1 for every dsmid.
     */
    public void deleteCertificateByTypeAndValue(Context context, String type, String value1)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        synchronized (lock)
        {
            dbHelper.deleteRows("table_login_certificate", 
                    new String[] { "type", "value1" },
                    new String[] { type, value1 });
            dbHelper.close();
        }
    }
    
    /**
     * True when any type "3" row stores this phone in value2, whatever its dsmid; an empty phone
     * gives false.
     */
    public boolean hasPhoneCertificate(String phoneNum, Context context)
    {
        if (TextUtils.isEmpty(phoneNum))
        {
            return false;
        }
        else if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        boolean isPhoneUsed = false;
        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", 
                        new String[] { "type", "value2" },
                        new String[] { "3", phoneNum }, null, null);

                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    isPhoneUsed = true;
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return isPhoneUsed;
    }
    
    /**
     * True when no certificate row of the given type has this value1. A null cursor or an
     * exception also yields true.
     */
    public boolean isCertificateUnused(String type, String value1, Context context)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", 
                        new String[] { "type", "value1" }, 
                        new String[] { type, value1 }, null, null);
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    return false;
                }
                
                return true;
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
                return true;
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
        }
    }
    
    /**
     * Returns the certificate rows of the given type that belong to AppConfig.currentDsmid, a
     * global value rather than an argument; the list is empty when none match.
     */
    public List<CertBean> queryCertBeans(Context context, String type)
    {
        List<CertBean> certlist = new ArrayList<CertBean>();
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        synchronized (lock)
        {

            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", 
                        new String[] { "type", "dsmid" }, 
                        new String[] { type, AppConfig.currentDsmid }, null, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String cdsmid = cursor.getString(cursor.getColumnIndex("dsmid"));
                        String ctype = cursor.getString(cursor.getColumnIndex("type"));
                        String value1 = cursor.getString(cursor.getColumnIndex("value1"));
                        String value2 = cursor.getString(cursor.getColumnIndex("value2"));
                        String value3 = cursor.getString(cursor.getColumnIndex("value3"));

                        CertBean cbe = new CertBean();
                        cbe.setDsmid(cdsmid);
                        cbe.setType(ctype);
                        cbe.setValue1(value1);
                        cbe.setValue2(value2);
                        cbe.setValue3(value3);
                        certlist.add(cbe);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                dbHelper.close();
            }
            return certlist;
        }
    }
    
    /**
     * Sets the new password on the history rows of the dsmid argument and returns whether any were
     * updated. A certificate-side update can still turn the result to false.
     */
    public boolean updatePassword(String dsmid, String newPassword, Context context)
    {
        boolean isUpdated = false;
        
        if (TextUtils.isEmpty(dsmid))
        {
            return isUpdated;
        }
        else if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        ContentValues values = new ContentValues();
        values.put("password", newPassword);
        synchronized (lock)
        {
            int result = dbHelper.updateRows("table_login_history", values, 
                    new String[] { "dsmid" }, new String[] { dsmid });
            Log.i("LoginDBHelper", "TABLE_LOGIN_HISTORY update num: " + result);
            isUpdated = result > 0;
            // hasDsmid takes the same lock again; Java monitors are reentrant, so this nested call
            // does not block the current thread.
            if (hasDsmid(context, AppConfig.currentDsmid))
            {
                // value3 is set on every certificate row of AppConfig.currentDsmid, whatever its
                // type, not only on type "3" rows.
                ContentValues contValues = new ContentValues();
                contValues.put("value3", newPassword);
                int result2 = dbHelper.updateRows("table_login_certificate", contValues, 
                        new String[] { "dsmid" }, new String[] { AppConfig.currentDsmid });
                Log.i("LoginDBHelper", "TABLE_LOGIN_CERTIFICATE update num: " + result2);
                // Only a negative count clears the flag; zero updated certificate rows leaves the
                // history result as it was.
                if (result2 < 0)
                {
                    isUpdated = false;
                }
            }
            dbHelper.close();
        }
        
        return isUpdated;
    }
    
    /**
     * True when at least one certificate row has this dsmid; false for a null cursor, no rows or
     * an exception.
     */
    public boolean hasDsmid(Context context, String dsmID)
    {
        if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        Log.i("LoginDBHelper", "dsmID: " + dsmID);
        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_certificate", 
                        new String[] { "dsmid" }, new String[] { dsmID }, null, null);
                
                if (cursor == null)
                {
                    return false;
                }
                if (!cursor.moveToFirst())
                {
                    return false;
                }
                return true;
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
                return false;
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            }
        }
    }
    
    /**
     * True only when the first history row for a non-empty dsmid exists and holds a non-empty
     * password.
     */
    public boolean hasPasswordForDsmid(Context context, String dsmID)
    {
        if (TextUtils.isEmpty(dsmID))
        {
            return false;
        }
        else if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        Log.i("LoginDBHelper", "dsmID: " + dsmID);
        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_history",
                        new String[] { "dsmid" },
                        new String[] { dsmID }, null, null);
                if ((cursor != null) && (cursor.moveToFirst()) && (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("password")))))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());

                return false;
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            }
        }
    }
    
    /**
     * Returns the password of the first history row for a non-empty phone, or null when there is
     * none or the query fails.
     */
    public String getPasswordByPhone(Context context, String phone)
    {
        String password = null;
        if (TextUtils.isEmpty(phone))
        {
            return null;
        }
        else if (dbHelper == null)
        {
            dbHelper = new AppMarketDatabase(context);
        }
        
        Log.i("LoginDBHelper", "phone: " + phone);
        synchronized (lock)
        {
            try
            {
                cursor = dbHelper.queryRows("table_login_history", 
                        new String[] { "phone" }, new String[] { phone }, null, null);
                if ((cursor != null) && (cursor.moveToFirst()))
                {
                    // The password is read before the finally block closes the cursor, so
                    // returning from inside the try is valid.
                    return cursor.getString(cursor.getColumnIndex("password"));
                }
            }
            catch (Exception e)
            {
                Log.e("LoginDBHelper", e.getMessage());
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            }
            return password;
        }
    }
}
