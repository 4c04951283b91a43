/*
 * Single-method callback through which an implementer is asked to load grid data.
 */
package com.order.ego.common;

public interface LoadingDataFromGridAdpter {
	public void loadingDataForGridAdper();
}
