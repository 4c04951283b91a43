/*
 * Models a city with its province, display order and a packed string of scenic spots. getMap
 * unpacks that string on demand, equals matches cities by cityId alone, and compareTo orders them
 * by idx read as an integer.
 */
package com.order.ego.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

//对城市进行实体化的类
public class CityData implements Serializable ,Comparable<CityData>{
	private String cityId;
	private String cityName;
	private String cityImg;
	private String idx;
	private String provinceId;
	private String provinceName;
	private long lastUpdateTimes;
	//专门把三个景点放在一个字符串里面
	private String threeScenic;
	/**
	 * getMap fills this map and never clears it, so entries from earlier calls or from setMap stay
	 * unless a key is overwritten.
	 */
	private Map<String,String> map = null;
	//对其初始化
	public CityData(){
		map = new HashMap<String,String>();
	}
	/**
	 * Splits threeScenic on ";" and each piece on "_", then maps the second part to the first. For
	 * example, "A_1;B_2" yields {1=A, 2=B}. A piece without "_" is skipped, and any parts after
	 * the second are ignored.
	 */
	public Map<String, String> getMap() {
		
		if(threeScenic!=null && threeScenic.trim().length()!=0){
			String [] scenic = threeScenic.split(";");
			
			for (String s : scenic) {
				String [] array = s.split("_");
				if(array.length>=2)
					map.put(array[1],array[0]);
			}
		}
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	public String getThreeScenic() {
		return threeScenic;
	}
	public void setThreeScenic(String threeScenic) {
		this.threeScenic = threeScenic;
	}
	public long getLastUpdateTimes() {
		return lastUpdateTimes;
	}
	public void setLastUpdateTimes(long lastUpdateTimes) {
		this.lastUpdateTimes = lastUpdateTimes;
	}
	public String getIdx() {
		return idx;
	}
	public void setIdx(String idx) {
		this.idx = idx;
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
	public String getCityImg() {
		return cityImg;
	}
	public void setCityImg(String cityImg) {
		this.cityImg = cityImg;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	@Override
	public String toString() {
		return "CityData [cityId=" + cityId + ", cityImg=" + cityImg
				+ ", cityName=" + cityName + ", idx=" + idx
				+ ", lastUpdateTimes=" + lastUpdateTimes + ", provinceId="
				+ provinceId + ", provinceName=" + provinceName + "]";
	}
	
	/**
	 * A constant hash keeps the contract with equals, because cities that are equal by cityId
	 * always get the same hash.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CityData other = (CityData) obj;
		// Two cities whose cityId is null count as equal.
		if (cityId == null) {
			if (other.cityId != null)
				return false;
		} else if (!cityId.equals(other.cityId))
			return false;
		return true;
	}
	/**
	 * Orders ascending by idx parsed as an int. For example, idx "3" against "5" gives -2, so "3"
	 * sorts first. A null or non-numeric idx throws NumberFormatException.
	 */
	@Override
	public int compareTo(CityData another) {
		return Integer.parseInt(this.getIdx())-Integer.parseInt(another.getIdx());
	}

}
