/*
 * Stores and reads the app's local SQLite data for scenic spots, free spots, explanation points,
 * orders, tickets, comments, per-city totals and an address-book check mark. Read methods turn
 * rows into model objects and either return them or hand them to a callback interface, reporting
 * an empty result as null. Two list readers, getFreeScenicList and getExplainsByScenicId, start a
 * network request on an UpdateThread when nothing is stored locally and the device is online.
 * Write methods either upsert one record by first checking whether its id exists, or replace a
 * whole set (a user's orders, a spot's tickets or comments) inside a transaction by deleting and
 * reinserting. Images and some URLs pass through GZipUtil.gZip on write and unGZip on read, and an
 * update_flag column is set to "1" by the update paths and back to "0" by setUpdateFlag and
 * setUpdateFreeFlag.
 */
package com.order.ego.db.scenic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.common.CommentsDataReadyInterface;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.InfoOfScenicDataReadyInterface;
import com.order.ego.common.OrderDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.common.TicketDataReadyInterface;
import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.ExplainData;
import com.order.ego.model.ScenicData;
import com.order.ego.model.ScenicOrder;
import com.order.ego.model.ScenicTotal;
import com.order.ego.model.scenic.Comments;
import com.order.ego.model.scenic.Tickets;
import com.order.ego.service.UpdateThread;
import com.order.ego.service.request.ExplainRequestUpdate;
import com.order.ego.service.request.RequestUpdate;
import com.order.ego.service.request.ScenicRequestUpdate;
import com.order.ego.util.GZipUtil;
import com.order.ego.view.StartEgo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method works against one Context and one DatabaseOpeation built from it, so an
 * instance is bound to the Context it was created with. The tables touched are scenic, scenicfree,
 * explain, order_scenic_info, tickets, user_comments, net_data_total, net_free_data_total and
 * check_address_book.
 */
public class ScenicBiz {
    /**
     * Used to build the database helper, to check connectivity before the network fallbacks, and,
     * in getExplainsByScenicId, cast to Activity; that cast needs an Activity to have been passed
     * in whenever that path runs.
     */
    private Context context = null;
    /**
     * Shared helper from which each method gets a readable or writable database; the methods that
     * query through a cursor close the handle they got in their finally block before returning.
     */
    private DatabaseOpeation db;
    /**普通景点*/
    static final int normalScenic = 3;
    /**免费景点**/
    static final int freeScenic = 4;
    
    /**
     * The helper is created once here and reused by every later call on this instance.
     */
    public ScenicBiz(Context cx){
    	this.context  = cx;
        db = new DatabaseOpeation(context);
    }
    
    /**
     * 获取订单列表
     * 
     * @param scenicOrder
     * @param orderDataReadyInterface
     * @throws Exception
     */
    public void getOrderList(ScenicOrder scenicOrder, OrderDataReadyInterface orderDataReadyInterface) throws Exception {
        // Newest orders come first because of the order_time sort; the ScenicOrder passed in is
        // read only for its user id.
        String sql = "select order_id,order_code,tiket_price,user_id,order_user_name,order_user_phone,goto_date,take_user_name,take_user_phone,tiket_count,order_flag,scenic_name,order_time,payway_name," +
        		"scenery_getfare,scenery_type,comment_coupon  from order_scenic_info where user_id=? order by order_time desc";
        List<ScenicOrder> scenicOrderList = new ArrayList<ScenicOrder>();

        List<String> listParams = new ArrayList<String>();
        listParams.add(scenicOrder.getUserId());

        // Rows come back as maps keyed by column name, which is why each field below is looked up
        // by its column string.
        List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);

        // 如果经过判断获得的数据列表不为空，则循环取出并构造订单列表
        if (listHash != null && listHash.size() > 0) {
            for (HashMap hashMap : listHash) {
                ScenicOrder order = new ScenicOrder();

                // Each field turns a null column into an empty string, so the built order never
                // carries null text; for example a row with no payway_name gives an order whose
                // payway name is empty rather than null.
                order.setId(hashMap.get("order_id") != null ? hashMap.get("order_id").toString() : "");
                order.setOrderCode(hashMap.get("order_code") != null ? hashMap.get("order_code").toString() : "");
                order.setPrice(hashMap.get("tiket_price") != null ? hashMap.get("tiket_price").toString() : "");
                order.setUserId(hashMap.get("user_id") != null ? hashMap.get("user_id").toString() : "");
                order.setOrderUserName(hashMap.get("order_user_name") != null ? hashMap.get("order_user_name").toString() : "");
                order.setOrderPhoneNumber(hashMap.get("order_user_phone") != null ? hashMap.get("order_user_phone").toString() : "");
                order.setGoToDate(hashMap.get("goto_date") != null ? hashMap.get("goto_date").toString() : "");
                order.setTakeUserName(hashMap.get("take_user_name") != null ? hashMap.get("take_user_name").toString() : "");
                order.setTakePhoneNumber(hashMap.get("take_user_phone") != null ? hashMap.get("take_user_phone").toString() : "");
                order.setCount(hashMap.get("tiket_count") != null ? hashMap.get("tiket_count").toString() : "");
                order.setFlag(hashMap.get("order_flag") != null ? hashMap.get("order_flag").toString() : "");
                order.setScenicName(hashMap.get("scenic_name") != null ? hashMap.get("scenic_name").toString() : "");
                order.setTime(hashMap.get("order_time") != null ? hashMap.get("order_time").toString() : "");
                order.setPaywayName(hashMap.get("payway_name") != null ? hashMap.get("payway_name").toString() : "");
                order.setSceneryGetFare(hashMap.get("scenery_getfare") != null ? hashMap.get("scenery_getfare").toString() : "");
                order.setSceneryType(hashMap.get("scenery_type") != null ? hashMap.get("scenery_type").toString() : "");
                order.setCommentCoupon(hashMap.get("comment_coupon") != null ? hashMap.get("comment_coupon").toString() : "");

                scenicOrderList.add(order);
            }

            // The callback runs on the caller's thread before this method returns; an empty result
            // is reported as null rather than an empty list, so receivers must check for null.
            orderDataReadyInterface.nofifyWhenOrderDataReady(scenicOrderList);
        } else {
            orderDataReadyInterface.nofifyWhenOrderDataReady(null);
        }
    }

    /**
     * 同步订单表
     * 
     * @param listOrder
     */
    public void synchronizationOrderList(List<ScenicOrder> listOrder) {
        SQLiteDatabase database = null;
        try {

            // All statements below share this one handle so that the delete and the inserts belong
            // to the same transaction.
            database = db.getReadableDatabase();

            // 开启事务
            database.beginTransaction();

            // The user's existing rows are removed first and the list is then reinserted, so after
            // success the table holds exactly the given orders for that user, while rows of other
            // users are untouched.
            String deleteSql = "delete from " + "order_scenic_info" + " where user_id = ? ";
            // The list must be non-empty, because its first element supplies the user id whose
            // rows are deleted; orders for any other user in the same list would be inserted
            // without their old rows being cleared.
            Object[] param = new Object[] { listOrder.get(0).getUserId() };
            database.execSQL(deleteSql, param);

            for (ScenicOrder scenicOrder : listOrder) {
                // The seventeen placeholders match the column list position by position, and
                // objParam below must keep the same order; these are the same seventeen columns
                // getOrderList reads back, while order_type is left out.
                String sql = "insert into " + "order_scenic_info" + " "
                        + "(order_id,order_code,tiket_price,user_id,order_user_name,order_user_phone,goto_date," + "take_user_name,take_user_phone,tiket_count,order_flag,scenic_name," + "order_time,payway_name,scenery_getfare,scenery_type,comment_coupon) " + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                Object[] objParam = new Object[] { scenicOrder.getId(), scenicOrder.getOrderCode(), scenicOrder.getPrice(), scenicOrder.getUserId(), scenicOrder.getOrderUserName(), scenicOrder.getOrderPhoneNumber(), scenicOrder.getGoToDate(), scenicOrder.getTakeUserName(), scenicOrder.getTakePhoneNumber(), scenicOrder.getCount(), scenicOrder.getFlag(), scenicOrder.getScenicName(), scenicOrder.getTime(), scenicOrder.getPaywayName(), scenicOrder.getSceneryGetFare(), scenicOrder.getSceneryType(), scenicOrder.getCommentCoupon() };

                database.execSQL(sql, objParam);
            }
            // Success is marked only after the last insert, so any failing statement makes
            // endTransaction roll back both the delete and the inserts, leaving the previous
            // orders in place.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits or rolls back depending on whether setTransactionSuccessful
            // was reached, and it has to run before close.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 获取免费/共享列表
     * 
     * @param scenicData
     * @param scenicOfCityDataReadyInterface
     * @throws Exception
     */
    public void getFreeScenicList(ScenicData scenicData, ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) throws Exception {
        List<ScenicData> listScenic = new ArrayList<ScenicData>();

        // The where 1=1 clause lets each optional filter below be appended as an and-clause
        // without tracking whether it is the first condition.
        StringBuffer sqlBuffer = new StringBuffer("select scenic_id,scenic_name,lat,longs,gratis_type," + "scenic_img,scenic_audio_type,scenic_address,city_id,scenic_ticket," + "scenic_phone,scenic_down_flag from " + "scenicfree" + " where  1=1 ");

        List<String> listParams = new ArrayList<String>();
        // The empty check runs first, but "".equals(null) is false, so a null city id still falls
        // through to the null test and is skipped. Both city filters may apply together.
        if (!"".equals(scenicData.getCityId()) && scenicData.getCityId() != null) {
            sqlBuffer.append(" and city_id =  ?");
            listParams.add(scenicData.getCityId());
        }

        if (!"".equals(scenicData.getCityName()) && scenicData.getCityName() != null) {
            // The name filter is a prefix match: a city name of "Xi" becomes the pattern "Xi%" and
            // matches every city_name starting with it.
            sqlBuffer.append(" and city_name like  ?");
            listParams.add(scenicData.getCityName() + "%");
        }
        // Rows sort by idx descending; with a non-zero page size only one page is returned, for
        // example page size 10 and offset 20 gives rows 21 to 30 of that order, and a page size of
        // 0 returns every matching row.
        sqlBuffer.append(" order  by  idx desc ");
        if (scenicData.getPageSize() != 0) {
            sqlBuffer.append(" limit " + scenicData.getPageSize() + " offset " + scenicData.getmOffset());
        }

        List<HashMap> listHash = CommonBiz.getDataList(db, sqlBuffer.toString(), listParams);

        // 如果经过判断获得的数据列表不为空，则循环取出并构造景点列表
        if (listHash != null && listHash.size() > 0) {
            // scenic_img is written through gZip by updateFreeScenic and insertOrUpdateFree, so it
            // is expanded here; the other columns are copied as plain text.
            GZipUtil gu = new GZipUtil();
            for (HashMap hashMap : listHash) {
                ScenicData scenic = new ScenicData();
                scenic.setScenicId(hashMap.get("scenic_id") != null ? hashMap.get("scenic_id").toString() : "");
                scenic.setScenicName(hashMap.get("scenic_name") != null ? hashMap.get("scenic_name").toString() : "");
                scenic.setGratis_type(hashMap.get("gratis_type") != null ? hashMap.get("gratis_type").toString() : "");
                scenic.setScenicImg(gu.unGZip(hashMap.get("scenic_img") != null ? hashMap.get("scenic_img").toString() : ""));
                scenic.setScenicAudioType(hashMap.get("scenic_audio_type") != null ? hashMap.get("scenic_audio_type").toString() : "");
                scenic.setScenic_address(hashMap.get("scenic_address") != null ? hashMap.get("scenic_address").toString() : "");
                scenic.setCityId(hashMap.get("city_id") != null ? hashMap.get("city_id").toString() : "");
                scenic.setScenic_ticket(hashMap.get("scenic_ticket") != null ? hashMap.get("scenic_ticket").toString() : "");
                scenic.setScenic_phone(hashMap.get("scenic_phone") != null ? hashMap.get("scenic_phone").toString() : "");
                scenic.setLat(hashMap.get("lat") != null ? hashMap.get("lat").toString() : "");
                scenic.setLongs(hashMap.get("longs") != null ? hashMap.get("longs").toString() : "");
                scenic.setScenicDownFlag(hashMap.get("scenic_down_flag") != null ? hashMap.get("scenic_down_flag").toString() : "");

                listScenic.add(scenic);
            }
            // The raw row maps are cleared once converted; the callback receives only the built
            // list.
            listHash.clear();
            scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(listScenic);
        } else {
            // With no local rows, connectivity is checked and stored in the static
            // StartEgo.mIsNetworkAvailable, so this call also updates that shared flag for any
            // other code that reads it.
            StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);

            if (StartEgo.mIsNetworkAvailable) {
            	// A non-empty city id is preferred for the request; otherwise the city name is
            	// sent and ScenicRequestUpdate is given an extra true argument.
            	if(scenicData.getCityId()!=null&&!"".equals(scenicData.getCityId())){
                // 调用异步线程进行网络请求
                RequestUpdate requestUpdate = new ScenicRequestUpdate(context, scenicData.getCityId(), freeScenic, ((scenicData.getmOffset() % scenicData.getPageSize() == 0 ? scenicData.getmOffset() : scenicData.getmOffset() + scenicData.getPageSize()) + scenicData.getPageSize()) / scenicData.getPageSize(), scenicData.getPageSize(), scenicOfCityDataReadyInterface);
                UpdateThread thread = new UpdateThread(requestUpdate);
                // The callback is handed to the request object rather than called here, so on this
                // path the method returns before any result is delivered.
                thread.start();
            	}else{
            		// 调用异步线程进行网络请求
            		RequestUpdate requestUpdate = new ScenicRequestUpdate(context, scenicData.getCityName(), freeScenic, ((scenicData.getmOffset() % scenicData.getPageSize() == 0 ? scenicData.getmOffset() : scenicData.getmOffset() + scenicData.getPageSize()) + scenicData.getPageSize()) / scenicData.getPageSize(), scenicData.getPageSize(), scenicOfCityDataReadyInterface,true);
            		UpdateThread thread = new UpdateThread(requestUpdate);
            		thread.start();
            		
            	}
            } else {
                // Offline with nothing stored, the caller is told at once with null.
                scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
            }

        }
    }

    /**
     * 获取非免费景点列表
     * 
     * @param scenicData
     * @param scenicOfCityDataReadyInterface
     * @throws Exception
     */
    public void getScenicList(ScenicData scenicData, ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) throws Exception {
        List<ScenicData> listScenic = new ArrayList<ScenicData>();

        // Unlike the free query, this one also reads prices, detail image, notice, guide and
        // description for the detail screens built from these objects.
        StringBuffer sqlBuffer = new StringBuffer("select scenic_id,scenic_name,gratis_type,lat," + "longs,scenic_img,scenic_detail_img,scenic_audio_type,scenic_address,city_id," + "scenic_ticket,ego_price,scenic_phone,scenic_down_flag,ticket_notice,trip_guide,scenic_desc from "
                + "scenic" + " where  1=1 ");

        List<String> listParams = new ArrayList<String>();

        // The filters are exclusive in priority order: a non-empty recommend flag wins, otherwise
        // a theme id, and only when both are empty do the city id and city name filters apply,
        // together if both are set. For example, a recommend flag with a city id also set returns
        // recommended spots from every city.
        if (!"".equals(scenicData.getRecommendFlag()) && scenicData.getRecommendFlag() != null){
            sqlBuffer.append(" and recommend_flag =  ?");
            listParams.add(scenicData.getRecommendFlag());
        } else if (!"".equals(scenicData.getThemeId())
				&& scenicData.getThemeId() != null) {
			sqlBuffer.append(" and theme_id =  ?");
			listParams.add(scenicData.getThemeId());
        } else {
            if (!"".equals(scenicData.getCityId()) && scenicData.getCityId() != null) {
                sqlBuffer.append(" and city_id =  ?");
                listParams.add(scenicData.getCityId());
            }

            if (!"".equals(scenicData.getCityName()) && scenicData.getCityName() != null) {
                sqlBuffer.append(" and city_name like  ?");
                listParams.add(scenicData.getCityName() + "%");
            }
        }

        // 景点状态为正常状态
        sqlBuffer.append(" and scenery_state = 1 ");
        //景点可显示为1，其它为不显示
        sqlBuffer.append(" and phone_show = 1 ");
        
        sqlBuffer.append(" order  by  idx desc ");
        // Same paging rule as getFreeScenicList: a page size of 0 means no limit, otherwise page
        // size rows starting at the given offset.
        if (scenicData.getPageSize() != 0) {
            sqlBuffer.append(" limit " + scenicData.getPageSize() + " offset " + scenicData.getmOffset());
        }

        // The two fixed clauses above apply to every branch, so rows with another scenery_state or
        // phone_show never appear in this list.
        List<HashMap> listHash = CommonBiz.getDataList(db, sqlBuffer.toString(), listParams);

        // 如果经过判断获得的数据列表不为空，则循环取出并构造景点列表
        if (listHash != null && listHash.size() > 0) {
            GZipUtil gu = new GZipUtil();
            for (HashMap hashMap : listHash) {
                ScenicData scenic = new ScenicData();
                scenic.setScenicId(hashMap.get("scenic_id") != null ? hashMap.get("scenic_id").toString() : "");
                scenic.setScenicName(hashMap.get("scenic_name") != null ? hashMap.get("scenic_name").toString() : "");
                scenic.setGratis_type(hashMap.get("gratis_type") != null ? hashMap.get("gratis_type").toString() : "");
                // scenic_img is copied here without unGZip, unlike getFreeScenicList;
                // synchronizationScenicList writes this column exactly as it receives it.
                scenic.setScenicImg(hashMap.get("scenic_img") != null ? hashMap.get("scenic_img").toString() : "");
                scenic.setScenicAudioType(hashMap.get("scenic_audio_type") != null ? hashMap.get("scenic_audio_type").toString() : "");
                scenic.setScenic_address(hashMap.get("scenic_address") != null ? hashMap.get("scenic_address").toString() : "");
                scenic.setCityId(hashMap.get("city_id") != null ? hashMap.get("city_id").toString() : "");
                scenic.setScenic_ticket(hashMap.get("scenic_ticket") != null ? hashMap.get("scenic_ticket").toString() : "");
                scenic.setScenic_phone(hashMap.get("scenic_phone") != null ? hashMap.get("scenic_phone").toString() : "");
                scenic.setLat(hashMap.get("lat") != null ? hashMap.get("lat").toString() : "");
                scenic.setLongs(hashMap.get("longs") != null ? hashMap.get("longs").toString() : "");
                scenic.setScenicDownFlag(hashMap.get("scenic_down_flag") != null ? hashMap.get("scenic_down_flag").toString() : "");
                scenic.setTicket_notice(hashMap.get("ticket_notice") != null ? hashMap.get("ticket_notice").toString() : "");
                scenic.setTrip_guide(hashMap.get("trip_guide") != null ? hashMap.get("trip_guide").toString() : "");
                scenic.setEgo_price(hashMap.get("ego_price") != null ? hashMap.get("ego_price").toString() : "");
                scenic.setDesc(hashMap.get("scenic_desc") != null ? hashMap.get("scenic_desc").toString() : "");
                scenic.setScenicDetailImg(hashMap.get("scenic_detail_img") != null ? hashMap.get("scenic_detail_img").toString() : "");

                listScenic.add(scenic);
            }

            // The raw maps are released before the callback, which receives only the converted
            // list.
            listHash.clear();
            scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(listScenic);
        } else {

            // Unlike getFreeScenicList there is no network fallback: an empty local result is
            // reported as null straight away.
            scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
        }
    }
    /**
	 *更新景点门票和会员价
	 */
	public void updateScenicPrice(List<ScenicData> listScenic) {
		SQLiteDatabase database = null;
		try {
			// Only the two price columns change; rows whose scenic_id is not in the table are left
			// alone and nothing is inserted.
			String sql = "update "+"scenic"+" set scenic_ticket = ?,ego_price = ? where scenic_id=?";
			database = db.getReadableDatabase();
			// Each item runs as its own statement with no transaction, so if one fails, the
			// earlier ones stay applied and the loop stops for the rest.
			for(ScenicData scenicData : listScenic){
					Object[] objParam = new Object[] { scenicData.getScenic_ticket(), scenicData.getEgo_price(),scenicData.getScenicId()};
				
				database.execSQL(sql, objParam);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

    /**
     * 更新免费/共享景点
     * 
     * @param scenicData
     */
    public void updateFreeScenic(ScenicData scenicData) {
        // Rewrites every descriptive column of an existing scenicfree row matched by scenic_id; no
        // row is created when the id is absent. update_flag is forced to "1", while
        // scenic_down_flag comes from the data.
        String sql = "update " + "scenicfree" + " set city_name=?, scenic_name=?," + " scenic_audio_type=?, scenic_search=?," + "scenic_ticket=?, scenic_phone=?, scenic_web=?, scenic_address=?," + " province_py=?, city_py=?, scenic_img=?,idx=?, city_id=?, province_id=?," + " update_date_times=?, update_flag=?,scenic_down_flag=? where scenic_id=?";
        SQLiteDatabase database = null;
        try {
            GZipUtil gu = new GZipUtil();
            database = db.getReadableDatabase();

            // The image goes through gZip so that getFreeScenicList's unGZip can read it back; the
            // eighteen values follow the placeholder order, with scenic_id last for the where
            // clause.
            Object[] objParam = new Object[] { scenicData.getCityName(), scenicData.getScenicName(), scenicData.getScenicAudioType(), scenicData.getScenicSearch(), scenicData.getScenic_ticket(), scenicData.getScenic_phone(), scenicData.getScenic_web(), scenicData.getScenic_address(), scenicData.getProvincepy(), scenicData.getCityPy(), gu.gZip(scenicData.getScenicImg()), scenicData.getIdx(),

            scenicData.getCityId(), scenicData.getProvinceId(), scenicData.getUpdateDateTimes(), "1", scenicData.getScenicDownFlag(), scenicData.getScenicId() };

            database.execSQL(sql, objParam);
        } catch (Exception e) {

        } finally {
            database.close();
        }
    }

    /**
     * 更新景点
     * 
     * @param scenicData
     */
    public void update(ScenicData scenicData) {
        // Same column set as updateFreeScenic but on the scenic table, and scenic_down_flag is
        // reset to "0" instead of copied, so a download flag set earlier, for example by
        // setSceniType, is cleared by this update.
        String sql = "update " + "scenic" + " set city_name=?, scenic_name=?," + " scenic_audio_type=?, scenic_search=?," + "scenic_ticket=?, scenic_phone=?, scenic_web=?, scenic_address=?," + " province_py=?, city_py=?, scenic_img=?,idx=?, city_id=?, province_id=?," + " update_date_times=?, update_flag=?,scenic_down_flag=? where scenic_id=?";
        SQLiteDatabase database = null;
        try {
            GZipUtil gu = new GZipUtil();
            database = db.getReadableDatabase();
            Object[] objParam = new Object[] { scenicData.getCityName(), scenicData.getScenicName(), scenicData.getScenicAudioType(), scenicData.getScenicSearch(), scenicData.getScenic_ticket(), scenicData.getScenic_phone(), scenicData.getScenic_web(), scenicData.getScenic_address(), scenicData.getProvincepy(), scenicData.getCityPy(), gu.gZip(scenicData.getScenicImg()), scenicData.getIdx(),

            scenicData.getCityId(), scenicData.getProvinceId(), scenicData.getUpdateDateTimes(), "1", "0", scenicData.getScenicId() };

            database.execSQL(sql, objParam);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * 插入或更新景点
     * 
     * @param scenicData
     */
    public void insertOrUpdate(ScenicData scenicData) {
        SQLiteDatabase database = null;
        // 判断景点是否存在
        String sql = "select scenic_id from " + "scenic" + " where scenic_id=?";
        Cursor cursor = null;
        List<String> list = new ArrayList<String>(1);
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { scenicData.getScenicId() });
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("scenic_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // No matching id means insert; otherwise update() is used, which writes fewer columns
        // (grade, lat, longs, gratis_type and the other columns missing from its statement keep
        // their old values) and forces update_flag to "1".
        if (list.size() == 0) {
            SQLiteDatabase insertDatabase = null;
            // 插入景点
            String insertSql = "insert into "
                    + "scenic"
                    + " (city_name,scenic_id,"
                    + "scenic_name,scenic_img,scenic_audio_type,scenic_down_flag,scenic_search,scenic_ticket,"
                    + "scenic_phone,scenic_web,scenic_address,"
                    + "province_py,city_py,idx,gratis_type,"
                    + "city_id,province_id,grade,update_date_times,"
                    + "member_ticket,map_download_url,"
                    + "province_name,scenery_py,scenery_englist_name," + "max_img_path,scenery_explain_path,lat,longs,county_seat,update_flag)" + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            try {
                insertDatabase = db.getWritableDatabase();
                GZipUtil gu = new GZipUtil();
                // scenic_img and map_download_url are the two values passed through gZip, and
                // update_flag is taken from the data rather than forced as in update().
                Object[] objParam = new Object[] { scenicData.getCityName(), scenicData.getScenicId(), scenicData.getScenicName(), gu.gZip(scenicData.getScenicImg()), scenicData.getScenicAudioType(), scenicData.getScenicDownFlag(), scenicData.getScenicSearch(), scenicData.getScenic_ticket(), scenicData.getScenic_phone(), scenicData.getScenic_web(), scenicData.getScenic_address(), scenicData.getProvincepy(), scenicData.getCityPy(), scenicData.getIdx(),

                scenicData.getGratis_type(), scenicData.getCityId(), scenicData.getProvinceId(), scenicData.getGrade(), scenicData.getUpdateDateTimes(), scenicData.getMember_ticket(), gu.gZip(scenicData.getMapDownloadUrl()),

                scenicData.getProvince_name(), scenicData.getScenery_py(), scenicData.getScenery_englist_name(),

                scenicData.getMax_img_path(), scenicData.getScenery_explain_path(), scenicData.getLat(), scenicData.getLongs(),

                scenicData.getCounty_seat(), scenicData.getUpdateFlag() };

                insertDatabase.execSQL(insertSql, objParam);
            } catch (Exception e) {

            } finally {
                insertDatabase.close();
            }
        } else {
            // 更新景点
            update(scenicData);
        }
    }

    /**
     * 增加或更改免费景点
     * 
     * @param scenicData
     */
    public void insertOrUpdateFree(ScenicData scenicData) {
        SQLiteDatabase database = null;
        // 判断景点是否存在
        String sql = "select scenic_id from " + "scenicfree" + " where scenic_id=?";
        Cursor cursor = null;
        List<String> list = new ArrayList<String>(1);
        try {
            // This handle is not closed after the check; the insert below reuses it and closes it
            // in its own finally.
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { scenicData.getScenicId() });
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("scenic_id")));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An id already present in scenicfree goes to updateFreeScenic, which opens its own handle
        // and forces update_flag to "1".
        if (list.size() == 0) {
            // 插入免费景点
            try {
                GZipUtil gu = new GZipUtil();
                // Twenty-nine columns, ordered differently from insertOrUpdate with scenic_id in
                // sixteenth place; update_flag is not listed, so a new row gets whatever the table
                // defines for it.
                String insertSql = "insert into " + "scenicfree" + "(city_name, scenic_name, scenic_audio_type," + " scenic_search,scenic_ticket, scenic_phone, scenic_web," + " scenic_address, province_py, city_py, scenic_img," + "idx, city_id, province_id, update_date_times,"
                        + " scenic_id, grade, member_ticket,gratis_type, " + " province_name, scenery_py, scenery_englist_name," + " max_img_path , scenery_explain_path,lat ,longs,county_seat,map_download_url,scenic_down_flag)" + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                // scenic_img and map_download_url are gZipped, and scenic_down_flag is fixed at
                // "0" for every new free spot.
                Object[] objParam = new Object[] { scenicData.getCityName(), scenicData.getScenicName(), scenicData.getScenicAudioType(), scenicData.getScenicSearch(), scenicData.getScenic_ticket(), scenicData.getScenic_phone(), scenicData.getScenic_web(), scenicData.getScenic_address(), scenicData.getProvincepy(), scenicData.getCityPy(), gu.gZip(scenicData.getScenicImg()), scenicData.getIdx(),

                scenicData.getCityId(), scenicData.getProvinceId(), scenicData.getUpdateDateTimes(), scenicData.getScenicId(), scenicData.getGrade(), scenicData.getMember_ticket(), scenicData.getGratis_type(), scenicData.getProvince_name(), scenicData.getScenery_py(), scenicData.getScenery_englist_name(), scenicData.getMax_img_path(), scenicData.getScenery_explain_path(), scenicData.getLat(), scenicData.getLongs(), scenicData.getCounty_seat(), gu.gZip(scenicData.getMapDownloadUrl()), "0" };

                database.execSQL(insertSql, objParam);
            } catch (Exception ex) {

            } finally {
                if (database != null) {
                    database.close();
                }
            }
        } else {
            // 更新免费景点
            updateFreeScenic(scenicData);
        }
    }

    /**
     * 增加或更新免费城市下的景点的总数
     * 
     * @param scenicTotal
     *            免费城市的总数对象
     */
    public void insertOrUpdateFreeTotal(ScenicTotal scenicTotal) {
        SQLiteDatabase database = null;
        // 判断城市是否存在
        String selectSql = "select  *  from  " + "net_free_data_total" + "     where  city_id=?";

        Cursor cursor = null;
        List<String> cityIds = new ArrayList<String>();

        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(selectSql, new String[] { String.valueOf(scenicTotal.getCityId()) });
            // Only the first matching row is read, so cityIds ends with size 0 or 1, and size 1
            // means the city already has a row.
            if (cursor.moveToFirst()) {
                cityIds.add(cursor.getString(cursor.getColumnIndex("city_id")));
            }
            if (cityIds.size() == 1) {
                // 更新
                String sql = "update  " + "net_free_data_total" + "  set  " + "total=?,update_date_times=? where  city_id=?";
                // City id comes last here because it fills the where clause.
                Object[] objParams = new Object[] { scenicTotal.getTotle(), scenicTotal.getUpdateTime(), scenicTotal.getCityId() };
                database.execSQL(sql, objParams);
            } else {
                // The insert takes city id first, then total and update time, matching the column
                // list of the statement below.
                Object[] params = new Object[] { scenicTotal.getCityId(), scenicTotal.getTotle(), scenicTotal.getUpdateTime() };

                database.execSQL("insert into " + "net_free_data_total" + "(city_id,total,update_date_times ) values  (?,?,?)", params);
            }

        } catch (Exception e) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * 增加或更新非免费城市下景点的总数
     * 
     * @param scenicTotal
     */
    public void insertOrUpdateTotal(ScenicTotal scenicTotal) {
        // Same upsert as insertOrUpdateFreeTotal but on net_data_total.
        SQLiteDatabase database = null;
        // 判断城市是否存在
        String selectSql = "select  *  from  " + "net_data_total" + "     where  city_id=?";
        Cursor cursor = null;
        // There is no catch in this method, so a database error propagates to the caller after the
        // finally has closed the cursor and the handle.
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(selectSql, new String[] { String.valueOf(scenicTotal.getCityId()) });
            List<String> cityIds = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                cityIds.add(cursor.getString(cursor.getColumnIndex("city_id")));
            }

            if (cityIds.size() == 1) {

                // 更新
                String sql = "update  " + "net_data_total" + "  set  " + "total=?,update_date_times=? where  city_id=?";
                Object[] objParams = new Object[] { scenicTotal.getTotle(), scenicTotal.getUpdateTime(), scenicTotal.getCityId() };
                database.execSQL(sql, objParams);
            } else {
                Object[] params = new Object[] { scenicTotal.getCityId(), scenicTotal.getTotle(), scenicTotal.getUpdateTime() };
                database.execSQL("insert into " + "net_data_total" + "(city_id,total,update_date_times ) values  (?,?,?)", params);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * 增加或更新景点详情
     * 
     * @param explainData
     */
    public void insertOrUpdate(ExplainData explainData) {
        // Overload for explanation points keyed by explain_id; the existence check and the write
        // share one handle, closed in the finally.
        SQLiteDatabase database = null;
        // 判断景点的详细解析是否存在
        String sql = "select explain_id from " + "explain" + " where explain_id=?";
        Cursor cursor = null;
        List<String> list = new ArrayList<String>(1);
        String updateSql;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { explainData.getExplainId() });
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("explain_id")));
            }
            // Zero rows for the id means a new point is inserted; otherwise every column is
            // rewritten.
            if (list.size() == 0) {
                // 插入景点详细解析
                GZipUtil gu = new GZipUtil();
                // explain_img is gZipped on write; getExplainsByScenicId also unGZips down_url,
                // resource_path and mp3_url, which this method does not write.
                String insertSql = "insert into " + "explain" + "(explain_id, explain_name,lat, longs, explain_img," + "explain_path,scenic_content, idx, update_date_times, scenic_id,flag)" + "values (?,?,?,?,?,?,?,?,?,?,?)";
                Object[] objParam = new Object[] { explainData.getExplainId(), explainData.getExplainName(), explainData.getLat(), explainData.getLongs(), gu.gZip(explainData.getExplainImg()),

                explainData.getExplain_path(), explainData.getExplain_content(), explainData.getIdx(),

                explainData.getUpdateDateTimes(), explainData.getScenicId(), explainData.getFlag() };
                database.execSQL(insertSql, objParam);
            } else {
                // 更新景点详细解析
                GZipUtil gu = new GZipUtil();
                // explain_id is set to its own value along with the other columns, so the twelfth
                // parameter repeats the id for the where clause.
                updateSql = "update " + "explain" + " set explain_id=?, explain_name=?, lat=?, longs=?, " + "explain_img=?, explain_path=?, scenic_content=?, idx=?, update_date_times=?, scenic_id=?, flag=?" + "  where explain_id=?";
                Object[] objParam = new Object[] { explainData.getExplainId(), explainData.getExplainName(),

                explainData.getLat(), explainData.getLongs(), gu.gZip(explainData.getExplainImg()),

                explainData.getExplain_path(), explainData.getExplain_content(), explainData.getIdx(),

                explainData.getUpdateDateTimes(), explainData.getScenicId(),

                explainData.getFlag(), explainData.getExplainId() };
                database.execSQL(updateSql, objParam);
            }

        } catch (Exception e) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 获得免费景点的更新标志
     * 
     * @param scenicId
     */
    public String getFreeScenicInfoUpdateFlag(String scenicId) {
        // Stays null when the scenic id has no scenicfree row or the query fails, so callers must
        // handle null as well as the stored values.
        String flag = null;
        String sql = "select update_flag from " + "scenicfree" + " where scenic_id=?";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(scenicId) });
            // The stored value is "1" after updateFreeScenic and "0" after setUpdateFreeFlag; an
            // inserted row holds whatever the table gave it.
            if (cursor.moveToNext()) {
                flag = cursor.getString(cursor.getColumnIndex("update_flag"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return flag;
    }

    /**
     * 获得非免费景点的更新标志
     * 
     * @param scenicId
     */
    public String getScenicInfoUpdateFlag(String scenicId) {
        // Same lookup on the scenic table, returning null when there is no row or the query fails.
        String flag = null;
        String sql = "select update_flag from " + "scenic" + " where scenic_id=?";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(scenicId) });
            // The value read here is "1" after update(), "0" after setUpdateFlag, and the data's
            // own flag after an insert by insertOrUpdate.
            if (cursor.moveToNext()) {
                flag = cursor.getString(cursor.getColumnIndex("update_flag"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return flag;
    }

    /**
     * 取得景点的详细解析的详细信息
     * 
     * @param scenicData
     * @param infoOfScenicDataReadyInterface
     * @throws Exception
     */
    public void getExplainsByScenicId(ScenicData scenicData, InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface) throws Exception {
        // No order by is given, so explanation points come back in table order for the scenic id.
        String sql = "select down_url,lat,longs,explain_preferential,scenic_content," + "resource_path,explain_img,mp3_url," + "flag,explain_id,explain_name from " + "explain" + "  where scenic_id=?";
        List<ExplainData> explainList = new ArrayList<ExplainData>();
        List<String> listParams = new ArrayList<String>();
        listParams.add(scenicData.getScenicId());
        List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);
        // 如果经过判断获得的数据列表不为空，则循环取出并构造解析列表
        if (listHash != null && listHash.size() > 0) {
            GZipUtil gu = new GZipUtil();
            for (HashMap hashMap : listHash) {
                ExplainData explainData = new ExplainData();
                // Four columns pass through unGZip; a null column becomes an empty string first,
                // so unGZip always receives a string.
                explainData.setDownurl(gu.unGZip(hashMap.get("down_url") != null ? hashMap.get("down_url").toString() : ""));
                explainData.setLat(hashMap.get("lat") != null ? hashMap.get("lat").toString() : "");
                explainData.setLongs(hashMap.get("longs") != null ? hashMap.get("longs").toString() : "");
                explainData.setExplain_preferential(hashMap.get("explain_preferential") != null ? hashMap.get("explain_preferential").toString() : "");
                explainData.setScenicContent(hashMap.get("scenic_content") != null ? hashMap.get("scenic_content").toString() : "");
                explainData.setResourcePath(gu.unGZip(hashMap.get("resource_path") != null ? hashMap.get("resource_path").toString() : ""));
                explainData.setExplainImg(gu.unGZip(hashMap.get("explain_img") != null ? hashMap.get("explain_img").toString() : ""));
                explainData.setMp3Url(gu.unGZip(hashMap.get("mp3_url") != null ? hashMap.get("mp3_url").toString() : ""));

                // flag is parsed as an integer and defaults to 0 when the column is null; a
                // non-numeric value throws out of this method.
                explainData.setFlag(hashMap.get("flag") != null ? Integer.parseInt(hashMap.get("flag").toString()) : 0);
                explainData.setExplainId(hashMap.get("explain_id") != null ? hashMap.get("explain_id").toString() : "");
                explainData.setExplainName(hashMap.get("explain_name") != null ? hashMap.get("explain_name").toString() : "");

                explainList.add(explainData);
            }
            // Delivered on the caller's thread before this method returns.
            infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(explainList);
        } else {

            // As in getFreeScenicList, the connectivity result is also stored in the static
            // StartEgo.mIsNetworkAvailable.
            StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);
            if (StartEgo.mIsNetworkAvailable) {

                // This path casts the context to Activity, so it needs the object to have been
                // built with an Activity; the request is keyed only by scenic id and receives the
                // callback for later delivery.
                ExplainRequestUpdate requestUpdate = new ExplainRequestUpdate((Activity) context, scenicData.getScenicId(), infoOfScenicDataReadyInterface);
                UpdateThread thread = new UpdateThread(requestUpdate);

                thread.start();
            } else {
                infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(null);
            }
        }
    }

    /**
     * 取得免费城市下的景点的数量
     * 
     * @param cityId
     * @return
     */
    public ScenicTotal getFreeTotal(String cityId) {
        // Starts from an empty ScenicTotal, so a city without a row yields an object whose fields
        // were never set rather than null.
        ScenicTotal scenicTotal = new ScenicTotal();
        SQLiteDatabase database = null;
        String sql = "select *  from" + "   " + "net_free_data_total" + " where city_id=?";
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(cityId) });
            // If several rows matched, each overwrites the previous one and the last row read
            // wins; a parse failure on total ends the loop with the fields set so far.
            while (cursor.moveToNext()) {
                scenicTotal.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
                scenicTotal.setTotle(Integer.parseInt(cursor.getString(cursor.getColumnIndex("total"))));

                scenicTotal.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_date_times")));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return scenicTotal;
    }

    /**
     * 获取免费城市下景点的最大修改时间
     * 
     * @param cityId
     * @return
     */
    public String getMaxFreeUpdateTime(String cityId) {
        String strTime = "";
        // max() without group by always yields one row; when the city has no scenicfree rows that
        // row holds NULL, so the method returns null, and it returns the initial empty string only
        // if the query itself fails.
        String sql = "select max(update_date_times) as update_date from "  + "scenicfree" + " where city_id=?";

        SQLiteDatabase database = null;

        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(cityId) });

            while (cursor.moveToNext()) {
                strTime = cursor.getString(cursor.getColumnIndex("update_date"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return strTime;
    }

    /**
     * 获得非免费城市下景点的总数
     * 
     * @param cityId
     * @return
     */

    public ScenicTotal getTotal(String cityId) {

        // Same as getFreeTotal on net_data_total, with the same never-set object for an unknown
        // city.
        ScenicTotal scenicTotal = new ScenicTotal();
        SQLiteDatabase database = null;
        String sql = "select *  from" + "   " + "net_data_total" + " where city_id=?";
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(cityId) });
            while (cursor.moveToNext()) {
                scenicTotal.setCityId(cursor.getString(cursor.getColumnIndex("city_id")));
                scenicTotal.setTotle(Integer.parseInt(cursor.getString(cursor.getColumnIndex("total"))));
                scenicTotal.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_date_times")));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return scenicTotal;
    }

    /**
     * 获取非免费景点的最大修改时间
     * 
     * @return
     */
    public String getMaxUpdateTime() {

        String strTime = "";
        // The maximum is taken over the whole scenic table with no city filter; for text values
        // SQLite's max() compares by string order, which matches time order only when every value
        // has the same fixed-width format.
        String sql = "select max(update_date_times) as update_date from " + "scenic" + " ";

        SQLiteDatabase database = null;

        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                strTime = cursor.getString(cursor.getColumnIndex("update_date"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        // 没有更新时间时默认取2000-01-01
        if (strTime == null || "".equals(strTime)) {
            // An empty table gives NULL from max() and a failed query leaves the empty initial
            // string; both are replaced with a fixed fallback, so this overload always returns a
            // non-empty string, unlike getMaxUpdateTime(String).
            strTime = "2000-01-01";
        }

        return strTime;

    }

    /**
     * 获取非免费城市下景点的最大更新时间
     * 
     * @param cityId
     * @return
     */
    public String getMaxUpdateTime(String cityId) {
        String strTime = "";
        // No fallback is applied in this overload: a city with no rows returns null from the max()
        // row, and only a failed query leaves the empty initial string.
        String sql = "select max(update_date_times) as update_date from " + "scenic" + " where city_id=?";

        SQLiteDatabase database = null;

        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(cityId) });

            while (cursor.moveToNext()) {
                strTime = cursor.getString(cursor.getColumnIndex("update_date"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return strTime;
    }

    // 根据城市名称获取城市id
    public String getScenicIdByName(String name) throws Exception {
        // Stays null when no row matches; a matching row with a null city_id gives an empty string
        // instead.
        String cityId = null;
        String sql = "select city_id from " + "scenic" + " where city_name like ?";
        List<String> listParams = new ArrayList<String>();
        // The name is wrapped in % on both sides, a contains-match: "an" matches any city_name
        // containing those letters, and the first row returned decides the result.
        listParams.add("%" + name + "%");
        List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);
        if (listHash != null && listHash.size() > 0) {
            HashMap hashMap = listHash.get(0);
            cityId = hashMap.get("city_id") != null ? hashMap.get("city_id").toString() : "";
        }
        return cityId;
    }

    // 根据城市名称获取城市id
    public String getCityIdByName(String name) {
        String id = null;
        // Same contains-match as getScenicIdByName, read straight from a cursor; no match or any
        // error returns null, and this version declares no checked exception.
        String sql = "select city_id from " + "scenic" + " where city_name like ?";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { "%" + name + "%" });
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("city_id"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return id;
    }

    // 根据cityId获取免费景点数量
    public int getFreeCountByCityId(String cityId, int scenicFlag) {

        int iResult = 0;

        // count(1) always yields one row, so iResult is the number of scenicfree rows for the
        // city, 0 for an unknown city, and it also stays 0 if the query fails.
        String sql = "select count(1) count from " + "scenicfree" + " a where   a.city_id=?";

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();

            cursor = database.rawQuery(sql, new String[] { cityId });
            if (cursor.moveToNext()) {
                iResult = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return iResult;
    }

    // 根据cityId获取景点数量
    public int getCountByCityId(String cityId, int scenicFlag) {

        int iResult = 0;

        // Same count on the scenic table; no scenery_state or phone_show filter is applied, so it
        // can be larger than the number of rows getScenicList returns for that city.
        String sql = "select count(1) count from " + "scenic" + " a where  a.city_id=?";

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = db.getWritableDatabase();

            cursor = database.rawQuery(sql, new String[] { cityId });
            if (cursor.moveToNext()) {
                iResult = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return iResult;
    }

    /**
     * 根据景点Id修改景点的更新标志
     * 
     * @param scenicId
     */
    public void setUpdateFreeFlag(String scenicId) {
        SQLiteDatabase database = null;
        try {
            String sql = "update " + "scenicfree" + " set update_flag=? where scenic_id=?";
            database = db.getWritableDatabase();
            // Writing "0" makes getFreeScenicInfoUpdateFlag return "0" for this id until
            // updateFreeScenic sets it back to "1".
            Object[] objParam = new Object[] { "0", scenicId };
            database.execSQL(sql, objParam);
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * 根据景点Id修改景点的更新标志
     * 
     * @param scenicId
     */
    public void setUpdateFlag(String scenicId) {
        SQLiteDatabase database = null;
        try {
            String sql = "update " + "scenic" + " set update_flag=? where scenic_id=?";
            database = db.getWritableDatabase();
            // Writing "0" makes getScenicInfoUpdateFlag return "0" for this id until update() sets
            // it back to "1".
            Object[] objParam = new Object[] { "0", scenicId };
            database.execSQL(sql, objParam);
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 根据景点id得到城市id
     * 
     * @param scenicId
     * @return
     */
    public String getCityIdbyScenicId(String scenicId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String cityId = null;
        try {
            // Looks only in the scenic table, so an id present only in scenicfree returns null, as
            // does any query error.
            String sql = "select city_id from " + "scenic" + " where scenic_id=?";
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { String.valueOf(scenicId) });
            if (cursor.moveToNext()) {
                cityId = cursor.getString(cursor.getColumnIndex("city_id"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return cityId;
    }

    /**
     * 更新景点的下载类型
     * 
     * @param id
     */
    public void setSceniType(String id) {
        SQLiteDatabase database = null;
        // The value 3 is written into the SQL text rather than bound; a later update() on the same
        // spot resets this column to "0".
        String updateSql = "update " + "scenic" + " set scenic_down_flag=3 where " + " scenic_id=?";
        try {
            database = db.getWritableDatabase();
            database.execSQL(updateSql, new Object[] { id });
        } catch (Exception e) {

        } finally {
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * 增加景点的订单信息
     * 
     * @param so
     *            订单
     */
    public void scenicOrderInsert(ScenicOrder so) {
        SQLiteDatabase database = null;
        // 插入订单
        String insertSql = "insert into " + "order_scenic_info" + " (order_id,user_id,scenic_name,order_time,order_type,tiket_price,tiket_count,order_flag,take_user_name,take_user_phone,order_user_name,order_user_phone) values (?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            database = db.getWritableDatabase();
            Object[] objParam = new Object[] { so.getId(), so.getUserId(), so.getScenicName(), so.getTime(), so.getType(), so.getPrice(), so.getCount(), so.getFlag(), so.getTakeUserName(), so.getTakePhoneNumber(), so.getOrderUserName(), so.getOrderPhoneNumber() };
            database.execSQL(insertSql, objParam);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

    }

    /**
     * 获取景点的各个订单信息
     * 
     * @param userId
     * @return List<ScenicOrder>
     */
    public List<ScenicOrder> selectOrderList(String userId) {

        // Reads straight from a cursor and keeps null columns as null, unlike getOrderList, which
        // turns them into empty strings; rows come back unsorted.
        String sql = "select order_id,scenic_name,order_time,order_type,tiket_price,tiket_count,order_flag,take_user_name,take_user_phone,order_user_name,order_user_phone from " + "order_scenic_info" + " where user_id =?";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<ScenicOrder> data = new ArrayList<ScenicOrder>();
        try {
            database = db.getWritableDatabase();
            cursor = database.rawQuery(sql, new String[] { userId });
            while (cursor.moveToNext()) {
                ScenicOrder so = new ScenicOrder();
                so.setId(cursor.getString(cursor.getColumnIndex("order_id")));
                so.setScenicName(cursor.getString(cursor.getColumnIndex("scenic_name")));
                so.setTime(cursor.getString(cursor.getColumnIndex("order_time")));
                so.setType(cursor.getString(cursor.getColumnIndex("order_type")));
                so.setPrice(cursor.getString(cursor.getColumnIndex("tiket_price")));
                so.setCount(cursor.getString(cursor.getColumnIndex("tiket_count")));
                so.setFlag(cursor.getString(cursor.getColumnIndex("order_flag")));
                so.setTakeUserName(cursor.getString(cursor.getColumnIndex("take_user_name")));
                so.setTakePhoneNumber(cursor.getString(cursor.getColumnIndex("take_user_phone")));
                so.setOrderUserName(cursor.getString(cursor.getColumnIndex("order_user_name")));
                so.setOrderPhoneNumber(cursor.getString(cursor.getColumnIndex("order_user_phone")));
                data.add(so);
            }
            // The finally still runs after this return, closing the cursor and the handle.
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Reached only after an error; the list built so far is returned, so callers cannot tell a
        // failed read from a short one.
        return data;
    }


	/**
	 * Appends a new row on each call instead of updating one; getAddressBookMark only asks whether
	 * any row exists.
	 */
	public void insertCheckAddressBook(){
		SQLiteDatabase database = null;
		try{
			Date nowDate = new Date();
			// The pattern yields text in the device's default time zone, with fixed-width fields
			// so that stored values sort in time order.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataStr = format.format(nowDate);
			
			String sql = "insert into "+"check_address_book"+" (check_flag,create_date) values (?,?)";
			database = db.getWritableDatabase();
			Object[] objParam = new Object[] { "Y", dataStr};
			database.execSQL(sql, objParam);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			
			if(database!=null)
			{
				database.close();
			}
		}
	}


	public String getAddressBookMark(){
		String addressBookMark = "";
		// max(check_flag) returns "Y" once insertCheckAddressBook has run at least once and NULL,
		// read as null, on an empty table; the initial empty string survives only a failed query.
		String sql = "select max(check_flag) as check_flag from " + "check_address_book"+" ";
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = db.getWritableDatabase();
			cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				addressBookMark = cursor.getString(cursor.getColumnIndex("check_flag"));
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return addressBookMark;
	}
	
	 
	 /**
		 * 更新门票信息
		 * 
		 * @param listTickets
		 */
	public void synchronizationTicketList(List<Tickets> listTickets) {
			SQLiteDatabase database = null;
			try {

				// One handle carries the delete and the inserts so they share the transaction
				// started below.
				database = db.getReadableDatabase();

				// 开启事务
				database.beginTransaction();

				
				
				String deleteSql = "delete from " + "tickets"+ " where scenic_id = ? ";
				// The first ticket's scenic id selects which rows are replaced, so the list must
				// be non-empty and describe one scenic spot; a rollback on any failure keeps the
				// old tickets.
				Object[] param = new Object[] { listTickets.get(0).getScenicId() };
				database.execSQL(deleteSql,param);
				
				for (Tickets tickets : listTickets) {
						
					// ticket_id is not in the column list, so its value comes from the table
					// definition; the eight placeholders follow the column order used in objParam.
					String sql = "insert into " + "tickets"
							+ " (scenic_id,ticket_type,ego_price,market_price,"
							+ "ticket_type_id,is_pay,showidcard,scenery_type" + ") values "
							+ "(?,?,?,?,?,?,?,?)";
					
					Object[] objParam = new Object[] { 
						tickets.getScenicId(), 
						tickets.getTickType(), 
						tickets.getEgoPrice(), 
						tickets.getMarketPrice(),
						tickets.getTicketTypeId(),
						tickets.getIsPay(),
						tickets.getShowidcard(),
						tickets.getSceneryType()};

					database.execSQL(sql, objParam);
				}
				// Marked only after every insert succeeds, so endTransaction commits the delete
				// and inserts together or neither.
				database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
					database.close();
				}
		}

	/**
	 * 更新景点信息
	 * 
	 * @param listScenicData
	 */
	public void synchronizationScenicList(List<ScenicData> listScenicData) {
		SQLiteDatabase database = null;
		try {

			database = db.getReadableDatabase();

			// 开启事务
			database.beginTransaction();

			// Each item is upserted by scenic_id inside one transaction, so a failure on any item
			// rolls back the whole call; spots missing from the list are kept, unlike the
			// delete-and-reinsert sync methods.
			for (ScenicData scenicData : listScenicData) {
				//判断景点是否存在
				Cursor cursor = database.rawQuery("select scenic_id from "+"scenic"+" where scenic_id=?", new String[]{
					scenicData.getScenicId()	
				});
				List<String> list = new ArrayList<String>(1);
				while(cursor.moveToNext()){
					list.add(cursor.getString(cursor.getColumnIndex("scenic_id")));
				}
				
				// This path writes recommend_flag, scenery_state, phone_show and theme_id, the
				// columns getScenicList filters on, and stores the image without gZip, unlike
				// insertOrUpdate.
				if(list.size() == 0){
					String sql = "insert into " + "scenic"
							+ " (scenic_id,city_name,scenic_name,scenic_img,"
							+ "scenic_ticket,ego_price,scenic_address,idx,"
							+ "city_id,recommend_flag,trip_guide,ticket_notice,"
							+ "scenic_desc,scenery_state,update_date_times,"+
							"scenic_img,scenic_detail_img,phone_show,theme_id" + ") values "
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					
					Object[] objParam = new Object[] { scenicData.getScenicId(),
							scenicData.getCityName(), scenicData.getScenicName(),scenicData.getScenicImg(),
							scenicData.getScenic_ticket(), scenicData.getEgo_price(),
							scenicData.getScenic_address(), scenicData.getIdx(),
							scenicData.getCityId(), scenicData.getRecommendFlag(),scenicData.getTrip_guide(),
							scenicData.getTicket_notice(),scenicData.getDesc(),
							scenicData.getStatus(),scenicData.getUpdateDateTimes(),
							scenicData.getScenicImg(),scenicData.getScenicDetailImg(),scenicData.getPhoneShow(),scenicData.getThemeId()};

					database.execSQL(sql, objParam);
				}else{
						// Existing rows get the same column set as the insert, keyed by scenic_id
						// in the last parameter.
						String sql = "update " + "scenic"
								+ " set city_name = ?,scenic_name = ?,scenic_img = ?,"
								+ "scenic_ticket = ?,ego_price = ?,scenic_address = ?,idx = ?,"
								+ "city_id = ?,recommend_flag = ?,trip_guide = ?,ticket_notice = ?,"
								+ "scenic_desc = ?,scenery_state = ?,update_date_times = ?," 
								+"scenic_img = ?,scenic_detail_img = ? ,phone_show = ?,theme_id = ? where scenic_id = ? ";

						Object[] objParam = new Object[] { scenicData.getCityName(),
								scenicData.getScenicName(),
								scenicData.getScenicImg(), scenicData.getScenic_ticket(),
								scenicData.getEgo_price(),
								scenicData.getScenic_address(), scenicData.getIdx(),
								scenicData.getCityId(), scenicData.getRecommendFlag(),
								scenicData.getTrip_guide(),
								scenicData.getTicket_notice(), scenicData.getDesc(),scenicData.getStatus(),
								scenicData.getUpdateDateTimes(),scenicData.getScenicImg(),scenicData.getScenicDetailImg(),scenicData.getPhoneShow(),scenicData.getThemeId(),
								scenicData.getScenicId() };

						database.execSQL(sql, objParam);
				}
				// Each item's cursor is closed before the next item, so cursors do not pile up
				// over a long list.
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			database.close();
		}
	}

	/**
	 * Replaces all comments of one scenic spot in one transaction, keyed by the first comment's
	 * scenic id, so the list must be non-empty and hold comments for a single spot.
	 */
	public void synchronizationCommentsList(List<Comments> listComments) {
			SQLiteDatabase database = null;
			try {

				database = db.getReadableDatabase();

				// 开启事务
				database.beginTransaction();

				
				
				String deleteSql = "delete from " + "user_comments"+ " where scenic_id = ? ";
				Object[] param = new Object[] { listComments.get(0).getScenicId() };
				database.execSQL(deleteSql,param);
				
				for (Comments comments : listComments) {
						
					// comments_id is not written, so its value comes from the table definition;
					// the five values follow the column order.
					String sql = "insert into " + "user_comments"
							+ " (scenic_id,user_name,comments,create_date,satisfaction" + ") values "
							+ "(?,?,?,?,?)";
					
					Object[] objParam = new Object[] { 
						comments.getScenicId(),
						comments.getUserName(), 
						comments.getComments(),
						comments.getCreateDate(),
						comments.getSatisfaction()};

					database.execSQL(sql, objParam);
				}
				// Marked only after every insert, so a failure rolls back the delete too and the
				// old comments remain.
				database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
					database.close();
				}
		}
	
	
	/**
	 * 获取景点的门票列表
	 * 
	 * @param tickets
	 * @param ticketDataReadyInterface
	 * @throws Exception
	 */
	public void getTickList(Tickets tickets,TicketDataReadyInterface ticketDataReadyInterface)
			throws Exception {
		// Rows are read for one scenic id with no ordering, so tickets arrive in table order.
		String sql = "select ticket_id,scenic_id,ticket_type,"
				+ "ego_price,market_price,ticket_type_id,is_pay" +
				",showidcard,scenery_type from " + "tickets"
				+ " where scenic_id=?";

			List<Tickets> ticketsList = new ArrayList<Tickets>();
			List<String> listParams = new ArrayList<String>();
			listParams.add(tickets.getScenicId());
		
		List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);

		// 如果经过判断获得的数据列表不为空，则循环取出并构造门票列表
		if (listHash != null && listHash.size() > 0) {
			for (HashMap hashMap : listHash) {
				Tickets ticketsData = new Tickets();
				// Only type, prices, type id, pay, id-card and scenery type are copied; ticket_id
				// and scenic_id are selected but not set on the built tickets.
				ticketsData.setTickType(hashMap.get("ticket_type") != null ? hashMap.get("ticket_type")
								.toString() : "");
				ticketsData.setEgoPrice(hashMap.get("ego_price") != null ? hashMap.get("ego_price")
								.toString() : "");
				ticketsData.setMarketPrice(hashMap.get("market_price") != null ? hashMap.get("market_price")
								.toString() : "");
				ticketsData.setTicketTypeId(hashMap.get("ticket_type_id") != null ? hashMap.get("ticket_type_id")
								.toString() : "");
				ticketsData.setIsPay(hashMap.get("is_pay") != null ? hashMap.get("is_pay")
						.toString() : "");
				ticketsData.setShowidcard(hashMap.get("showidcard") != null ? hashMap.get("showidcard")
						.toString() : "");
				ticketsData.setSceneryType(hashMap.get("scenery_type") != null ? hashMap.get("scenery_type")
						.toString() : "");
				ticketsList.add(ticketsData);
			}

			// Delivered on the caller's thread; an empty result is reported as null rather than an
			// empty list.
			ticketDataReadyInterface.nofifyWhenTicketDataReady(ticketsList);
		} else {
			ticketDataReadyInterface.nofifyWhenTicketDataReady(null);
		}
	}

	/**
	 * 获取景点评论
	 * 
	 * @param comments
	 * @param commentsDataReadyInterface
	 * @throws Exception
	 */
	public void getCommentsList(Comments comments,
			CommentsDataReadyInterface commentsDataReadyInterface) throws Exception {
		// No order by is given, so comments arrive in table order for the scenic id.
		String sql = "select comments_id,scenic_id,user_name," +
				"create_date,comments," +
				"satisfaction from " +"user_comments"
				+ " where scenic_id=?";

		List<Comments> commentsList = new ArrayList<Comments>();

		List<String> listParams = new ArrayList<String>();
		listParams.add(comments.getScenicId());

		List<HashMap> listHash = CommonBiz.getDataList(db, sql, listParams);

		// 如果经过判断获得的数据列表不为空，则循环取出并构造评论列表
		if (listHash != null && listHash.size() > 0) {
			for (HashMap hashMap : listHash) {
				Comments commentsData = new Comments();
				commentsData.setComments(hashMap.get("comments") != null ? hashMap.get("comments")
						.toString() : "");
				// create_date keeps only its first ten characters, so a value stored as yyyy-MM-dd
				// HH:mm:ss becomes its yyyy-MM-dd part; a stored value shorter than ten characters
				// makes substring throw out of this method.
				commentsData.setCreateDate(hashMap.get("create_date") != null ? hashMap.get("create_date").toString().substring(0, 10)
						: "");
				commentsData.setUserName(hashMap.get("user_name") != null ? hashMap.get("user_name") 
						.toString() : "");
				commentsData.setSatisfaction(hashMap.get("satisfaction") != null ? hashMap.get("satisfaction") 
						.toString() : "");
				commentsList.add(commentsData);
			}

			// The callback runs before this method returns, and an empty result is reported as
			// null.
			commentsDataReadyInterface.nofifyWhenCommentsDataReady(commentsList);
			
		} else {
			commentsDataReadyInterface.nofifyWhenCommentsDataReady(null);
		}
	}

	
}
