/*
 * Pairs a city id with the number of scenic spots the server holds for that city and an update
 * time string.
 */
package com.order.ego.model;

//城市景点总数
public class ScenicTotal {
	private String cityId;
	private int totle;// 服务器上该城市的景点总数
	/**
	 * A string here, unlike the long update time in ProvinceData.
	 */
	private String updateTime;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getTotle() {
		return totle;
	}

	public void setTotle(int totle) {
		this.totle = totle;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
