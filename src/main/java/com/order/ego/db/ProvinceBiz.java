/*
 * Reads and writes rows of the province table through a DatabaseOpeation helper, mapping each row
 * to a ProvinceData whose id, name and Idx are all held as strings. Each public method gets a
 * writable database, runs one query or statement, and closes that database at the end, so no
 * handle is kept between calls. The query methods share getList, which reads and then closes the
 * cursor; insertOrUpdate runs a select first to choose between insert and update.
 */
package com.order.ego.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.model.ProvinceData;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBiz {
	/**
	 * Created once per instance; every method asks it for a writable database and closes that
	 * database after use.
	 */
	private DatabaseOpeation egoDB;
	public ProvinceBiz(Context context) {
		this.egoDB = new DatabaseOpeation(context);
	}
	
	
	/**
	 * Upsert keyed on province_id: returns -1 for null input without touching the database,
	 * otherwise 1 once the insert or update has run, so the result never says whether the row was
	 * new.
	 */
	public int insertOrUpdate(ProvinceData provinceData)
	  {
	    if (provinceData == null)
	      return -1;
	    String selectSql = "select province_id from province where province_id=?";
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    String[] selectArgs = new String[1];
	    selectArgs[0] = provinceData.getProvideId();
	    Cursor cursor = database.rawQuery(selectSql, selectArgs);
	    // Only presence matters: any matching row sends an existing id such as "12" to the update
	    // branch, and no rows send it to the insert branch.
	    List<String> idList = new ArrayList<String>(1);
	    while (cursor.moveToNext())
	    {
	      String provinceId = cursor.getString(cursor.getColumnIndex("province_id"));
	      idList.add(provinceId);
	    }
	    cursor.close();
	    if (idList.size() == 0)
	    {
	      String insertSql = "insert into province(province_id, province_name,Idx ) values(?,?,?)";
	      Object[] insertArgs = new Object[3];
	      insertArgs[0] = provinceData.getProvideId();
	      insertArgs[1] = provinceData.getProvideName();
	      insertArgs[2] = provinceData.getIdx();
	      database.execSQL(insertSql, insertArgs);
	    }
	    else
	    {
	      String updateSql = "update province set province_name=?, Idx=? where province_id=?";
	      Object[] updateArgs = new Object[3];
	      updateArgs[0] = provinceData.getProvideName();
	      updateArgs[1] = provinceData.getIdx();
	      updateArgs[2] = provinceData.getProvideId();
	      database.execSQL(updateSql, updateArgs);
	    }
	    database.close();
	    return 1;
	  }

	  public List<ProvinceData> getProvinces()
	  {
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    
	    // Leaves out rows whose province_id is 1, 2, 3 or 4 and has no order by, so rows come back
	    // in whatever order SQLite produces.
	    String sql = "select * from province where province_id not in (1,2,3,4) ";
	    Cursor cursor = database.rawQuery(sql, null);
	    List<ProvinceData> provinceList = getList(cursor);
	    database.close();
	    return provinceList;
	  }

	  
	  /**
	   * One page of every province, municipalities included, in Idx order.
	   */
	  public List<ProvinceData> getProvince(int pagesize, int offset)
	  {
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    String sql = "select * from province order by Idx limit ? offset ?";
	    // Limit and offset are bound as text; pagesize 10 with offset 20 returns the 21st to 30th
	    // rows by Idx, and an offset past the end gives an empty list.
	    Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(pagesize), String.valueOf(offset) });
	    List<ProvinceData> provinceList = getList(cursor);
	    database.close();
	    return provinceList;
	  }

	  public void deleteById(String provinceId)
	  {
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    // Removes every row with that id; an unknown id deletes nothing and raises no error.
	    database.execSQL("delete from province where province_id=?", new Object[] { provinceId });
	    database.close();
	  }

	  public List<ProvinceData> getDafualProvinces()
	  {
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    // Unfiltered and unordered, so ids 1 to 4 are included; getProvincesAndCity runs the same
	    // query.
	    String sql = "select * from province";
	    Cursor cursor = database.rawQuery(sql, null);
	    List<ProvinceData> provinceList = getList(cursor);
	    database.close();
	    return provinceList;
	  }
	  
	  public List<ProvinceData> getProvincesAndCity()
	  {
	    SQLiteDatabase database = this.egoDB.getWritableDatabase();
	    String sql = "select * from province";
	    Cursor cursor = database.rawQuery(sql, null);
	    List<ProvinceData> provinceList = getList(cursor);
	    database.close();
	    return provinceList;
	  }

	  /**
	   * Moves from before the first row to the end, reading columns by name, then closes the
	   * cursor, so callers must not touch it afterwards; an empty result gives an empty list.
	   */
	  private List<ProvinceData> getList(Cursor cursor)
	  {
	    List<ProvinceData> provinceList = new ArrayList<ProvinceData>();
	    while (cursor.moveToNext())
	    {
	      ProvinceData provinceData = new ProvinceData();
	      provinceData.setProvideId(cursor.getString(cursor.getColumnIndex("province_id")));
	      provinceData.setProvideName(cursor.getString(cursor.getColumnIndex("province_name")));
	      provinceData.setIdx(cursor.getString(cursor.getColumnIndex("Idx")));
	      provinceList.add(provinceData);
	    }
	    cursor.close();
	    return provinceList;
	  }

}
