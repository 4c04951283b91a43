/*
 * Callback that hands a ready list of ExplainData to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.ExplainData;

import java.util.List;

public interface InfoOfScenicDataReadyInterface {
	public void nofifyWhenInfoOfScenicDataReady(List<ExplainData> explainDataList);
}
