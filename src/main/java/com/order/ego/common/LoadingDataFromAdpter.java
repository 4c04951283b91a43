/*
 * Single-method callback through which an implementer is asked to load data.
 */
package com.order.ego.common;

public interface LoadingDataFromAdpter {
	public void loadData();
}
