/*
 * Callback that hands a ready list of CityData to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.CityData;

import java.util.List;

public interface HotCityDataReadyInterface {
	public void notifyWhenHotCityDataReady(List<CityData> cityDataList);
}
