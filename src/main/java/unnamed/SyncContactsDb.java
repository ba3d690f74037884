/*
 * Keeps key/version string pairs in the SyncML table of dsm_sync.db. Most methods open the
 * writable database lazily; it is closed again by getVersion when it finds a row outside a
 * transaction, by clearAll and by closeDatabase. Inserts are meant to run between beginTransaction
 * and endTransaction, which keep the database open and always commit.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Enumeration;

public class SyncContactsDb {
    protected final String keyColumn;
    protected final String versionColumn;
    protected SyncDatabaseHelper helper;
    protected SQLiteDatabase database;
    
    public SyncContactsDb(Context context) {
       keyColumn = "key";
       versionColumn ="version";
       helper = null;      
       helper = new SyncDatabaseHelper(this, context, "dsm_sync.db", "SyncML");
       // The table is created up front and the database closed, so later calls start from null and
       // reopen it on demand.
       openWritableDatabase();
       database.execSQL(
                "create table if not exists SyncML(_id integer primary key autoincrement , " +
                "key text , version text , data1 text, data2 text, data3 text ) ;");
       database.close();
       database=null;
    }
    private void openWritableDatabase(){
    	database = helper.getWritableDatabase();
    }
    public String getVersion(String key){
    	if(this.database == null){
    		this.openWritableDatabase();
    	}
    	if(key == null){
    		return null;
    	}
    	// With a null projection the columns come back in table order (_id, key, version), so
    	// index 2 is the version.
    	Cursor cursor = this.database.query("SyncML", null ,keyColumn+" = ?", new String[]{key}, null, null, null);
        String version = null;
        if(cursor != null&&cursor.getCount()!=0){
        	cursor.moveToFirst();
        	version = cursor.getString(2);
        	Log.d("SyncContacsDB","get:"+key+" version:"+version);
        	cursor.close();
        	// The database is closed only when a row was found and no transaction is open; it
        	// stays open when the key is absent.
        	if(!this.database.inTransaction()){
        		this.database.close();
        		this.database = null;
        	}
        }else{
        	cursor.close();
        }
        return version;
    }
    
    public void beginTransaction(){
    	if(this.database == null){
    		this.openWritableDatabase();
    	}
    	this.database.beginTransaction();
    	Log.d("SyncContacsDB","beginTransaction");
    }
    /**
     * Does not open the database, so beginTransaction or loadDatabase must come first; with a null
     * database it throws NullPointerException.
     */
    public void insertEntry(String key,String version){
    	ContentValues values = new ContentValues();
    	values.put(keyColumn, key);
    	values.put(versionColumn, version);
    	database.insert("SyncML", null, values);
    	Log.d("SyncContacsDB","add key");
    }

    public void endTransaction(){
    	if(this.database == null){
    		this.openWritableDatabase();
    	}
    	// Marking success unconditionally commits every insert made since beginTransaction.
    	this.database.setTransactionSuccessful();
    	this.database.endTransaction();
    	Log.d("SyncContacsDB","endTransaction");
    }
    
    public Enumeration keys(){
    	if(this.database == null){
    		this.openWritableDatabase();
    	}
    	// The database stays open while the enumeration is in use; KeyCursorEnumeration closes
    	// only the cursor.
    	Cursor cursor = this.database.query("SyncML", new String[]{keyColumn}, null, null, null, null, null);
    	cursor.moveToFirst();
    	return new KeyCursorEnumeration(this,cursor);
    }

    public void loadDatabase(){
        this.database=helper.getWritableDatabase();
        Log.d("SyncContacsDB","load");
        
    }

    public void clearAll(){
        Log.d("SyncContacsDB","reset");
        if(this.database==null){
        	this.openWritableDatabase();
        }
        database.delete("SyncML", null, null);
        database.close();
        this.database = null;
    }

    public void closeDatabase(){
        Log.d("SyncContacsDB","save");
        // Does nothing when the database is already closed.
        if(this.database!=null){
        	this.database.close();
        	this.database=null;
        }
    }

}
