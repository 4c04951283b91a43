/*
 * Callback that hands a ready list of ScenicData to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.ScenicData;

import java.util.List;

public interface MunicipalityDataReadyInterface {
	public void nofifyWhenMunicipalityDataReady(List<ScenicData> scenicDataList);
}
