/*
 * Holds one hotel list entry as strings keyed by hotel_id and city_id, with direct getters and
 * setters and no checks.
 */
package com.order.ego.model;

import java.io.Serializable;

public class HotelListData implements Serializable {
	private String hotel_id;//酒店id
	/**
	 * Ties the hotel to a city by an id string.
	 */
	private String city_id;
	private String hotel_name;//酒店名称
	private String hotel_address;
	private String hotel_img_path;
	private String hotel_phone;
	/**
	 * Stored as received, and this class neither parses it nor orders by it.
	 */
	private String indexes;

	public String getHotel_id() {
		return this.hotel_id;
	}

	public void setHotel_id(String hotelId) {
		this.hotel_id = hotelId;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String cityId) {
		city_id = cityId;
	}

	public String getHotel_name() {
		return hotel_name;
	}

	public void setHotel_name(String hotelName) {
		hotel_name = hotelName;
	}

	public String getHotel_address() {
		return hotel_address;
	}

	public void setHotel_address(String hotelAddress) {
		hotel_address = hotelAddress;
	}

	public String getHotel_img_path() {
		return hotel_img_path;
	}

	public void setHotel_img_path(String hotelImgPath) {
		hotel_img_path = hotelImgPath;
	}

	public String getHotel_phone() {
		return hotel_phone;
	}

	public void setHotel_phone(String hotelPhone) {
		hotel_phone = hotelPhone;
	}

	public String getIndexes() {
		return indexes;
	}

	public void setIndexes(String indexes) {
		this.indexes = indexes;
	}

	/**
	 * Concatenates city_id and hotel_id without a separator. City "12" with hotel "7" and city "1"
	 * with hotel "27" both print "127".
	 */
	@Override
	public String toString() {
		return city_id+hotel_id;
	}

}
