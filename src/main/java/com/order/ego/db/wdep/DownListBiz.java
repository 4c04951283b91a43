/*
 * Stores and queries the download history kept in the down_history_list SQLite table, one row per
 * downloaded resource with its type, completion flag, city, province and scenic ids, local path,
 * size and URL. Each method opens a database through the shared DatabaseOpeation helper and runs
 * one parameterized statement. It maps the rows into DownInfoData objects, a boolean or a count,
 * then closes the cursor and database in a finally block. No connection is held between calls, so
 * the methods can be called in any order. Every exception is caught and not rethrown, so a caller
 * sees a null, false, zero, empty or partial result instead of an error.
 */
package com.order.ego.db.wdep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.wdep.DownInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method binds its filter values as SQL parameters rather than concatenating them into the
 * statement text.
 */
public class DownListBiz {
	public static String scenic_type = "1"; //景点
	public static String strategy_type = "2"; //攻略
	public static String track_type = "3"; //足迹
	public static String done = "1"; //已下载完成
	public static String undone = "2"; //未完成下载
	/**
	 * Helper from which every method obtains a fresh database handle; each method closes that
	 * handle in its finally block before returning.
	 */
	DatabaseOpeation db = null;
	public DownListBiz(Context ctx){
		db = new DatabaseOpeation(ctx);
	}
	/**
	 * Returns either one type and flag slice ordered by list_id, or every row with a given
	 * resource name. A null or empty resource_name selects the first form; any other name selects
	 * the second, which ignores types and flag. For example getItemes("1", "2", null) lists the
	 * unfinished rows of type 1, while getItemes("1", "2", "x") lists every row named x whatever
	 * its type or flag.
	 */
	public List<DownInfoData> getItemes(String types, String flag, String resource_name) {
        SQLiteDatabase dataBase=null;
        Cursor cursor = null;
        List<DownInfoData> downList = null;
        try {
        	// If this call or rawQuery throws, downList stays null and null is returned, so
        	// callers must handle null as well as an empty list.
        	dataBase=db.getWritableDatabase();
        	String sql = "";
        	String[] selectionArgs = null;
        	if(resource_name == null || resource_name.equals("")){
        		sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where types = ? and flag = ? order by list_id";
        		// String.valueOf turns a null argument into the text "null", so a null types or
        		// flag is bound as that text and matches only rows holding it.
        		selectionArgs = new String[]{String.valueOf(types), String.valueOf(flag)};
            }else{
            	sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where resource_name = ? ";
            	selectionArgs = new String[]{resource_name};
            }
            cursor = dataBase.rawQuery(sql, selectionArgs);
            // The list is created only after the query succeeds; if an exception is thrown inside
            // the loop, the rows read so far are still returned.
            downList = new ArrayList<DownInfoData>();
            while(cursor.moveToNext()){
            	DownInfoData downInfoData = new DownInfoData();
            	// Columns are looked up by name on each row, so the order of the select list can
            	// change without touching this mapping; types and flag are not copied into the
            	// object.
            	downInfoData.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
            	downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
            	downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
            	downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
            	downInfoData.setScenicId(cursor.getString(cursor.getColumnIndex("scenic_id")));
            	downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
            	downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
            	downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            	downList.add(downInfoData);
            }
        } catch (Exception e) {
        } finally {
        	// The cursor is closed before the database it was read from.
        	if(cursor != null){
        		cursor.close();
            }
            if(dataBase != null){
            	dataBase.close();
            }
        }
        return downList;
    }
    
	/**
	 * 获取 flag 下载完成/下载未完成
	 * @param type
	 * @param flag
	 * @return
	 */
	public List<DownInfoData> getItemesByType(String type, String flag) {
        SQLiteDatabase dataBase=null;
        Cursor cursor = null;
        List<DownInfoData> downList = null;
        try {
        	dataBase=db.getWritableDatabase();
        	// This is the same statement as the empty-name branch of getItemes, so both methods
        	// return the same list for the same type and flag.
        	String sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where types = ? and flag = ? order by list_id";
            cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(type), String.valueOf(flag)});
            downList = new ArrayList<DownInfoData>();
            while(cursor.moveToNext()){
            	DownInfoData downInfoData = new DownInfoData();
            	downInfoData.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
            	downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
            	downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
            	downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
            	downInfoData.setScenicId(cursor.getString(cursor.getColumnIndex("scenic_id")));
            	downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
            	downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
            	downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            	downList.add(downInfoData);
            }
        } catch (Exception e) {
        } finally {
        	if(cursor != null){
        		cursor.close();
            }
            if(dataBase != null){
            	dataBase.close();
            }
        }
        return downList;
    }
	/**
	 * Lists every row for one city, across all types and flags; this query has no order by clause,
	 * so no row order is set.
	 */
	public List<DownInfoData> getItemes(String cityId) {
        SQLiteDatabase dataBase=null;
        Cursor cursor = null;
        List<DownInfoData> downList = null;
        try {
        	dataBase=db.getWritableDatabase();
        	String sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where city_id = ? ";
            cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(cityId)});
            downList = new ArrayList<DownInfoData>();
            while(cursor.moveToNext()){
            	DownInfoData downInfoData = new DownInfoData();
            	downInfoData.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
            	downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
            	downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
            	downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
            	downInfoData.setScenicId(cursor.getString(cursor.getColumnIndex("scenic_id")));
            	downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
            	downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
            	downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            	downList.add(downInfoData);
            }
        } catch (Exception e) {
        } finally {
        	if(cursor != null){
        		cursor.close();
            }
            if(dataBase != null){
            	dataBase.close();
            }
        }
        return downList;
    }
	/**
	 * Reports whether any row matches both the name and the type, whatever its flag, so an
	 * unfinished download also counts. Returns false both when no row matches and when the query
	 * throws.
	 */
	public boolean existDownRecord(String resource_name, String types){
		boolean flag = false;
		SQLiteDatabase dataBase=null;
		Cursor cursor = null;
		try {
			dataBase=db.getWritableDatabase();
			// select 1 reads no real columns; the only thing that matters is whether the cursor
			// has a first row.
			String selectSql = "select 1 from down_history_list where resource_name= ? and types = ?";
			cursor = dataBase.rawQuery(selectSql, new String[]{String.valueOf(resource_name), String.valueOf(types)});
			if(cursor.moveToNext()){
				flag = true;
			}  
		} catch (Exception e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(dataBase != null){
				dataBase.close();
			}
		}
		return flag;
	}
	/**
	 * Applies the same check narrowed to one flag value; for example existDownRecord(name, type,
	 * "1") is true only when a row with flag "1" exists.
	 */
	public boolean existDownRecord(String resource_name, String types, String flag){
		boolean exists = false;
		SQLiteDatabase dataBase=null;
		Cursor cursor = null;
		try {
			dataBase=db.getWritableDatabase();
			String selectSql = "select 1 from down_history_list where resource_name= ? and types = ? and flag = ? ";
			cursor = dataBase.rawQuery(selectSql, new String[]{String.valueOf(resource_name), String.valueOf(types), String.valueOf(flag)});
			if(cursor.moveToNext()){
				exists = true;
			}  
		} catch (Exception e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(dataBase != null){
				dataBase.close();
			}
		}
		return exists;
	}
	/**
	 * 插入下载状态数据         下载完成(1)/未完成(2)
	 * @param resource_name
	 * @param types
	 * @param cityId
	 * @param provinceId
	 * @param scenicId
	 * @param flag
	 * @param path
	 * @param size
	 * @param url
	 */
	public void insert(String resource_name, String types, String cityId, 
			String provinceId, String scenicId, String flag, String path, String size, String url){
		SQLiteDatabase dataBase=null;
		try {
			dataBase = db.getWritableDatabase();
			// list_id is not supplied and is left to the table definition. Nothing in this method
			// looks for an existing row with the same name and type, so two calls store two rows;
			// existDownRecord reports beforehand whether such a row exists.
			String insertSql = "insert into down_history_list(resource_name, types, city_id, province_id," +
			" scenic_id, flag, path, size, url) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
			Object[] objParam = new Object[]{
					resource_name, types, cityId, provinceId, scenicId, flag, path, size, url};
			// execSQL binds the array by position, so objParam must keep the same order as the
			// column list in insertSql.
			dataBase.execSQL(insertSql, objParam);
		} catch (Exception e) {
		} finally {
			if(dataBase != null){  
				dataBase.close();
			}
		}
	}
	
	/**
	 * 查询下载的 路线 景点名称
	 * @param scenic_id
	 * @return
	 */
	public DownInfoData getByScenicId(String scenic_id) {
		SQLiteDatabase dataBase=null;
		Cursor cursor = null;
		DownInfoData downInfoData = null;
		try {
			dataBase=db.getWritableDatabase();
			// Joins each record to the city table to get city_name; the inner join drops any
			// record whose city_id has no entry in city.
			String sql = "select a.resource_name, a.city_id, a.province_id,b.city_name from down_history_list a,city b where a.city_id = b.city_id and scenic_id = ? order by list_id";
			cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(scenic_id)});
			// Only when the city join returns no rows is the same query retried against hot_city;
			// the first cursor is closed before the variable is replaced.
			if(cursor.getCount() == 0){
				cursor.close();
				String hot_sql = "select a.resource_name, a.city_id, a.province_id,b.city_name from down_history_list a,hot_city b where a.city_id = b.city_id and scenic_id = ? order by list_id";
				cursor = dataBase.rawQuery(hot_sql, new String[]{String.valueOf(scenic_id)});
			}
			// The object is created after the query, so a successful call returns an object even
			// when nothing matched, with its fields left unset; a failure before this point
			// returns null.
			downInfoData = new DownInfoData();
			// Each row overwrites the previous values, so with several matches ordered by list_id
			// the last one wins. For example, rows with list_id 3 and 7 leave the values of row 7.
			while(cursor.moveToNext()){
				downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
				downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
				downInfoData.setCityname(cursor.getString(cursor.getColumnIndex("city_name")));
				downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
			}
		} catch (Exception e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(dataBase != null){
				dataBase.close();
			}
		}
		return downInfoData;
	}
	
	
	
	/**
	 * 删除下载记录
	 * @param types
	 * @param flag
	 * @param resource_name
	 */
	public void delete(String types, String flag, String resource_name){
		SQLiteDatabase dataBase=null;
		try {
			dataBase=db.getWritableDatabase();
			// Removes only rows that match all three of type, flag and name; a row with the same
			// name and type but the other flag stays.
			String sql = "delete from down_history_list where types = ? and flag = ? and resource_name = ? ";
			dataBase.execSQL(sql, new Object[]{types, flag, String.valueOf(resource_name)});
		}catch (Exception e) {
		} finally {
			if(dataBase != null){
				dataBase.close();
			}
		}
	}
	/**
	 * 更新数据
	 * @param status
	 * @param resource_name
	 * @param types
	 */
	public void update(String status, String cityId, String resource_name,String types, String size){
		SQLiteDatabase dataBase=null;
		try {
			dataBase=db.getWritableDatabase();
			String sql = "";
			Object[] bindArgs = null;
			// A null cityId leaves the stored city_id as it is; any other value, including an
			// empty string, overwrites it.
			if(cityId != null){
				// Every row with this name and type is updated, so rows inserted more than once
				// all receive the same flag and size.
				sql = "update down_history_list set flag = ? , city_id = ?, size = ? where resource_name= ? and types = ?";
				bindArgs = new Object[]{status, cityId, size, String.valueOf(resource_name), types};
			}else{
				sql = "update down_history_list set flag = ? , size = ? where resource_name= ? and types = ?";
				bindArgs = new Object[]{status, size, String.valueOf(resource_name), types};
			}
			dataBase.execSQL(sql, bindArgs);
		}catch (Exception e) {
		} finally {
			if(dataBase != null){
				dataBase.close();
			}
		}
	}
	/**
	 * 按下载状态获取数据条数
	 * @param flag
	 * @return
	 */
	public int getItemesCount(String flag) {
		SQLiteDatabase dataBase=null;
		Cursor cursor = null;
		// The list is created before the try, so a failed query returns 0 rather than null.
		List<DownInfoData> downList = new ArrayList<DownInfoData>();
		try {
			dataBase=db.getWritableDatabase();
			// Counts by reading every row with this flag into the list and returning its size; the
			// count covers all types.
			String sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where  flag = ?";
			cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(flag)});
			while(cursor.moveToNext()){
				DownInfoData downInfoData = new DownInfoData();
				downInfoData.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
				downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
				downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
				downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
				downInfoData.setScenicId(cursor.getString(cursor.getColumnIndex("scenic_id")));
				downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
				downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
				downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				downList.add(downInfoData);
			}
		} catch (Exception e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(dataBase != null){
				dataBase.close();
			}
		}
    return downList.size();
}
	
	/**
	 * Counts in the same way, narrowed to one type as well as one flag; for example
	 * getItemesCount("2", "3") counts the unfinished rows of type 3.
	 */
	public int getItemesCount(String flag, String types) {
		SQLiteDatabase dataBase=null;
		Cursor cursor = null;
		List<DownInfoData> downList = new ArrayList<DownInfoData>();
		try {
			dataBase=db.getWritableDatabase();
			String sql = "select list_id, resource_name, city_id, province_id, scenic_id, path, size, url from down_history_list where  flag = ? and types = ? ";
			cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(flag), String.valueOf(types)});
			while(cursor.moveToNext()){
				DownInfoData downInfoData = new DownInfoData();
				downInfoData.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
				downInfoData.setResource_name(cursor.getString(cursor.getColumnIndex("resource_name")));
				downInfoData.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
				downInfoData.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
				downInfoData.setScenicId(cursor.getString(cursor.getColumnIndex("scenic_id")));
				downInfoData.setPath(cursor.getString(cursor.getColumnIndex("path")));
				downInfoData.setSize(cursor.getString(cursor.getColumnIndex("size")));
				downInfoData.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				downList.add(downInfoData);
			}
		} catch (Exception e) {
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(dataBase != null){
				dataBase.close();
			}
		}
		return downList.size();
	}
}
