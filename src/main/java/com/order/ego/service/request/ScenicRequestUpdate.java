/*
 * Configures scenic spot downloads for several callers, with each constructor storing one kind of
 * callback plus the query values it needs. init hands every callback field to a fresh
 * ScenicUpdateBiz, so only the one a constructor set is non-null, and links ScenicBiz for storage.
 * request() then turns the stored values into post parameters. RequestUpdate.request() sends them
 * to the base url and passes the reply to the update biz.
 */
package com.order.ego.service.request;

import android.content.Context;

import com.order.ego.common.FreeOfScenicDataReadyInterface;
import com.order.ego.common.MunicipalityDataReadyInterface;
import com.order.ego.common.ScenicDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.service.biz.impl.ScenicUpdateBiz;

public class ScenicRequestUpdate extends RequestUpdate {
	private FreeOfScenicDataReadyInterface freeOfScenicDataReadyInterface;

	private ScenicUpdateBiz scenicUpdateBiz;
	private ScenicDataReadyInterface scenicDataReadyInterface;
	private ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface;
	private MunicipalityDataReadyInterface municipalityDataReadyInterface;
	private String cityId;
	private String cityName;
	private String provinceId;
	private String[] scenicIds;
	private int xmltype;
	private int page;

	public ScenicRequestUpdate(Context context) {

		init(context);
	}

	public ScenicRequestUpdate(Context context, String cityId, int xmltype,
			int page, int pageSize,
			ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) {
		this.cityId = cityId;
		this.xmltype = xmltype;

		super.setPageSize(pageSize);
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;
		this.page = page;
		init(context);
	}

	/**
	 * The trailing boolean only tells this overload apart from the cityId one; the string is kept
	 * as cityName, so request() sends cityName instead of cityid.
	 */
	public ScenicRequestUpdate(Context context, String cityName, int xmltype,
			int page, int pageSize,
			ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface,
			boolean flag) {

		this.cityName = cityName;
		this.xmltype = xmltype;
		super.setPageSize(pageSize);
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;
		this.page = page;
		init(context);
	}

	/**
	 * Same parameters as the cityId constructor except for the callback type, which is what picks
	 * this overload.
	 */
	public ScenicRequestUpdate(Context context, String cityId, int xmltype,
			int page, int pageSize,
			MunicipalityDataReadyInterface municipalityDataReadyInterface) {
		this.cityId = cityId;
		this.xmltype = xmltype;
		super.setPageSize(pageSize);
		this.page = page;
		this.municipalityDataReadyInterface = municipalityDataReadyInterface;
		init(context);
	}

	/**
	 * xmltype and page go through setStartAndEnd and into the fields that request() sends with
	 * cityName.
	 */
	public ScenicRequestUpdate(Context context, String cityName, int xmltype,
			int page, int pageSize,
			ScenicDataReadyInterface scenicDataReadyInterface) {
		super.setStartAndEnd(xmltype, page);
		this.xmltype = xmltype;
		this.page = page;
		super.setPageSize(pageSize);
		this.scenicDataReadyInterface = scenicDataReadyInterface;
		this.cityName = cityName;
		init(context);
	}

	public ScenicRequestUpdate(Context context, final int xmltype,
			final int page,
			FreeOfScenicDataReadyInterface freeOfScenicDataReadyInterface) {
		// Writes xmlType and page straight into the map. With cityId and cityName null, request()
		// adds nothing more, so pageSize is not sent.
		this.freeOfScenicDataReadyInterface = freeOfScenicDataReadyInterface;

		map.put("xmlType", String.valueOf(xmltype));
		map.put("page", String.valueOf(page));
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scenicUpdateBiz = new ScenicUpdateBiz();
		scenicUpdateBiz.setScenicDataReadyInterface(scenicDataReadyInterface);
		scenicUpdateBiz
				.setMunicipalityDataReadyInterface(municipalityDataReadyInterface);
		scenicUpdateBiz
				.setScenicOfCityDataReadyInterface(scenicOfCityDataReadyInterface);
		scenicUpdateBiz
				.setFreeOfScenicDataReadyInterface(freeOfScenicDataReadyInterface);
		ScenicBiz scenicBiz = new ScenicBiz(context);
		scenicUpdateBiz.setDBBiz(scenicBiz);
	}

	public int request() {

		// Only the first matching branch runs, in this order: spot ids, then provinceId, then
		// cityId, then cityName. With none of them set, the map keeps whatever a constructor put
		// in it.
		if (scenicIds != null && scenicIds.length != 0) {
			StringBuilder scenicId = new StringBuilder();
			for (String scenicIdTemp : scenicIds) {
				scenicId.append("'").append(scenicIdTemp).append("'")
						.append(",");
			}
			// Drops the trailing comma, so ids a and b give 'a','b'. The non-empty check above
			// keeps this from running on an empty builder.
			scenicId.deleteCharAt(scenicId.length() - 1);
			map.put("ids", scenicId.toString());
		} else if (provinceId != null && provinceId.length() != 0) {
			map.put("provinceId", provinceId);
		} else if (cityId != null && cityId.length() != 0) {
			map.put("cityid", cityId);
			map.put("xmlType", String.valueOf(xmltype));
			map.put("page", String.valueOf(page));
			// pageSize comes from RequestUpdate and is 6 unless a constructor called setPageSize.
			map.put("pageSize", String.valueOf(pageSize));
		} else if (cityName != null && cityName.length() != 0) {
			map.put("cityName", cityName);
			map.put("xmlType", String.valueOf(xmltype));
			map.put("page", String.valueOf(page));
			map.put("pageSize", String.valueOf(pageSize));
		}

		return super.request();
	}

	public UpdateBiz getUpdateBiz() {
		return scenicUpdateBiz;
	}

	public String getType() {
		return "scenic";
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setIgnoreUpdateTime(boolean isIgnoreUpdateTime) {
		// scenicUpdateBiz is created by init, which every constructor calls, so this works on any
		// instance.
		scenicUpdateBiz.setIgnoreUpdateTime(isIgnoreUpdateTime);
	}

}
