/*
 * Stores per-day step counter readings in SQLite behind a lazily created singleton. Callers read
 * or write one column of one day's row through get and update. A missing row reads as 0 and is
 * created on the first write.
 */
package com.evsalor.steps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per day, keyed by the day's local midnight (Util4Pedometer.getToday). "steps" holds the
 * day's first step counter reading (moved after a reboot) and "sensor_steps" the latest larger one,
 * so the day's steps are sensor_steps - steps. There is one shared helper, built on the application
 * context.
 */
public class StepsDatabase extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "steps";

	/**
	 * Shared by all callers and built on the application context, so it holds no activity.
	 */
	private static StepsDatabase instance;

	private StepsDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized, so two threads making the first call at once cannot build two helpers.
	 */
	public static synchronized StepsDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new StepsDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// date is the primary key, so each day has at most one row. A row inserted with one column
		// gets 0 in the other.
		db.execSQL("CREATE TABLE " + DB_NAME + " (date INTEGER PRIMARY KEY, steps INTEGER DEFAULT 0, sensor_steps INTEGER DEFAULT 0)");
	}

	/**
	 * Runs only when DB_VERSION is raised above the stored version; while DB_VERSION is 1 it is
	 * never reached.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getSteps(long day) {
		return get("steps", day);
	}

	public int getSensorSteps(long day) {
		return get("sensor_steps", day);
	}

	public void updateSteps(long day, int steps) {
		update("steps", day, steps);
	}

	public void updateSensorSteps(long day, int steps) {
		update("sensor_steps", day, steps);
	}

	// 0 when the day has no row
	private int get(String column, long day) {
		Cursor cr = getReadableDatabase().query(DB_NAME, new String[]{column}, "date = ?", new String[]{String.valueOf(day)}, null, null, null);
		// moveToFirst is false when no row has that date, and 0 is returned.
		int value = cr.moveToFirst() ? cr.getInt(0) : 0;
		cr.close();
		return value;
	}

	// inserts the day's row when it is absent
	private void update(String column, long day, int steps) {
		ContentValues values = new ContentValues();
		values.put(column, steps);
		// update returns the number of rows changed, and 0 means the day has no row yet. The
		// insert then adds one with the other column at its default 0. For example,
		// updateSensorSteps(day, 1300) on a new day stores (day, 0, 1300).
		if (getWritableDatabase().update(DB_NAME, values, "date = ?", new String[]{String.valueOf(day)}) == 0) {
			values.put("date", day);
			getWritableDatabase().insert(DB_NAME, null, values);
		}
	}
}
