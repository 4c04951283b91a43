/*
 * Declares the one callback a city-list loader invokes; implementers must handle null.
 */
package com.order.ego.common;

import com.order.ego.model.CityData;

import java.util.List;

/**
 * Callback handed a province's city list once it is loaded; null when there is none.
 */
public interface CityDataReadyInterface {
	/**
	 * Called once per load with the full list.
	 */
	public void nofifyWhenCityDataReady(List<CityData> cityDataList);
}
