/*
 * Opens a SQLite file under baseSaveUrl instead of the app's private database folder, creating the
 * directory when needed and keeping one open handle. The version stored in the file decides
 * whether the subclass's onCreate or onUpgrade runs, and close drops the kept handle. All entry
 * points are synchronized on the helper, so concurrent callers get the same handle.
 */
package com.order.ego.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.model.GlobalStatic;

import java.io.File;

/**
 * SQLiteOpenHelper的SD卡版本：数据库文件放在 GlobalStatic.baseSaveUrl 下。
 * A new file runs onCreate, a file of another version runs onUpgrade, both inside one
 * transaction before the version is stamped. A handle closed by its user is opened again on the
 * next call.
 */
public abstract class SDCardSQLiteOpenHelper {
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase = null;

	public SDCardSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		this.mName = name;
		this.mFactory = factory;
		this.mNewVersion = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		File dir = new File(GlobalStatic.baseSaveUrl);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Creates the file when it is absent; a new file reports version 0.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, mName).getPath(), mFactory);
		try {
			int version = db.getVersion();
			if (version != mNewVersion) {
				db.beginTransaction();
				try {
					// Example: a file at version 2 opened by a helper built with 3 runs
					// onUpgrade(db, 2, 3); if that throws, the transaction rolls back and the
					// version stays 2. A file newer than mNewVersion also goes to onUpgrade.
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mNewVersion);
					}
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			mDatabase = db;
			return db;
		} finally {
			// If the version step threw, mDatabase was never set to this handle, so it is closed
			// before the exception leaves.
			if (db != mDatabase) {
				db.close();
			}
		}
	}

	/**
	 * Same handle as getWritableDatabase: callers write through it too.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		// Cleared so that the next getWritableDatabase opens the file again.
		mDatabase = null;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
