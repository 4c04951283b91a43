/*
 * Carries paging state for list queries, with mOffset starting at 0 and pageSize at 8; callers
 * advance the offset themselves.
 */
package com.order.ego.model;

import java.io.Serializable;

//加一个可以通行的offset，用来分页
public class CommonData implements Serializable{
	private  int mOffset=0;
	private int pageSize = 8;
	public int getmOffset() {
		return mOffset;
	}
	public void setmOffset(int mOffset) {
		this.mOffset = mOffset;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
