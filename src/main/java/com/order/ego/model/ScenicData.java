/*
 * Serializable record for one scenic spot, filled through setters and read through getters. It
 * holds the spot's identity and location (city, province, coordinates), prices, contact details,
 * images, audio and download settings, sort and update information, descriptive texts and its
 * explain list. Offset paging comes from CommonData. Almost every value is a string, so numbers
 * such as prices and coordinates must be parsed by whoever uses them; only idx is an int.
 */
package com.order.ego.model;

import java.io.Serializable;
import java.util.List;

//景点实体类，分页的offset继承自CommonData
public class ScenicData extends CommonData implements Serializable {
	private String scenicId;// 景点id
	private String scenicName;// 景点名称
	/**
	 * The spot's city as id, display name and cityPy; the province fields below follow the same
	 * pattern.
	 */
	private String cityId;
	private String cityName;
	private String cityPy;
	private String provinceId;
	/**
	 * Field names mix camelCase and underscores, and each accessor copies its field exactly, as in
	 * getProvince_name, so renaming a field changes its accessor names too.
	 */
	private String province_name;
	private String provincepy;
	private String scenery_py;
	/**
	 * The field and its accessors keep this spelling, and callers use getScenery_englist_name as
	 * written.
	 */
	private String scenery_englist_name;
	private String scenicSearch;
	private String scenic_ticket;// 门市价
	private String ego_price;// 会员价
	/**
	 * A third price string, stored beside scenic_ticket and ego_price.
	 */
	private String member_ticket;
	/**
	 * Phone, web address and street address are stored as display text with no format checks.
	 */
	private String scenic_phone;
	private String scenic_web;
	private String scenic_address;
	/**
	 * Image references are plain strings; no path or URL format is enforced here.
	 */
	private String scenicImg;
	private String scenicDetailImg;
	private String max_img_path;
	/**
	 * Audio type, gratis type and download flag are string codes; this class defines none of their
	 * values.
	 */
	private String scenicAudioType;
	private String gratis_type;
	private String scenicDownFlag;
	/**
	 * The grade is kept as a string.
	 */
	private String grade;
	/**
	 * Both coordinates are strings and must be parsed before any distance arithmetic.
	 */
	private String lat;// 纬度
	private String longs;// 经度
	private String county_seat;
	/**
	 * The map and explain download locations are kept exactly as given.
	 */
	private String mapDownloadUrl;
	private String scenery_explain_path;
	/**
	 * The only int field; the sort index in ProvinceData is a string.
	 */
	private int idx;
	private String updateDateTimes;// 更新时间
	/**
	 * Update and recommend flags are string codes whose values are interpreted elsewhere.
	 */
	private String updateFlag;
	private String recommendFlag;
	private String themeId;
	/**
	 * Trip guide, ticket notice and description are long texts with no length limit here.
	 */
	private String trip_guide;
	private String ticket_notice;
	private String desc;
	/**
	 * status and phoneShow are string codes; this class gives them no meaning.
	 */
	private String status;
	private String phoneShow;
	/**
	 * setExplainList stores the list reference it is given, so later changes to that list show
	 * through this object.
	 */
	private List<ExplainData> explainList;

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityPy() {
		return cityPy;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getProvincepy() {
		return provincepy;
	}

	public String getScenery_py() {
		return scenery_py;
	}

	public void setScenery_py(String scenery_py) {
		this.scenery_py = scenery_py;
	}

	public String getScenery_englist_name() {
		return scenery_englist_name;
	}

	public void setScenery_englist_name(String scenery_englist_name) {
		this.scenery_englist_name = scenery_englist_name;
	}

	public String getScenicSearch() {
		return scenicSearch;
	}

	public String getScenic_ticket() {
		return scenic_ticket;
	}

	public void setScenic_ticket(String scenic_ticket) {
		this.scenic_ticket = scenic_ticket;
	}

	public String getEgo_price() {
		return ego_price;
	}

	public void setEgo_price(String ego_price) {
		this.ego_price = ego_price;
	}

	public String getMember_ticket() {
		return member_ticket;
	}

	public String getScenic_phone() {
		return scenic_phone;
	}

	public void setScenic_phone(String scenic_phone) {
		this.scenic_phone = scenic_phone;
	}

	public String getScenic_web() {
		return scenic_web;
	}

	public void setScenic_web(String scenic_web) {
		this.scenic_web = scenic_web;
	}

	public String getScenic_address() {
		return scenic_address;
	}

	public void setScenic_address(String scenic_address) {
		this.scenic_address = scenic_address;
	}

	public String getScenicImg() {
		return scenicImg;
	}

	public void setScenicImg(String scenicImg) {
		this.scenicImg = scenicImg;
	}

	public String getScenicDetailImg() {
		return scenicDetailImg;
	}

	public void setScenicDetailImg(String scenicDetailImg) {
		this.scenicDetailImg = scenicDetailImg;
	}

	public String getMax_img_path() {
		return max_img_path;
	}

	public void setMax_img_path(String max_img_path) {
		this.max_img_path = max_img_path;
	}

	public String getScenicAudioType() {
		return scenicAudioType;
	}

	public void setScenicAudioType(String scenicAudioType) {
		this.scenicAudioType = scenicAudioType;
	}

	public String getGratis_type() {
		return gratis_type;
	}

	public void setGratis_type(String gratis_type) {
		this.gratis_type = gratis_type;
	}

	public String getScenicDownFlag() {
		return scenicDownFlag;
	}

	public void setScenicDownFlag(String scenicDownFlag) {
		this.scenicDownFlag = scenicDownFlag;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLongs() {
		return longs;
	}

	public void setLongs(String longs) {
		this.longs = longs;
	}

	public String getCounty_seat() {
		return county_seat;
	}

	public void setCounty_seat(String county_seat) {
		this.county_seat = county_seat;
	}

	public String getMapDownloadUrl() {
		return mapDownloadUrl;
	}

	public void setMapDownloadUrl(String mapDownloadUrl) {
		this.mapDownloadUrl = mapDownloadUrl;
	}

	public String getScenery_explain_path() {
		return scenery_explain_path;
	}

	public void setScenery_explain_path(String scenery_explain_path) {
		this.scenery_explain_path = scenery_explain_path;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getUpdateDateTimes() {
		return updateDateTimes;
	}

	public void setUpdateDateTimes(String updateDateTimes) {
		this.updateDateTimes = updateDateTimes;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getTrip_guide() {
		return trip_guide;
	}

	public void setTrip_guide(String trip_guide) {
		this.trip_guide = trip_guide;
	}

	public String getTicket_notice() {
		return ticket_notice;
	}

	public void setTicket_notice(String ticket_notice) {
		this.ticket_notice = ticket_notice;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhoneShow() {
		return phoneShow;
	}

	public void setPhoneShow(String phoneShow) {
		this.phoneShow = phoneShow;
	}

	public void setExplainList(List<ExplainData> explainList) {
		this.explainList = explainList;
	}

}
