/*
 * Holds a related scenic spot's id, type and int order index, with plain accessors.
 */
package com.order.ego.model;

/*
 * 相关景点下载实体类
 * */
public class RelateScenic  {
	String scenicId;//景点id
	String type;//景点类别
	int idx;//景点顺序
	
	public String getScenicId() {
		return scenicId;
	}
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getIdx() {
		return idx;
	}
	/**
	 * Takes a short, so only values from -32768 to 32767 can be set, even though idx is stored and
	 * returned as an int.
	 */
	public void setIdx(short idx) {
		this.idx = idx;
	}
	@Override
	public String toString() {
		return "RelateScenic [idx=" + idx + ", scenicId=" + scenicId + ", type="
				+ type + "]";
	}
	public static void main(String[] args) {
	}

}
