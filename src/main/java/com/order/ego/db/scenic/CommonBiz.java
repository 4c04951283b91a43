/*
 * Static helpers that take a database from a given DatabaseOpeation, run SQL, close cursor and
 * database in a finally block, and rethrow any exception to the caller. getDataList turns query
 * rows into maps of column name to string value, which is how the scenic Biz classes read results.
 */
package com.order.ego.db.scenic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.db.DatabaseOpeation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *公共类
 */
public class CommonBiz {
	
	public static void execuSql(DatabaseOpeation dbOperation, String sql) throws Exception{
		SQLiteDatabase sdb = null;
		try {
			sdb = dbOperation.getReadableDatabase();
			sdb.execSQL(sql);
		
		}catch (Exception e) {
			throw e;
		} finally {
			if(sdb != null){
				sdb.close();
			}
		}
	}
	
	/**
	 * All statements share one transaction: if any throws, setTransactionSuccessful is skipped,
	 * endTransaction rolls back every earlier statement, and the error is rethrown.
	 */
	public static void batchExecuSql(DatabaseOpeation dbOperation, String[] sqls) throws Exception{
		SQLiteDatabase sdb = null;
		try {
			sdb = dbOperation.getReadableDatabase();
			sdb.beginTransaction();
			for (String sql : sqls) {
				sdb.execSQL(sql);
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(sdb != null){
				// The transaction is ended before the database is closed.
				sdb.endTransaction();
				sdb.close();
			}
		}
	}
	
	
	public static int getCount(DatabaseOpeation dbOperation, String sql,String[] params) throws Exception{
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		try {
			sdb = dbOperation.getReadableDatabase();
			cursor = sdb.rawQuery(sql, params);
			// Counts result rows, so a "select count(*)" query would return 1, not the count.
			return cursor.getCount();
		} catch (Exception e) {
			throw e;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			if(sdb != null){
				sdb.close();
			}
		}
	}
	
	public static List<HashMap> getDataList(DatabaseOpeation dbOperation, String sql,List<String> listParams) throws Exception{
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		try {
			sdb = dbOperation.getReadableDatabase();
			if(listParams != null){
				String[] params = new String[listParams.size()];
				for(int i = 0; i < listParams.size(); i++){
					params[i] = listParams.get(i);
				}
				cursor = sdb.rawQuery(sql, params);
				// Empties the caller's list after binding, so it cannot be reused for another
				// query.
				listParams.clear();
			}else{
				cursor = sdb.rawQuery(sql, null);
			}
			
			// The cursor is read to the end here, before the finally block closes it.
			return getFullList(cursor);
		} catch (Exception e) {
			throw e;
		} finally {
			if(cursor!=null){
				cursor.close();
			}
			if(sdb != null){
				sdb.close();
			}
		}
	}
	
	private static List<HashMap> getFullList(Cursor cursor) {
		List<HashMap> dataList = new ArrayList<HashMap>();
		String[] columnNames = cursor.getColumnNames();
		HashMap map = null;
		while (cursor.moveToNext()) {
			map = new HashMap();
			for(String columnName:columnNames){
				// Every value is read with getString, so numbers come back as text and SQL NULL
				// stays null; keys are the result column names or aliases, and a repeated name
				// overwrites the earlier value.
				map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName))
						);
			}
			dataList.add(map);
		}
		
		return dataList;
	}
}
