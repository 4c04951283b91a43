/*
 * Supplies city lists to callbacks. A province's cities come from CityBiz; when none are stored
 * and the network is up, a CityRequestUpdate is started on an UpdateThread, and when offline the
 * callback receives null. Hot cities are read locally only.
 */
package com.order.ego.service.request;

import android.content.Context;

import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.HotCityDataReadyInterface;
import com.order.ego.db.CityBiz;
import com.order.ego.model.CityData;
import com.order.ego.service.UpdateThread;
import com.order.ego.view.StartEgo;

import java.util.List;

public class CityOfProvince {
	//第二种标识符,这是省下的城市接口
	private static final int xmltype = 2;
	private Context context;
	public CityOfProvince(Context context){
		this.context = context;
	}
	
	public void getAllCityByProvince(String provinceId,CityDataReadyInterface cityDataReadyInterface){
		
		CityBiz cityBiz  = new CityBiz(context);
		List<CityData> list = cityBiz.getCity(provinceId);
		
		if( list == null || list.size() == 0){
			StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);
			if(StartEgo.mIsNetworkAvailable){
				RequestUpdate cityUpdate = new CityRequestUpdate(context,xmltype,provinceId,cityDataReadyInterface);
				UpdateThread thread = new UpdateThread(cityUpdate);
				thread.start();
			}else{
				cityDataReadyInterface.nofifyWhenCityDataReady(null);
			}
		}else{
			cityDataReadyInterface.nofifyWhenCityDataReady(list);
		}
		
	}
	
	public void getHotCity(HotCityDataReadyInterface hotCityDataReadyInterface ){
		CityBiz cityBiz  = new CityBiz(context);
		List<CityData> list = cityBiz.getHotCity();
		// There is no network fallback here: a null or empty list is passed to the callback as is.
		hotCityDataReadyInterface.notifyWhenHotCityDataReady(list);
	}

	
}
