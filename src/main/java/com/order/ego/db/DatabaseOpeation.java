/*
 * Opens "egoseven.db" through SDCardSQLiteOpenHelper at schema version 2 and builds its tables
 * from the egosdcard.sql asset. On upgrade it drops the listed tables and runs that same script
 * again.
 */
package com.order.ego.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.common.FileUtil;
import com.order.ego.common.Util;

import java.io.IOException;

/**
 * SD卡上的数据库，表结构由 assets 中的 egosdcard.sql 创建
 */
public class DatabaseOpeation extends SDCardSQLiteOpenHelper {

	private Context context;

	public DatabaseOpeation(Context context) {
		super(context, "egoseven.db", null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
			try {
				String sql = FileUtil.readStream(Util.getAssetsManger(context).open("egosdcard.sql"));
				if (!"".equals(sql)) {
					// Statements are split at every ';', so the script must not contain semicolons
					// inside string literals or trigger bodies.
					String[] sqls = sql.split(";");
					for (String statement : sqls) {
						sqLiteDatabase.execSQL(statement);
					}
				}
			} catch (IOException e) {
				// An IOException is only printed, and the database is left without the script's
				// tables.
				e.printStackTrace();
			}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		String sql = "drop table if exists [city];drop table if exists [explain];drop table if exists [explain];drop table if exists [province];drop table if exists [scenic];";
		String[] sqls = sql.split(";");
		for (String statement : sqls) {
			sqLiteDatabase.execSQL(statement);
		}
		this.onCreate(sqLiteDatabase);
	}
 
}
