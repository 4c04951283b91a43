/*
 * Reads and writes city rows in the database opened through DatabaseOpeation, mapping each row to
 * a CityData through the shared getList helper. Every method opens its own database handle and
 * closes it before returning, so calls share no connection state and can be made in any order.
 * Most methods catch every exception and return a default (0, null or nothing written) instead of
 * throwing. getProvinceIdbyCityId has no try block and lets errors reach the caller.
 */
package com.order.ego.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.model.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *          城市业务逻辑
 *         
 */
public class CityBiz {
	/**
	 * Set only by the Context constructor. After the no-argument constructor it stays null, so the
	 * try-wrapped methods fall into their catch and return defaults, and getProvinceIdbyCityId
	 * throws NullPointerException.
	 */
	DatabaseOpeation db = null;

	public CityBiz() {
	}

	public CityBiz(Context cx) {
		db = new DatabaseOpeation(cx);
	}

	public long getMaxTimes(String provinceId) {
		String sql = "select max(update_date_times)  max_times from city where province_id=?";
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		// Returned unchanged as 0 when opening or querying fails.
		long times = 0l;
		try {
			dataBase = db.getWritableDatabase();
			cursor = dataBase.rawQuery(sql, new String[] { String.valueOf(provinceId) });
			while (cursor.moveToNext()) {
				times = cursor
						.getLong(cursor.getColumnIndex("max_times"));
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

		return times;
	}

	public void insertOrUpdate(CityData city) {
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		try {

			dataBase = db.getWritableDatabase();
			// An existing row with this city_id selects the update path; no row selects the insert
			// path.
			String updateSql = "select * from city where city_id=?";
			cursor = dataBase.rawQuery(
					updateSql,
					new String[] { city.getCityId() });
			List<CityData> list = getList(cursor);
			if (list.size() == 0) {
				// The insert path does not write update_date_times, so a new row's value comes
				// from the table definition. Only the update path below stores
				// city.getLastUpdateTimes().
				String sql = "insert into city(city_id, city_name,  province_id,province_name, idx,scenics,city_img) values(?,?,?,?,?,?,?);";
				Object[] param = { 
						city.getCityId(), 
						city.getCityName(),
						city.getProvinceId(), 
						city.getProvinceName(), 
						city.getIdx(),
						city.getThreeScenic(),
						city.getCityImg()
						};
				dataBase.execSQL(sql, param);
			} else {
				String sql = "update city set city_name=?, city_img=?, province_id=?, province_name=?, idx=?, update_date_times=?,scenics=?  where city_id=?";
				// Parameter order must match the placeholders: name, image, province id, province
				// name, idx, update time, scenics, then city_id for the WHERE clause.
				Object[] param = { city.getCityName(), city.getCityImg(),city.getProvinceId(), city.getProvinceName(),
						city.getIdx(), city.getLastUpdateTimes(),city.getThreeScenic(), city.getCityId() };
				dataBase.execSQL(sql, param);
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

	public List<CityData> getCity() {
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		// Stays null, not an empty list, when opening or querying fails, so callers must check for
		// null. An empty table gives an empty list.
		List<CityData> city = null;
		try {
			dataBase = db.getWritableDatabase();
			String sql = "select * from city ";
			cursor = dataBase.rawQuery(sql, null);
			city = getList(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}

		return city;
	}
	public List<CityData> getCity(String provinceId ) {
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		List<CityData> city = null;
		try {
			dataBase = db.getWritableDatabase();
			String sql = "select * from city where province_id=?";
			cursor = dataBase.rawQuery(sql, new String[]{ provinceId});
			city = getList(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}

		return city;
	}
	/**
	 * 根据CITY NAME 获取 ID
	 * @param name
	 * @return
	 */
	public String getCityID(String name){
		SQLiteDatabase dataBase = null;
		String sql = "select city_id from city where city_name like ?";
		Cursor cursor = null;
		String cityID = null;
		try {
			dataBase = db.getWritableDatabase();
			// Appending % makes this a prefix match: "Chang" matches any city_name starting with
			// "Chang", and only the first row returned is used. A % or _ inside name also acts as
			// a wildcard, and null is returned when nothing matches.
			cursor = dataBase.rawQuery(sql, new String[] { name + "%" });
			if (cursor.moveToNext()) {
				cityID = cursor.getString(cursor.getColumnIndex("city_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}
		return cityID;
	}

	/**
	 * 将游标中的记录转换为城市列表，并关闭游标
	 */
	private List<CityData> getList(Cursor cursor) {
		List<CityData> list = new ArrayList<CityData>();
		while (cursor.moveToNext()) {
			CityData city = new CityData();
			// Columns are looked up by name, so every query feeding getList must return all eight
			// columns. getColumnIndex gives -1 for a column that is absent.
			city.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
			city.setCityImg(cursor.getString(cursor.getColumnIndex("city_img")));
			city.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
			city.setProvinceId(cursor.getString(cursor.getColumnIndex("province_id")));
			city.setProvinceName(cursor.getString(cursor.getColumnIndex("province_name")));
			city.setThreeScenic(cursor.getString(cursor.getColumnIndex("scenics")));
			city.setIdx(cursor.getString(cursor.getColumnIndex("idx")));
			city.setLastUpdateTimes(cursor.getLong(cursor
					.getColumnIndex("update_date_times")));
			list.add(city);
		}
		cursor.close();
		return list;
	}

	public String getProvinceIdbyCityId(String cityId){
		String sql = "select province_id from city where city_id=?";
		// These calls sit outside any try block, so a failure while opening or querying propagates
		// to the caller. The cursor and database are closed only when the lookup completes
		// normally.
		SQLiteDatabase dataBase = db.getWritableDatabase();
		Cursor cursor = dataBase.rawQuery(sql, new String[] { String.valueOf(cityId) });
		String provinceID = null;
		while (cursor.moveToNext()) {			
			provinceID = cursor.getString(cursor.getColumnIndex("province_id"));
			// Only the first matching row is read, and null is returned when no row has this
			// city_id.
			break;
		}
		cursor.close();
		dataBase.close();
		return provinceID;		
	}
	
	/*
	 * 获取热门城市。
	 * 
	 * 注意 getList 会关闭 cursor，之后不能再继续操作该 cursor。
	*/
	public List<CityData> getHotCity() {
		SQLiteDatabase dataBase = null;
		Cursor cursor = null;
		List<CityData> city = null;
		try {
			dataBase = db.getWritableDatabase();
			String sql = "select * from hot_city ";
			cursor = dataBase.rawQuery(sql, null);
			// Rows of hot_city go through the same mapper, so they are read with the city column
			// names.
			city = getList(cursor);
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}

		return city;
	}
}
