/*
 * Keeps the download history of strategy entries in the strategy_history_list table, keyed by a
 * position value and a completion flag. The methods list, test for, count, insert, delete and
 * update rows. Each one opens a database from the shared DatabaseOpeation helper and closes it
 * before returning. Nothing in this class catches exceptions, so a database error reaches the
 * caller.
 */
package com.order.ego.db.wdep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.wdep.DownInfoData;

import java.util.ArrayList;
import java.util.List;

public class StrategyListBiz {
	/**
	 * Helper from which each method gets a new database handle; the handle is closed at the end of
	 * that method.
	 */
	DatabaseOpeation db = null;
	
	public StrategyListBiz(Context ctx) {
		db = new DatabaseOpeation(ctx);
	}

	/**
	 * 获取攻略已下载的列表项  下载完成(1)/未完成(2)
	 * @param position(可以为null)
	 * @param flag
	 * @return
	 */
	public List<DownInfoData> getStrategyItemes(String position, String flag) {
		SQLiteDatabase dataBase = db.getWritableDatabase();
		String sql = "";
		String[] selectionArgs = null;
		// A null position lists every row with the flag; otherwise both the position and the flag
		// must match. An empty string is not treated as null and matches only rows whose position
		// is empty.
		if (position == null) {
			sql = "select * from strategy_history_list where  flag = ? ";
			selectionArgs = new String[] { String.valueOf(flag) };
		} else {
			sql = "select * from strategy_history_list where position = ? and flag = ? ";
			selectionArgs = new String[] { position, String.valueOf(flag) };
		}
		// select * returns every column, and the mapping below picks the columns it needs by name,
		// so extra columns in the table are ignored.
		Cursor cursor = dataBase.rawQuery(sql, selectionArgs);
		List<DownInfoData> downList = new ArrayList<DownInfoData>();
		while (cursor.moveToNext()) {
			DownInfoData downInfoData = new DownInfoData();
			downInfoData.setList_id(cursor.getString(cursor
					.getColumnIndex("list_id")));
			downInfoData.setResource_name(cursor.getString(cursor
					.getColumnIndex("resource_name")));
			downInfoData.setPosition(cursor.getString(cursor
					.getColumnIndex("position")));
			downInfoData.setMode(cursor.getString(cursor.getColumnIndex("mode")));
			downInfoData.setDes(cursor.getString(cursor.getColumnIndex("des")));
			downInfoData.setCityId(cursor.getString(cursor
					.getColumnIndex("city_id")));
			downInfoData.setImg_path(cursor.getString(cursor
					.getColumnIndex("img_path")));
			downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
			downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
			downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			downList.add(downInfoData);
		}
		cursor.close();
		dataBase.close();
		return downList;
	}
	
	/**
	 * Returns true when any row has this position, whatever its flag.
	 */
	public boolean strategyExistDownRecord(String position) {
		boolean flag = false;
		SQLiteDatabase dataBase = db.getWritableDatabase();
		String selectSql = "select 1 from strategy_history_list where position= ? ";
		Cursor cursor = dataBase.rawQuery(selectSql, new String[] { String.valueOf(position) });
		if (cursor.moveToNext()) {
			flag = true;
		}
		cursor.close();
		dataBase.close();
		return flag;
	}
	
	/**
	 * sign is bound to the flag column; for example sign "1" checks for an entry with flag "1" at
	 * that position.
	 */
	public boolean strategyExistDownRecord(String position, String sign) {
		boolean flag = false;
		SQLiteDatabase dataBase = db.getWritableDatabase();
		String selectSql = "select 1 from strategy_history_list where position= ? and flag = ? ";
		Cursor cursor = dataBase.rawQuery(selectSql, new String[] { String.valueOf(position), String.valueOf(sign) });
		if (cursor.moveToNext()) {
			flag = true;
		}
		cursor.close();
		dataBase.close();
		return flag;
	}
	
	/**
	 * Counts the rows with the given flag by building a full DownInfoData for each and returning
	 * the list size; returns 0 when none match.
	 */
	public int strategyExistDownRecordCount(String flag) {
		SQLiteDatabase dataBase = db.getWritableDatabase();
		String selectSql = "select * from strategy_history_list where flag= ? ";
		Cursor cursor = dataBase.rawQuery(selectSql, new String[] { String.valueOf(flag) });
		List<DownInfoData> downList = new ArrayList<DownInfoData>();
		while (cursor.moveToNext()) {
			DownInfoData downInfoData = new DownInfoData();
			downInfoData.setList_id(cursor.getString(cursor
					.getColumnIndex("list_id")));
			downInfoData.setResource_name(cursor.getString(cursor
					.getColumnIndex("resource_name")));
			downInfoData.setPosition(cursor.getString(cursor
					.getColumnIndex("position")));
			downInfoData.setMode(cursor.getString(cursor.getColumnIndex("mode")));
			downInfoData.setDes(cursor.getString(cursor.getColumnIndex("des")));
			downInfoData.setCityId(cursor.getString(cursor
					.getColumnIndex("city_id")));
			downInfoData.setImg_path(cursor.getString(cursor
					.getColumnIndex("img_path")));
			downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
			downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
			downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			downList.add(downInfoData);
		}
		cursor.close();
		dataBase.close();
		return downList.size();
	}
	
	public void insertStrategy(String resource_name,
			String position, String mode, String des, String city_id,
			String img_path, String flag, String path, String size, String url) {
		SQLiteDatabase dataBase = db.getWritableDatabase();
		// list_id is not in the column list, so its value comes from the table definition; this
		// method does not check first for an existing row at the same position.
		String insertSql = "insert into strategy_history_list(resource_name, position, mode, des, city_id, img_path, flag, path, size, url) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// execSQL binds by position, so the array order must follow the column list in insertSql.
		Object[] objParam = new Object[] { resource_name, position, mode,
				des, city_id, img_path, flag, path, size, url };
		dataBase.execSQL(insertSql, objParam);
		dataBase.close();
	}

	public void deleteStrategy(String flag, String position) {
		SQLiteDatabase dataBase = db.getWritableDatabase();
		// Removes every row with this position and flag; rows at the same position with the other
		// flag stay.
		String sql = "delete from strategy_history_list where flag = ?"
				+ " and position = ?";
		dataBase.execSQL(sql, new Object[] { flag, String.valueOf(position) });
		dataBase.close();
	}

	public void updateStrategy(String flag, String size, String position) {
		SQLiteDatabase dataBase = db.getWritableDatabase();
		// Sets flag and size on every row with this position, whatever its current flag.
		String sql = "update strategy_history_list set flag = ?"
				+ " , size = ? where position= ? ";
		dataBase.execSQL(sql, new Object[] { flag, size, String.valueOf(position) });
		dataBase.close();
	}
}
