/*
 * Stores URL log events in the "event" table of a SQLite database and hands back those from the
 * last five days. getInstance lazily creates one shared instance. Every operation takes the same
 * lock, opens the database, does one insert, delete or query and closes it again, swallowing any
 * exception. A failed read therefore gives an empty or partial list. getLocalEvents also purges
 * rows older than five days after reading.
 */
package com.lecloud.js.event;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lecloud.LeConstants;
import com.lecloud.js.event.db.JsEventDbHelper;
import com.lecloud.js.event.entity.JsLogEvent;

import java.util.ArrayList;
import java.util.List;

public class JsEventDBManager {

	/**
	 * Five days in milliseconds: 5*24*60*60*1000 = 432,000,000, which still fits in int arithmetic
	 * before widening to long.
	 */
	private static final long TIME_FLAG = 5 * 24 * 60 * 60 * 1000;
	private static JsEventDBManager instance;
	private JsEventDbHelper dbHelper;
	/**
	 * Serialises all database access; getLocalEvents calls deleteOldLog while holding it, which
	 * works because Java monitors are reentrant.
	 */
	private Object lock = new Object();

	public JsEventDBManager() {
		dbHelper = new JsEventDbHelper(LeConstants.getContext());
	}

	private void deleteOldLog() {
		synchronized (lock) {
			if (null != dbHelper) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					long time = System.currentTimeMillis() - TIME_FLAG;
					db.delete("event", "time < " + time, null);
				} catch (Exception e) {
				} finally {
					if (null != db) {
						db.close();
					}
				}
			}
		}

	}

	/**
	 * 获取单例
	 */
	public static synchronized JsEventDBManager getInstance() {
		if (instance == null) {
			instance = new JsEventDBManager();
		}
		return instance;
	}

	/**
	 * 插入数据
	 */
	public void addLog(String url) {
		synchronized (lock) {
			if (null != dbHelper) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("url", url);
					// Stamps each row with the insert time in milliseconds, which the five-day
					// cutoff in getLocalEvents and deleteOldLog is compared against.
					cv.put("time", System.currentTimeMillis());
					db.insert("event", null, cv);
				} catch (Exception e) {
				} finally {
					if (null != db) {
						db.close();
					}
				}
			}
		}
	}

	/**
	 * 删除数据
	 */
	public void deleteLogById(int id) {
		synchronized (lock) {
			if (null != dbHelper) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();

					db.delete("event", "id = ? ",
							new String[] { String.valueOf(id) });
				} catch (Exception e) {
				} finally {
					if (null != db) {
						db.close();
					}
				}
			}
		}

	}

	/**
	 * 获取本地最近五天内的日志事件，并清理过期日志
	 */
	public List<JsLogEvent> getLocalEvents() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<JsLogEvent> jsLogEvents = new ArrayList<JsLogEvent>();
		synchronized (lock) {
			try {
				db = dbHelper.getReadableDatabase();
				long time = System.currentTimeMillis() - TIME_FLAG;
				cursor = db.query("event", null, "time > " + time, null,
						null, null, null, null);
				// Each row becomes a JsLogEvent; if a read fails midway the rows gathered so far
				// are still returned.
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String url = cursor.getString(cursor.getColumnIndex("url"));
					long eventTime = cursor.getLong(cursor
							.getColumnIndex("time"));
					jsLogEvents.add(new JsLogEvent(id, url, eventTime));
				}
			} catch (Exception e) {
			} finally {
				try {
					if (null != cursor) {
						cursor.close();
					}
				} catch (Exception e) {
				}
				try {
					if (null != db) {
						db.close();
					}
				} catch (Exception e) {
				}
			}
			// Runs after the cursor and database are closed, and deleteOldLog opens and closes its
			// own connection.
			deleteOldLog();
		}
		return jsLogEvents;
	}
}
