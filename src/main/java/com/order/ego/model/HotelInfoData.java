/*
 * Holds one hotel room offer as strings (price, type, discounted price and hotel text), with
 * direct getters and setters.
 */
package com.order.ego.model;

import java.io.Serializable;

public class HotelInfoData  implements Serializable{
	/**
	 * The price is text, so callers parse it before any arithmetic.
	 */
	private String room_price;//房间价格
	private String room_type;//房间种类
	private String room_favourable;//优惠价格
	private String hotel_content;
	
	
	public String getHotel_content() {
		return hotel_content;
	}

	public void setHotel_content(String hotelContent) {
		hotel_content = hotelContent;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String roomType) {
		room_type = roomType;
	}

	public String getRoom_price() {
		return room_price;
	}

	public void setRoom_price(String roomPrice) {
		room_price = roomPrice;
	}

	public String getRoom_favourable() {
		return room_favourable;
	}

	public void setRoom_favourable(String roomFavourable) {
		room_favourable = roomFavourable;
	}

	/**
	 * Joins room_favourable, room_price and room_type with no separator, so "80", "100" and
	 * "single" print as "80100single".
	 */
	@Override
	public String toString() {
		return room_favourable+room_price+room_type;
	}

}
