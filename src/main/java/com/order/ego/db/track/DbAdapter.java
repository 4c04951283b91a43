/*
 * Defines the schema of the track.db file: DbAdapter holds the file name and version, and its
 * inner DatabaseHelper, built on SDCardSQLiteOpenHelper, creates seven tables in onCreate and
 * drops and recreates them in onUpgrade. Table adapters such as DeviateLocateDbAdapter and
 * NetTrackDbAdapter extend DbAdapter so they can construct DatabaseHelper, take a writable
 * database from it and run their queries. The column names of deviate_locates and nettracks are
 * taken from those adapters' constants.
 */
package com.order.ego.db.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.order.ego.db.SDCardSQLiteOpenHelper;

public class DbAdapter {
	private static final String TAG = "DbAdapter";
	private static final String DATABASE_NAME = "track.db";
	
	/**
	 * Passed to the helper together with DATABASE_NAME; the shown onUpgrade does not look at the
	 * old or new value.
	 */
	private static final int DATABASE_VERSION = 2;
	public DbAdapter() {
		super();
	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing DbAdapter; subclasses supply
	 * one implicitly when they call new DatabaseHelper(mCtx).
	 */
	public class DatabaseHelper extends SDCardSQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			//创建gpsTrack表
			String tracks_sql = "CREATE TABLE tracks (" + "_id INTEGER primary key autoincrement, "
					+ "name text not null, "
					+ "desc text ,"
					+ "icon text ,"
					+ "media INTEGER,"
					+ "distance text ,"
					+ "tracked_time LONG ,"
					+ "locats_count INTEGER,"
					+ "created_at text, "
					+ "ended_at text, "
					+ "avg_speed LONG, "
					+ "max_speed LONG ,"
					+ "updated_at text ,"
					+ "isend INTEGER ,"
					+ "track_path text ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, tracks_sql);
			// Under SQLite affinity rules the LONG columns get NUMERIC affinity and the DOUBLE
			// columns REAL.
			db.execSQL(tracks_sql);
			//创建gpsLocate表
			String locats_sql = "CREATE TABLE locates (" + "_id INTEGER primary key autoincrement, "
					+ "track_id INTEGER not null, "
					+ "longitude DOUBLE ,"
					+ "latitude DOUBLE ,"
					+ "altitude DOUBLE ,"
					+ "picture text ,"
					+ "address text ,"
					+ "created_at text ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, locats_sql);
			// locates ties to a track only through a required track_id integer with no foreign
			// key, so deleting a track row leaves its points in place.
			db.execSQL(locats_sql);
			//创建gpsDeviateLocate表
			String deviatelocats_sql = "CREATE TABLE deviate_locates (" + "_id INTEGER primary key autoincrement, "
					+ DeviateLocateDbAdapter.TRACKID + " INTEGER not null, "
					+ DeviateLocateDbAdapter.SLON + " DOUBLE ,"
					+ DeviateLocateDbAdapter.SLAT + " DOUBLE ,"
					+ DeviateLocateDbAdapter.SALT + " DOUBLE ,"
					+ DeviateLocateDbAdapter.ELON + " DOUBLE ,"
					+ DeviateLocateDbAdapter.ELAT + " DOUBLE ,"
					+ DeviateLocateDbAdapter.EALT + " DOUBLE ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, deviatelocats_sql);
			// Column names here come from DeviateLocateDbAdapter's constants, so renaming one
			// changes this table's schema for newly created databases.
			db.execSQL(deviatelocats_sql);
			
			//创建图片名表
			String picturename_sql = "CREATE TABLE tracks_picture (" + "_id INTEGER primary key autoincrement, "
					+ "name text not null );";
			Log.i(TAG, picturename_sql);
			// tracks_picture holds only an autoincrement id and a required name.
			db.execSQL(picturename_sql);
			//创建图片表
			String picture_sql = "CREATE TABLE pictureDbAdapter (" + "_id INTEGER primary key autoincrement, "
					+ "track_id INTEGER not null, "
					+ "picture text ,"
					+ "longitude DOUBLE ,"
					+ "latitude DOUBLE ,"
					+ "altitude DOUBLE ,"
					+ "address text ,"
					+ "created_at text ,"
					+ "desc text ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, picture_sql);
			// pictureDbAdapter, like locates and notes, links to a track only through its required
			// track_id integer.
			db.execSQL(picture_sql);
			
			
			//创建note表
			String note_sql = "CREATE TABLE notes (" + "_id INTEGER primary key autoincrement, "
					+ "track_id INTEGER not null, "
					+ "note_text text ,"
					+ "created_at text ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, note_sql);
			db.execSQL(note_sql);
			
			
			//创建表
			String nettrack_sql = "CREATE TABLE nettracks (" + "_id INTEGER primary key autoincrement, "
					+ NetTrackDbAdapter.TRACKID + " text, "
					+ NetTrackDbAdapter.TRACKNAME + " text ,"
					+ NetTrackDbAdapter.DOWNLOAD + " text ,"
					+ "attribute1 text ,"
					+ "attribute2 text ,"
					+ "attribute3 text ,"
					+ "attribute4 text ,"
					+ "attribute5 text ,"
					+ "attribute6 text ,"
					+ "attribute7 text ,"
					+ "attribute8 text ,"
					+ "attribute9 text ,"
					+ "attribute10 text );";
			Log.i(TAG, nettrack_sql);
			// Column names come from NetTrackDbAdapter's constants; here track_id is text without
			// a not null constraint, unlike the integer track_id of the other tables.
			db.execSQL(nettrack_sql);
			
		}

		/**
		 * Any call drops all seven tables, discarding every stored track, point, picture and note,
		 * then runs onCreate to rebuild the current schema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// IF EXISTS keeps each drop from failing when that table is absent.
			db.execSQL("DROP TABLE IF EXISTS locates;");
			db.execSQL("DROP TABLE IF EXISTS deviate_locates;");
			db.execSQL("DROP TABLE IF EXISTS tracks;");
			db.execSQL("DROP TABLE IF EXISTS tracks_picture;");
			db.execSQL("DROP TABLE IF EXISTS pictureDbAdapter;");
			db.execSQL("DROP TABLE IF EXISTS notes;");
			db.execSQL("DROP TABLE IF EXISTS nettracks;");
			onCreate(db);
		}
	}

}
