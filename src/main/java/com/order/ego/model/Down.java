/*
 * Pairs per-instance max and currentIndex counters, both starting as the text "0", with static url
 * and progress tables shared by every instance across the process.
 */
package com.order.ego.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Down implements Serializable {
	// 把要下载的地图的url存储到一个hashmap中
	public static Map<String,String> url = new HashMap<String,String>();
	public static int[] progress = new int[5];// 把进度值放在一个数组中；
	private String max="0";
	private String currentIndex = "0";
	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(String currentIndex) {
		this.currentIndex = currentIndex;
	}

}
