/*
 * Keeps pending request URLs in a SQLite table so they survive restarts, each row holding the URL
 * and the time it was stored. Rows are consumed in ROWID order, which here follows insertion
 * order, so reads and deletes act on the oldest rows first. Every public operation holds one
 * private lock, so the send path and the background flush thread do not interleave on the helper.
 * The helper opens the database lazily, and after closeConnection the next getReadableDatabase or
 * getWritableDatabase call reopens it. That is what lets callers close after each operation.
 */
package insight.android.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheStorageImpl extends SQLiteOpenHelper implements
		ICacheStorage {
	/**
	 * The table declares no primary key, so SQLite's implicit ROWID is the ordering key that every
	 * select and delete here relies on.
	 */
	private static final String TABLE_NAME = "INSIGHT_REQUEST";

	private static final String KEY_WORD_REQ = "REQUEST";
	private static final String KEY_WORD_TIME = "OCCUR_TIME";

	private static final String TYPE_REQ = "VARCHAR(2048)";
	private static final String TYPE_TIME = "DATETIME";

	private static final int VERSION = 3;

	private static final String DATABASE_NAME = "INSIGHT_DATABASE";

	/**
	 * 线程同步
	 */
	private final Object lock = new Object();

	/**
	 * 创建数据库辅助对象，表在第一次打开数据库时创建.
	 * 
	 * @param context
	 *            android对象
	 * 
	 */
	public CacheStorageImpl(Context context) {
		// No cursor factory is passed; onCreate runs on the first open of a database that does not
		// exist yet.
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * 插入一个数据包<br>
	 * 将其插入DB的末尾，并附带数据包的存储时间
	 * 
	 * @param request
	 *            待持久化的请求数据包
	 */
	public void put(String request) {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();

			buffer.append("INSERT INTO ").append(TABLE_NAME);
			// SQLite fills the time column with the current UTC time as 'YYYY-MM-DD HH:MM:SS'
			// text, the form deleteOverdue compares against.
			buffer.append(" VALUES (?,DATETIME('NOW'))");

			getWritableDatabase().execSQL(buffer.toString(),
					new Object[] { request });
		}
	}

	/**
	 * 将待持久化的数据包链表插入表的末尾，并附带数据包第一次刷新的时间<br>
	 * 只允许重新发送的数据包，按照其原行序，放到表的末尾
	 * 
	 * @param requestList
	 *            待持久化的请求包链表
	 */
	public void put(List<String[]> requestList) {
		// Each element is {request, time}, the layout get returns, so rows put back keep their
		// original storage time and overdue checks still measure from it; new ROWIDs place them
		// after existing rows.
		String sql = new StringBuffer().append("INSERT INTO ")
				.append(TABLE_NAME).append(" VALUES (?,?);").toString();

		Iterator<String[]> iter = requestList.iterator();
		String temp[];

		synchronized (lock) {
			while (iter.hasNext()) {
				temp = iter.next();

				getWritableDatabase().execSQL(sql,
						new Object[] { temp[0], temp[1] });
			}
		}
	}

	/**
	 * 取出一个数据包 从DB中获取一条数据包，并且从DB中删去.
	 * 
	 * @return 数据包。
	 */
	public String[] get() {
		// Delegates to get(1) and returns null, not an empty array, when the table is empty.
		List<String[]> resultList = get(1);

		if (!resultList.isEmpty()) {
			return resultList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 将指定数目的请求包返回，并从DB中删去.
	 * 
	 * @param num
	 *            指定数目
	 * @return 返回结果集
	 */
	public List<String[]> get(int num) {
		synchronized (lock) {
			List<String[]> resultList = new ArrayList<String[]>();
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT ROWID,").append(KEY_WORD_REQ).append(',')
					.append(KEY_WORD_TIME).append(" FROM ").append(TABLE_NAME);
			// num is appended as text, so 0 selects no rows and gives an empty list.
			buffer.append(" ORDER BY ROWID LIMIT ").append(num);

			SQLiteDatabase db = getWritableDatabase();
			// The read and the delete share one transaction, so the rows handed back and the rows
			// removed are the same set.
			db.beginTransaction();
			Cursor cur = db.rawQuery(buffer.toString(), null);

			// 不为空
			if (cur.getCount() > 0) {
				cur.moveToFirst();

				String temp[];
				while (!cur.isAfterLast()) {
					temp = new String[] { cur.getString(1), cur.getString(2) };
					resultList.add(temp);
					cur.moveToNext();
				}

				cur.moveToLast();
				// The last row read has the largest ROWID in the batch, and rows were taken in
				// ascending ROWID order, so deleting up to it removes exactly the returned rows.
				// Example: ROWIDs 5, 7, 9, 12 with num 3 read 5, 7, 9 and delete ROWID <= 9,
				// leaving 12.
				int count = cur.getInt(0);

				buffer.delete(0, buffer.length());
				buffer.append("DELETE FROM ").append(TABLE_NAME)
						.append(" WHERE ROWID <=").append(count);

				db.execSQL(buffer.toString());

				cur.close();

				db.setTransactionSuccessful();
				db.endTransaction();

				return resultList;
			} else {
				cur.close();
				db.endTransaction();

				return resultList;
			}
		}
	}

	/**
	 * 获取DB中的所有请求包
	 * 
	 * @return 所有请求包的链表
	 */
	public List<String[]> getAll() {
		synchronized (lock) {
			List<String[]> resultList = new ArrayList<String[]>();
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT ROWID,").append(KEY_WORD_REQ).append(',')
					.append(KEY_WORD_TIME).append(" FROM ").append(TABLE_NAME);

			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			Cursor cur = db.rawQuery(buffer.toString(), null);

			// 不为空
			if (cur.getCount() > 0) {
				cur.moveToFirst();

				String temp[];
				while (!cur.isAfterLast()) {
					temp = new String[] { cur.getString(1), cur.getString(2) };
					resultList.add(temp);
					cur.moveToNext();
				}

				cur.close();

				buffer.delete(0, buffer.length());
				// Removes every row once it has been copied into the list, inside the same
				// transaction as the read.
				buffer.append("DELETE FROM ").append(TABLE_NAME);

				db.execSQL(buffer.toString());

				db.setTransactionSuccessful();
				db.endTransaction();

				return resultList;
			} else {
				cur.close();
				db.endTransaction();

				return resultList;
			}
		}
	}

	/**
	 * 删除DB中的所有内容
	 */
	public void deleteAll() {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("DELETE FROM ").append(TABLE_NAME);

			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(buffer.toString());

			// Closes the database; the next access through the helper reopens it.
			db.close();
		}
	}

	/**
	 * 访问DB现有的已经积存的数据包
	 * 
	 * @return DB数据包的个数
	 */
	public int size() {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			// COUNT always yields one row, so moveToFirst and getInt(0) also work on an empty
			// table, giving 0.
			buffer.append("SELECT COUNT(ROWID) FROM ").append(TABLE_NAME);

			Cursor cur = getReadableDatabase().rawQuery(buffer.toString(), null);

			cur.moveToFirst();

			int count = cur.getInt(0);

			cur.close();

			return count;
		}
	}

	/**
	 * 删除指定数目的存储包
	 * 
	 * @param num
	 *            指定删除的数目
	 */
	public void delete(int num) {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT ROWID FROM ").append(TABLE_NAME);
			buffer.append(" ORDER BY ROWID LIMIT ").append(num);
			Cursor cur = getReadableDatabase().rawQuery(buffer.toString(), null);

			if (cur.getCount() <= 0) {
				cur.close();
			} else {
				cur.moveToLast();
				// Uses the same threshold as get(int): the largest ROWID among the first num rows
				// bounds the delete.
				int maxRowNum = cur.getInt(0);

				buffer.delete(0, buffer.length());
				buffer.append("DELETE FROM ").append(TABLE_NAME)
						.append(" WHERE ROWID <=").append(maxRowNum);

				getWritableDatabase().execSQL(buffer.toString());

				cur.close();
			}
		}
	}

	/**
	 * 当数据包积存的时间过时，则删去.
	 * 
	 * @param days
	 *            已经积存的天数
	 */
	public void deleteOverdue(int days) {
		// The sign is dropped so the modifier always reads '-N DAY'; for days 3 or -3 the cutoff
		// is DATETIME('NOW','-3 DAY').
		if (days < 0) {
			days = -days;
		}
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT ROWID FROM ").append(TABLE_NAME);
			buffer.append(" WHERE ").append(KEY_WORD_TIME);
			// Stored times and the cutoff are both SQLite datetime text, whose fixed layout makes
			// string comparison follow time order.
			buffer.append(" < DATETIME('NOW','-").append(days).append(" DAY');");
			Cursor cur = getReadableDatabase().rawQuery(buffer.toString(), null);

			if (cur.getCount() <= 0) {
				cur.close();
			} else {
				// Deletes the overdue rows whose ROWID is up to the last overdue row returned,
				// leaving rows in between whose stored time is not overdue.
				cur.moveToLast();
				int maxRowNum = cur.getInt(0);

				buffer.delete(0, buffer.length());
				buffer.append("DELETE FROM ").append(TABLE_NAME)
						.append(" WHERE ROWID <=").append(maxRowNum)
						.append(" AND ").append(KEY_WORD_TIME)
						.append(" < DATETIME('NOW','-").append(days).append(" DAY')");

				getWritableDatabase().execSQL(buffer.toString());

				cur.close();
			}
		}
	}

	/**
	 * 对数据库空间进行整合.
	 */
	public void vacuum() {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("VACUUM");
			getWritableDatabase().execSQL(buffer.toString());
		}
	}

	public void closeConnection() {
		synchronized (lock) {
			this.close();
		}
	}

	public void onCreate(SQLiteDatabase db) {
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
					.append('(');
			buffer.append(KEY_WORD_REQ).append(' ').append(TYPE_REQ)
					.append(',');
			buffer.append(KEY_WORD_TIME).append(' ').append(TYPE_TIME);
			buffer.append(')');

			db.execSQL(buffer.toString());
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
