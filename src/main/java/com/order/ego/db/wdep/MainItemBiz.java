/*
 * Loads the rows of the wdep_main table, ordered by idx, into MainItemData objects, each holding
 * four item strings, a type and a remark. The one method opens a readable database, maps each row
 * by column name and closes the cursor and database in finally.
 */
package com.order.ego.db.wdep;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.wdep.MainItemData;

import java.util.ArrayList;
import java.util.List;

public class MainItemBiz {
    private DatabaseOpeation egoDB;
    
    public MainItemBiz(Context ctx){
    	egoDB = new DatabaseOpeation(ctx);
    }
    
    public List<MainItemData> getItemes(){
        String sql = "select item1,item2,item3,item4,mtype,remark  from wdep_main order by idx";
        SQLiteDatabase db = null;
        Cursor cursor=null;
        // The list exists before the query, so a failure returns an empty or partly filled list,
        // never null.
        List<MainItemData> mainItems=new ArrayList<MainItemData>(); 
        try{
            // getReadableDatabase is enough here because this method only selects.
            db=egoDB.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()){
                MainItemData mainItemData = new MainItemData();
                mainItemData.setItem1(cursor.getString(cursor.getColumnIndex("item1")));
                mainItemData.setItem2(cursor.getString(cursor.getColumnIndex("item2")));
                mainItemData.setItem3(cursor.getString(cursor.getColumnIndex("item3")));
                mainItemData.setItem4(cursor.getString(cursor.getColumnIndex("item4")));
                mainItemData.setMtype(cursor.getString(cursor.getColumnIndex("mtype")));
                mainItemData.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                mainItems.add(mainItemData);
            }
        }catch (Exception e) {
        } finally {
            if(cursor!=null)
            	cursor.close();
            if(db!=null)
            	db.close();
    	}
        return mainItems;
    }
}
