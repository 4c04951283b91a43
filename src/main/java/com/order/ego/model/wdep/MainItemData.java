/*
 * Holds one main-menu entry as six strings that are set one by one. Only item1 can be read back,
 * and unset fields stay null.
 */
package com.order.ego.model.wdep;

//主菜单项
public class MainItemData {
	private String item1;
	private String item2;
	private String item3;
	private String item4;
	private String mtype;
	private String remark;

	public void setItem1(String item1) {
		this.item1 = item1;
	}

	public void setItem2(String item2) {
		this.item2 = item2;
	}

	public void setItem3(String item3) {
		this.item3 = item3;
	}

	public void setItem4(String item4) {
		this.item4 = item4;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * This is the only getter; the other five fields cannot be read from this class.
	 */
	public String getItem1() {
		return item1;
	}

}
