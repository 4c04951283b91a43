/*
 * Stores and reads pictures tied to a track, each row holding the picture value, a location, an
 * address, a description and a creation timestamp. Callers must call open before any other method,
 * since it sets the database handle that every insert, query, update and delete here uses; close
 * releases the helper. Rows are read by track alone or by track and picture together, updated by
 * picture value, and deleted by track.
 */
package com.order.ego.db.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public class PictureDbAdapter extends DbAdapter {
	
	public static final String TABLE_NAME = "pictureDbAdapter";
	public static final String ID         = "_id";
	public static final String TRACKID    = "track_id";
	public static final String PIC        = "picture";
	public static final String LON        = "longitude";
	public static final String LAT        = "latitude";
	public static final String ALT        = "altitude";
	public static final String ADDRESS    = "address";
	public static final String CREATED    = "created_at";	
	public static final String DESC       = "desc";


	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;    
    private final Context mCtx;


	public PictureDbAdapter(Context ctx) {
		this.mCtx = ctx;
		
	}

	public PictureDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() throws SQLException {
		mDbHelper.close();
	}

	/**
	 * Returns the new row id from insert, or -1 if the insert fails; null Double arguments are
	 * stored as SQL NULL.
	 */
	public long createPicture(int track_id, String picture, Double longitude, Double latitude, Double altitude, String address, String desc) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TRACKID, track_id);
		initialValues.put(PIC, picture);
		initialValues.put(LON, longitude);
		initialValues.put(LAT, latitude);
		initialValues.put(ALT, altitude);
		initialValues.put(ADDRESS, address);		
		initialValues.put(DESC, desc);
		
		Calendar c = Calendar.getInstance();
		// This uses the same timestamp form as notes: default time zone and unpadded fields.
		String datetime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"  + c.get(Calendar.DATE) + " " + 
				 c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		initialValues.put(CREATED, datetime);

		return mDb.insert(TABLE_NAME, null, initialValues);
	}
	
	/**
	 * Rows are matched by picture value, not by id or track, so every row with that value gets the
	 * new description; the result is true when at least one row changed.
	 */
	public boolean updatePicture(String picture, String desc) {
		ContentValues args = new ContentValues();
		args.put(DESC, desc);

		return mDb.update(TABLE_NAME, args, PIC + "=?",  new String[] {String.valueOf(picture)}) > 0;
	}
	
	public Cursor getPictures(int track_id) throws SQLException {

		return mDb.query(TABLE_NAME, 
				new String[] {ID, TRACKID, PIC, LON, LAT, ALT, ADDRESS, CREATED, DESC }, 
				TRACKID + "=?", 
				new String[]{String.valueOf(track_id)}, 
				null, null, null);

	}
	
	/**
	 * Both conditions are joined with AND, so only rows of this track that also carry this picture
	 * value come back.
	 */
	public Cursor getPictures(int track_id, String pic) throws SQLException {

		return mDb.query(TABLE_NAME, 
				new String[] {ID, TRACKID, PIC, LON, LAT, ALT, ADDRESS, CREATED, DESC }, 
				TRACKID + "=? and " + PIC + "=?", 
				new String[]{String.valueOf(track_id), String.valueOf(pic)}, 
				null, null, null);

	}
		
	/**
	 * Removes all pictures of the track in one call and returns true only if at least one row was
	 * deleted.
	 */
	public boolean deletePictures(long track_id) throws SQLException {

		return mDb.delete(TABLE_NAME, TRACKID + "=?", new String[] {String.valueOf(track_id)}) > 0;
	}
}
