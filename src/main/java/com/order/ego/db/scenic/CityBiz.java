/*
 * Loads city lists for scenic data from the local database through CommonBiz.getDataList, turning
 * each result map into a CityData with null columns replaced by empty strings. getHotCity returns
 * its list directly, while getCityByProvinceId reports through a CityDataReadyInterface callback.
 * When no local city rows match the requested province, it checks the network and either passes
 * the province id and the callback into a CityRequestUpdate and starts an UpdateThread with it, or
 * calls back with null.
 */
package com.order.ego.db.scenic;

import android.content.Context;

import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.common.CommonUtil;
import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.CityData;
import com.order.ego.service.UpdateThread;
import com.order.ego.service.request.CityRequestUpdate;
import com.order.ego.service.request.RequestUpdate;
import com.order.ego.view.StartEgo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *景区
 */
public class CityBiz {
	private Context context;
	private DatabaseOpeation db;
	/**
	 * Passed to CityRequestUpdate as its type argument when cities have to be requested.
	 */
	private static final int xmltype = 2;
	public CityBiz(Context cx) {
		this.context = cx;
		this.db = new DatabaseOpeation(cx);
	}

	/**
	 * 获取热点城市景区数据
	 */
	public List<CityData> getHotCity()
			throws Exception {
		List<CityData> listCity = new ArrayList<CityData>();
		StringBuffer strBuffer = new StringBuffer();
		// Keeps hot cities that join to at least one scenic row with scenery_state 1 and
		// phone_show 1; grouping by city_name gives one row per name, ordered by city_py, and the
		// aliases set the map keys read below.
		strBuffer.append("select a.[city_name] as city_name,a.[city_id] as city_id,")
		.append("a.[province_id] as province_id,a.[province_name] as province_name from ")
		.append("hot_city a,scenic b where a.[city_id] = b.[city_id] and b.scenery_state = ")
		.append("1 and b.phone_show = 1 group by a.[city_name] having count(1) > 0 order by a.[city_py]");
		
		List<HashMap> listHash = CommonBiz.getDataList(db, strBuffer.toString(), null);
		CityData cityData = null;
		for (HashMap hashMap : listHash) {
			cityData = new CityData();
			cityData.setCityName(hashMap.get("city_name") != null ? hashMap.get("city_name").toString() : "");
			cityData.setCityId(hashMap.get("city_id") != null ? hashMap.get("city_id").toString() : "");
			cityData.setProvinceId(hashMap.get("province_id") != null ? hashMap.get("province_id").toString() : "");
			cityData.setProvinceName(hashMap.get("province_name") != null ? hashMap.get("province_name").toString() : "");
			listCity.add(cityData);
		}
		listHash.clear();
		return listCity;
	}

	/**
	 * 根据省查询数据
	 */
	public void getCityByProvinceId(CityData cityData,
			CityDataReadyInterface cityDataReadyInterface)
			throws Exception {
		List<CityData> listCity = new ArrayList<CityData>();
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("select province_id,province_name,city_id,city_name,")
		.append("scenics,idx as Idx from city where 1=1 ");
		List<String> listParams = new ArrayList<String>();
		if(cityData.getProvinceId() != null && !"".equals(cityData.getProvinceId())){
			strBuffer.append(" and province_id = ? ");
			listParams.add(cityData.getProvinceId());
		}
		List<HashMap> listHash = CommonBiz.getDataList(db, strBuffer.toString(), listParams);
		if(listHash!=null && listHash.size() > 0){
			CityData _cityData = null;
			for (HashMap hashMap : listHash) {
				_cityData = new CityData();
				_cityData.setProvinceId(hashMap.get("province_id") != null ? hashMap.get("province_id").toString() : "");
				_cityData.setProvinceName(hashMap.get("province_name") != null ? hashMap.get("province_name").toString() : "");
				_cityData.setCityId(hashMap.get("city_id") != null ? hashMap.get("city_id").toString() : "");
				_cityData.setCityName(hashMap.get("city_name") != null ? hashMap.get("city_name").toString() : "");
				_cityData.setThreeScenic(hashMap.get("scenics") != null ? hashMap.get("scenics").toString() : "");
				// The query aliases idx as Idx, so the map key is "Idx".
				_cityData.setIdx(hashMap.get("Idx") != null ? hashMap.get("Idx").toString() : "");
				listCity.add(_cityData);
			}
			listHash.clear();
			// Found rows are delivered to the callback on the calling thread, before this method
			// returns.
			cityDataReadyInterface.nofifyWhenCityDataReady(listCity);
		}else{
			
			// The network check result is stored in the shared static field before it is branched
			// on.
			StartEgo.mIsNetworkAvailable = CommonUtil
			.checkNetwork(context);
			if (StartEgo.mIsNetworkAvailable){
				// In this branch the method returns without calling the callback itself; the
				// callback is handed on with the request.
				RequestUpdate cityUpdate = new CityRequestUpdate(context, xmltype,cityData.getProvinceId(),cityDataReadyInterface);
				UpdateThread thread = new UpdateThread(cityUpdate);
				thread.start();
			}else{
				// No local rows and no network: the callback receives null rather than an empty
				// list.
				cityDataReadyInterface.nofifyWhenCityDataReady(null);
			}
		}
	}
	
	

}
