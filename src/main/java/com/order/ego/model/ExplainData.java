/*
 * Describes one commentary entry for a scenic spot. It holds position, text, image, audio and
 * download locations as strings, plus two Integer fields, flag and idx, that set its natural
 * ordering. A sorted list puts higher flag values first and, within the same flag, higher idx
 * values first. Fields are set and read only through the accessors, with no checks.
 */
package com.order.ego.model;

import java.io.Serializable;

public class ExplainData implements Serializable ,Comparable<ExplainData> {
	private String explainId;// 解说id
	private String scenicId;// 景点id
	/**
	 * Stored as given, and nothing here resolves it to another entry.
	 */
	private String parentId;
	private String explainName;
	private String lat;// 纬度
	private String longs;// 经度
	private String scenicContent;// 解说内容
	/**
	 * The ordering key used after flag. As an Integer it may be null, which compareTo cannot
	 * handle.
	 */
	private Integer idx;
	/**
	 * The update time is kept as text, so any parsing or comparison happens in callers, not here.
	 */
	private String updateDateTimes;// 更新时间
	private String explain_path;
	private String explain_preferential;
	private String downurl;
	private String mapDownloadUrl;
	private String resourcePath;
	/**
	 * The primary ordering key in compareTo. It is compared by value through equals rather than by
	 * reference, so boxed values outside the Integer cache still match.
	 */
	private Integer flag;
	private String  mp3Url;
	private String txtUrl;
	private String explainImg;
	private String explain_content;
	
	public String getMapDownloadUrl() {
		return mapDownloadUrl;
	}

	public void setMapDownloadUrl(String mapDownloadUrl) {
		this.mapDownloadUrl = mapDownloadUrl;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	

	public String getExplain_preferential() {
		return explain_preferential;
	}

	public void setExplain_preferential(String explainPreferential) {
		explain_preferential = explainPreferential;
	}
	
	public String getExplain_path() {
		return explain_path;
	}

	public void setExplain_path(String explainPath) {
		explain_path = explainPath;
	}

	public String getExplain_content() {
		return explain_content;
	}

	public void setExplain_content(String explainContent) {
		explain_content = explainContent;
	}

	public String getExplainImg() {
		return explainImg;
	}

	public void setExplainImg(String explainImg) {
		this.explainImg = explainImg;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}


	public String getExplainId() {
		return explainId;
	}

	public void setExplainId(String explainId) {
		this.explainId = explainId;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getIdx() {
		return idx;
	}

	public void setIdx(Integer idx) {
		this.idx = idx;
	}

	public String getScenicContent() {
		return scenicContent;
	}

	public void setScenicContent(String scenicContent) {
		this.scenicContent = scenicContent;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getMp3Url() {
		return mp3Url;
	}

	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}

	public String getTxtUrl() {
		return txtUrl;
	}

	public void setTxtUrl(String txtUrl) {
		this.txtUrl = txtUrl;
	}

	 public String getExplainName() {
		return explainName;
	}

	public void setExplainName(String explainName) {
		this.explainName = explainName;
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

	public String getUpdateDateTimes() {
		return updateDateTimes;
	}

	public void setUpdateDateTimes(String updateDateTimes) {
		this.updateDateTimes = updateDateTimes;
	}

	@Override
	public String toString() {
		return "ExplainData [explainId=" + explainId + ", explainName="
				+ explainName + ", lat=" + lat + ", longs=" + longs
				+ ", explain_path=" + explain_path + ", scenicContent=" + "fdsfsfdsafdsaf" + ", idx="
				+ idx + ", updateDateTimes=" + updateDateTimes
				+ ", explain_preferential=" + explain_preferential
				+ ", downurl=" + downurl + ", scenicId=" + scenicId
				+ ", parentId=" + parentId + ", resourcePath=" + resourcePath
				+ ", flag=" + flag + ", mp3Url=" + mp3Url + ", txtUrl="
				+ txtUrl + ", explainImg=" + explainImg
				+ ", explain_content=" + explain_content
				+ ", mapDownloadUrl=" + mapDownloadUrl + "]";
	}

	@Override
	public int compareTo(ExplainData another) {
		// Sorts in descending order. If this entry has flag 0 and the other has flag 1, the result
		// is 1-0 = 1, so this entry comes after. With equal flags, idx 2 against 5 gives 5-2 = 3,
		// so idx 5 comes first. A null flag or idx throws NullPointerException on unboxing.
		return (!this.getFlag().equals(another.getFlag())) ? (another.getFlag() - this.getFlag()) : (another.getIdx() - this.getIdx());
	}

}
