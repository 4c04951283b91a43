package com.order.ego.db.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Adapter for the deviate_locates table of track.db. open() must run before any other call, since
 * mDb is set only there.
 */
public class DeviateLocateDbAdapter extends DbAdapter {
	public static final String TABLE_NAME = "deviate_locates";
	public static final String ID = "_id";
	public static final String TRACKID = "track_id";
	public static final String SLON = "s_longitude";
	public static final String SLAT = "s_latitude";
	public static final String SALT = "s_altitude";
	public static final String ELON = "e_longitude";
	public static final String ELAT = "e_latitude";
	public static final String EALT = "e_altitude";

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DeviateLocateDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the track database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DeviateLocateDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * mDbHelper is null until open(), so calling this first throws NullPointerException.
	 */
	public void close() throws SQLException {
		mDbHelper.close();
	}


	// 增加景点偏离数据
	public long createDeviateLocate(int track_id, Double s_longitude, Double s_latitude,
			Double s_altitude, Double e_longitude, Double e_latitude, Double e_altitude) {
		// A null coordinate is stored as SQL NULL. Returns the new row id, or -1 if the insert
		// fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(TRACKID, track_id);
		initialValues.put(SLON, s_longitude);
		initialValues.put(SLAT, s_latitude);
		initialValues.put(SALT, s_altitude);
		initialValues.put(ELON, e_longitude);
		initialValues.put(ELAT, e_latitude);
		initialValues.put(EALT, e_altitude);
		return mDb.insert(TABLE_NAME, null, initialValues);
	}


	// 删除全部景点偏离数据
	
	public boolean deleteAllDeviateLocates(long trackId) throws SQLException {
		// Removes only the rows of the given track. Returns true when at least one row was
		// deleted.
		return mDb.delete(TABLE_NAME, TRACKID + "=?",
				new String[] { String.valueOf(trackId) }) > 0;
	}



	// 返回全部景点偏离数据
	public Cursor getAllDeviateLocates(int trackId) throws SQLException {
		// The caller owns the returned cursor and must close it. No order is requested, so row
		// order is not guaranteed.
		return mDb.query(TABLE_NAME, new String[] { ID, TRACKID, SLON, SLAT, SALT,ELON,ELAT,EALT }, TRACKID + "=?",
				new String[] { String.valueOf(trackId) }, null, null, null);
	}
}
