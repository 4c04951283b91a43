/*
 * Stores a download record for each scenic_id in scenic_down_zip, holding a file name and a flag
 * string. insert adds a row only when none exists for the id; otherwise it changes just the flag
 * through updateFlag. queryFlag reads the flag and file name back, and every method opens and
 * closes its own handle and swallows exceptions.
 */
package com.order.ego.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 景区压缩包下载记录
 */
public class DownZipBiz {
	DatabaseOpeation db = null;
	
	public DownZipBiz(Context cx){		
		db = new DatabaseOpeation(cx);
	}

	public void insert(String scenicId,String downFileName, String flag) {
		SQLiteDatabase dataBase = null;
		String sql = "select 1 from scenic_down_zip where scenic_id=?";
		Cursor cursor = null;
		try {
			dataBase = db.getWritableDatabase();
			cursor = dataBase.rawQuery(sql, new String[] { String.valueOf(scenicId) });
			if (cursor.moveToNext()) {// 更新
				// The existing row keeps its old down_file_name. updateFlag opens and closes a
				// second handle from the same helper while this method's handle and cursor are
				// still open.
				this.updateFlag(scenicId, flag);
			} else{
				String insertSql = "insert into scenic_down_zip(scenic_id, down_file_name,flag ) values (?,?,?)";
				Object[] insertArgs = { scenicId, downFileName, flag };
				dataBase.execSQL(insertSql, insertArgs);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}
	}

	public void updateFlag(String scenicId, String flag) {
		SQLiteDatabase dataBase = null;
		String sql = "update scenic_down_zip set flag=? where scenic_id=?";		
		try {
			dataBase = db.getWritableDatabase();
			Object[] params = { flag, scenicId };
			dataBase.execSQL(sql, params);
		} catch (Exception e) {
		} finally {
			if (dataBase != null) {
				dataBase.close();
			}
		}
	}
	
	public String[] queryFlag(String scenicId){
		// Index 0 holds the flag and index 1 the file name. Both stay null when no row matches or
		// the query fails, and if several rows match, the last one read wins.
		String[] ret = new String[2];
		String sql = "select flag,down_file_name from scenic_down_zip where  scenic_id=?";
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		try {
			dataBase = db.getReadableDatabase();
			cursor = dataBase.rawQuery(sql, new String[] { String.valueOf(scenicId) });
			while (cursor.moveToNext()) {
				ret[0] = cursor.getString(cursor.getColumnIndex("flag"));
				ret[1] = cursor.getString(cursor.getColumnIndex("down_file_name"));
			}
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}
		return ret;
	}
}
