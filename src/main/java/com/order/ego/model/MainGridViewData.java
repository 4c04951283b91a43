/*
 * Holds one main-grid item as strings: an image, a name, a display flag and a menu id.
 */
package com.order.ego.model;

import java.io.Serializable;

public class MainGridViewData implements Serializable {
	
	private String GridViewImage;
	private String gridViewName;
	private String display;
	private String menuid;

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getGridViewName() {
		return gridViewName;
	}

	public void setGridViewName(String gridViewName) {
		this.gridViewName = gridViewName;
	}

	public String getGridViewImage() {
		return GridViewImage;
	}

	/**
	 * The parameter named gridViewIcon is stored in the GridViewImage field.
	 */
	public void setGridViewImage(String gridViewIcon) {
		GridViewImage = gridViewIcon;
	}
	
	/**
	 * Prints the image and name joined by a comma, such as "a.png,Home".
	 */
	@Override
	public String toString() {
		return GridViewImage+","+gridViewName;
	}

}
