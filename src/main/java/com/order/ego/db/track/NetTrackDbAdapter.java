package com.order.ego.db.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Adapter for the nettracks table of track.db. open() must run before any other call, since mDb is
 * set only there.
 */
public class NetTrackDbAdapter extends DbAdapter {
	public static final String TABLE_NAME = "nettracks";
	public static final String ID = "_id";
	public static final String TRACKID = "track_id";
	public static final String TRACKNAME = "trip_name";
	public static final String DOWNLOAD = "download_url";

	@SuppressWarnings("unused")
	private static final String TAG = "NetTrackDbAdapter";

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
	public NetTrackDbAdapter(Context ctx) {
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
	public NetTrackDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() throws SQLException {
		mDbHelper.close();
	}

	/**
	 * Return a Cursor positioned at the net tracks with the given track id
	 * 
	 * @return Cursor over the matching net tracks
	 */
	public Cursor getNetTrack(long track_id) throws SQLException {
		// Distinct query, so identical rows collapse. The cursor is moved to its first row; with
		// no match it is empty and sits on no row, so check getCount before reading.
		Cursor mCursor = mDb.query(true, TABLE_NAME, new String[] { ID,
				TRACKID, TRACKNAME,DOWNLOAD }, TRACKID + "=?",
				new String[] { String.valueOf(track_id) }, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Matches on trip_name. String.valueOf turns a null name into the text "null", which is then
	 * searched for literally.
	 */
	public Cursor getNetTrack(String trackName) throws SQLException {
		Cursor mCursor = mDb.query(true, TABLE_NAME, new String[] { ID,
				TRACKID, TRACKNAME,DOWNLOAD }, TRACKNAME + "=?",
				new String[] { String.valueOf(trackName) }, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Create a new net track from the given track id, name and download url.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createNetTrack(String track_id,String trackName, String download) {
		// track_id is bound as a string into a text column, so ids match only on exact text; "07"
		// and "7" are different tracks.
		Log.d("NetTrackDbAdapter","createLocate.");
		ContentValues initialValues = new ContentValues();
		initialValues.put(TRACKID, track_id);
		initialValues.put(TRACKNAME, trackName);
		initialValues.put(DOWNLOAD, download);
		return mDb.insert(TABLE_NAME, null, initialValues);
	}


	/**
	 * Delete the net tracks with the given track id
	 * 
	 * @param track_id
	 *            track id of the net tracks to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteNetTrack(long track_id) throws SQLException {
		// Deletes every row carrying this track id. Returns true when at least one row went.
		return mDb.delete(TABLE_NAME, TRACKID + "=?",
				new String[] { String.valueOf(track_id) }) > 0 ;
	}

	
	

}
