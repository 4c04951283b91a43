/*
 * Callback that hands a ready list of ScenicOrder to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.ScenicOrder;

import java.util.List;

public interface OrderDataReadyInterface {
	public void nofifyWhenOrderDataReady(List<ScenicOrder> orderList);
}
