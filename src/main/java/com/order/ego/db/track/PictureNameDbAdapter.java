package com.order.ego.db.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database access helper for picture names. Creates, reads, updates and lists
 * the stored names.
 */
public class PictureNameDbAdapter extends DbAdapter {

	public static final String TABLE_NAME = "tracks_picture";
	public static final String ID         = "_id";
	public static final String NAME       = "name";

	
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	public PictureNameDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public PictureNameDbAdapter open() throws SQLException {
		// Each call makes a new helper; call close only after open, since close uses the helper
		// made here.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	
	public void close() throws SQLException {
		mDbHelper.close();
	}


	public long createPictureName(String text) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(NAME, text);
		
		return mDb.insert(TABLE_NAME, null, initialValues);
	}

	
	public Cursor getPictureName(long rowId) throws SQLException {

		Cursor mCursor =

		mDb.query(true, TABLE_NAME, new String[] { NAME},
				ID + "=" + rowId, 
				null,
				null, null, null, null);
		// This positions on the first row; an unknown id leaves the cursor empty.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	
	public boolean updatePictureName(long rowId, String text)
			throws SQLException {
		ContentValues args = new ContentValues();
		args.put(NAME, text);

		// Returns false when no row has this id.
		return mDb.update(TABLE_NAME, args, ID + "=" + rowId, null) > 0;
	}

	
	public Cursor getAllPictureName() throws SQLException {
		// Returns every stored name in no set order; the caller iterates and closes the cursor.
		return mDb.query(TABLE_NAME,
				new String[] { ID, NAME},
				null, 
				null,
				null, 
				null, 
				null);
	}
}
