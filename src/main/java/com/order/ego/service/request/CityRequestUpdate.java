/*
 * Configures a city download. It links a CityUpdateBiz to the caller's callback and to CityBiz,
 * and puts the province id and xml type into the request map that RequestUpdate.request() posts to
 * the base url.
 */
package com.order.ego.service.request;

import android.content.Context;

import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.db.CityBiz;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.service.biz.impl.CityUpdateBiz;

public class CityRequestUpdate extends RequestUpdate{
	
	private CityUpdateBiz cityUpdateBiz;
	private CityDataReadyInterface cityDataReadyInterface ;
	private String provinceId;
	private int xmlType;
	

	
	
	public CityRequestUpdate(Context context) {
		
		init(context);
	}

	public CityRequestUpdate(Context context, int xmltype,String provinceId, CityDataReadyInterface cityDataReadyInterface) {
		this.provinceId = provinceId;
		this.cityDataReadyInterface = cityDataReadyInterface;
		this.xmlType = xmltype;
		// init must run after the fields are set, because it copies the callback into the update
		// biz and reads provinceId and xmlType.
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		cityUpdateBiz = new CityUpdateBiz();
		cityUpdateBiz.setCityDataReadyInterface(cityDataReadyInterface);
		CityBiz cityBiz = new CityBiz(context);
		cityUpdateBiz.setDBBiz(cityBiz);
		
		// A null or blank id leaves the map empty, which is always the case for the one-argument
		// constructor.
		if(provinceId !=null && !"".equals(provinceId.trim())){
			map.put("provinceid", provinceId);
			map.put("xmlType", String.valueOf(xmlType));
		}
		
	}
	
	public int request() {
		return super.request();
	}
	
	public UpdateBiz getUpdateBiz() {
		return cityUpdateBiz;
	}
	
	public String getType() {
		return "city";
	}



	
}
