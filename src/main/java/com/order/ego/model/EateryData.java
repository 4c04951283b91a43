/*
 * Holds one eatery's fields as plain strings. The setters take camel-case parameter names and
 * assign the underscore-named fields directly, with no validation.
 */
package com.order.ego.model;

import java.io.Serializable;

public class EateryData  implements Serializable{
	private String eatery_id;
	/**
	 * A city id string that links the eatery to a city; it also opens the toString output.
	 */
	private String city_id;
	private String eatery_name;
	private String eatery_address;
	private String eatery_img_path;
	private String eatery_phone;
	private String eatery_favourable;

	
	public String getEatery_id() {
		return eatery_id;
	}

	public void setEatery_id(String eateryId) {
		eatery_id = eateryId;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String cityId) {
		city_id = cityId;
	}

	public String getEatery_name() {
		return eatery_name;
	}

	public void setEatery_name(String eateryName) {
		eatery_name = eateryName;
	}

	public String getEatery_address() {
		return eatery_address;
	}

	public void setEatery_address(String eateryAddress) {
		eatery_address = eateryAddress;
	}

	public String getEatery_img_path() {
		return eatery_img_path;
	}

	public void setEatery_img_path(String eateryImgPath) {
		eatery_img_path = eateryImgPath;
	}

	public String getEatery_phone() {
		return eatery_phone;
	}

	public void setEatery_phone(String eateryPhone) {
		eatery_phone = eateryPhone;
	}

	public String getEatery_favourable() {
		return eatery_favourable;
	}

	public void setEatery_favourable(String eateryFavourable) {
		eatery_favourable = eateryFavourable;
	}

	/**
	 * Concatenates city_id, eatery_address and eatery_id without separators. For example, "1",
	 * "Road 3" and "9" give "1Road 39", so the parts cannot be split back apart.
	 */
	@Override
	public String toString() {
		return city_id+eatery_address+eatery_id;
	}

}
