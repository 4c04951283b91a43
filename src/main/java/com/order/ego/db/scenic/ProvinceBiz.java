/*
 * Reads provinces for the scenic screens through CommonBiz.getDataList and maps each row to a
 * ProvinceData, with null columns replaced by empty strings.
 */
package com.order.ego.db.scenic;

import android.content.Context;

import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.ProvinceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *景区
 */
public class ProvinceBiz {
	private DatabaseOpeation db;
	public ProvinceBiz(Context cx) {
		this.db = new DatabaseOpeation(cx);
	}

	/**
	 * 查询省份列表
	 */
	public List<ProvinceData> getProvinceList()
			throws Exception {
		List<ProvinceData> listProvince = new ArrayList<ProvinceData>();
		StringBuffer strBuffer = new StringBuffer();
		// Leaves out province_id 1, 2, 3 and 4 and orders the remaining rows by Idx.
		strBuffer.append("select province_id,province_name,")
		.append("Idx from  province where province_id not in (1,2,3,4) ")
		.append("order by  Idx ");
		
		// Null params run the query with no bindings.
		List<HashMap> listHash = CommonBiz.getDataList(db, strBuffer.toString(), null);
		ProvinceData provinceData = null;
		for (HashMap hashMap : listHash) {
			provinceData = new ProvinceData();
			provinceData.setProvideId(hashMap.get("province_id") != null ? hashMap.get("province_id").toString() : "");
			provinceData.setProvideName(hashMap.get("province_name") != null ? hashMap.get("province_name").toString() : "");
			// Idx is kept as a string, as getDataList returns it.
			provinceData.setIdx(hashMap.get("Idx") != null ? hashMap.get("Idx").toString() : "");
			listProvince.add(provinceData);
		}
		listHash.clear();
		return listProvince;
	}

}
