/*
 * Serializable province record with an id, a name, an image, a sort index and a last-update time.
 * Each value is read and written through its own accessor.
 */
package com.order.ego.model;

import java.io.Serializable;

//省份实体类
public class ProvinceData implements Serializable {
	private String provideId;
	private String provideName;
	private String provideImg;
	/**
	 * The index is a string here, unlike ScenicData, whose idx is an int.
	 */
	private String idx;
	/**
	 * Set as a long, unlike the string update times in ScenicData and ScenicTotal.
	 */
	private long lastUpdateTimes;

	public String getProvideId() {
		return provideId;
	}

	public void setProvideId(String provideId) {
		this.provideId = provideId;
	}

	public String getProvideName() {
		return provideName;
	}

	public void setProvideName(String provideName) {
		this.provideName = provideName;
	}

	public String getProvideImg() {
		return provideImg;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setLastUpdateTimes(long lastUpdateTimes) {
		this.lastUpdateTimes = lastUpdateTimes;
	}

}
