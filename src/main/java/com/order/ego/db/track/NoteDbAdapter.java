package com.order.ego.db.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

/**
 * Database access helper for notes attached to tracks. Defines the basic CRUD
 * operations, lists the notes of a track and retrieves or modifies a specific
 * note.
 */
public class NoteDbAdapter extends DbAdapter {

	public static final String TABLE_NAME = "notes";
	public static final String ID        = "_id";
	public static final String TRACKID   = "track_id";
	public static final String NOTETEXT  = "note_text";
	public static final String CREATED   = "created_at";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	public NoteDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the notes database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public NoteDbAdapter open() throws SQLException {
		// Each call builds a new helper, so pair every open with one close; calling close before
		// open finds no helper and throws a NullPointerException.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() throws SQLException {
		mDbHelper.close();
	}

	/**
	 * Create a new note for the given track using the text provided. If the
	 * note is successfully created return the new rowId for that note,
	 * otherwise return a -1 to indicate failure.
	 * 
	 * @param track_id
	 *            the track the note belongs to
	 * @param text
	 *            the text of the note
	 * @return rowId or -1 if failed
	 */
	public long createNote(int track_id, String text) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("track_id", track_id);
		initialValues.put("note_text", text);
		
		Calendar c = Calendar.getInstance();
		// The timestamp uses the default time zone and unpadded fields, so anything reading it
		// must parse this form.
		String datetime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"  + c.get(Calendar.DATE) + " " + 
				 c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		initialValues.put("created_at", datetime);

		return mDb.insert(TABLE_NAME, null, initialValues);
	}

	public Cursor getNote(long rowId) throws SQLException {

		Cursor mCursor =

		mDb.query(true, "notes", new String[] { "note_text", "created_at"},
				"_id=" + rowId, 
				null,
				null, null, null, null);
		// This leaves the cursor on the first row; when no note has this id the cursor is empty
		// and reading a column throws.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor getNotes(int track_id) throws SQLException {

		// The cursor starts before the first row and the caller iterates and closes it; an unknown
		// track gives an empty cursor.
		return mDb.query(TABLE_NAME, 
				new String[] {ID, TRACKID, NOTETEXT, CREATED }, 
				TRACKID + "=?", 
				new String[]{String.valueOf(track_id)}, 
				null, null, null);

	}

	
	
	/**
	 * Update the note using the details provided. The note to be updated is
	 * specified using the id, and it is altered to use the text passed in
	 * 
	 * @param id
	 *            id of note to update
	 * @param text
	 *            value to set note text to
	 * @return true if the note was successfully updated, false otherwise
	 */
	public boolean updateNote(int id, String text) {
		ContentValues args = new ContentValues();
		args.put(NOTETEXT, text);

		// Returns false when no row has this id.
		return mDb.update(TABLE_NAME, args, "_id=" + id, null) > 0;
	}
	
	/**
	 * This also overwrites the creation time with the given string as is, so callers should pass
	 * it in the form createNote writes.
	 */
	public boolean updateNote(int id, String text, String created) {
		ContentValues args = new ContentValues();
		args.put(NOTETEXT, text);
		args.put(CREATED, created);

		return mDb.update(TABLE_NAME, args, "_id=" + id, null) > 0;
	}
	/**
	 * Delete the note with the given rowId
	 * 
	 * @param rowId
	 *            id of note to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteNote(long rowId) throws SQLException {

		return mDb.delete(TABLE_NAME, "_id=" + rowId, null) > 0;
	}
}
