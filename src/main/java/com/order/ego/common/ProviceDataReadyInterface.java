/*
 * Callback that hands a ready list of ProvinceData to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.ProvinceData;

import java.util.List;

public interface ProviceDataReadyInterface {
	public void nofifyWhenProviceDataReady(List<ProvinceData> provinceDataList);
}
