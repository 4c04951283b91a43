/*
 * Holds one download record as thirteen string fields that are set one by one. Nothing is checked
 * or converted, and any field never set stays null. Only the resource name and the city name can
 * be read back.
 */
package com.order.ego.model.wdep;

//下载记录
public class DownInfoData {
	/**
	 * Every field keeps the raw text it was given; none is parsed as a number, path or URL here.
	 */
	private String list_id;
	private String resource_name;
	private String cityId;
	private String cityname;
	private String provinceId;
	private String scenicId;
	private String position;
	private String mode;
	private String des;
	private String img_path;
	private String path;
	private String size;
	private String url;

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public void setResource_name(String resource_name) {
		this.resource_name = resource_name;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * This and getCityname are the only getters, so the other eleven fields can be written but not
	 * read through this class.
	 */
	public String getResource_name() {
		return resource_name;
	}

	public String getCityname() {
		return cityname;
	}

}
