/*
 * Carries one order as thirty-two string fields covering ids, contact details, price, dates,
 * addresses, stores, booking and audit values. Values go in only through setters, with no checks
 * or conversion, so numbers and dates stay text exactly as given and unset fields stay null. Only
 * the order name and the order number can be read back from this class.
 */
package com.order.ego.model.wdep;

//订单
public class OrderData {
	/**
	 * Ids are held as text with no format enforced; nothing here checks that they are present or
	 * unique.
	 */
	private String order_id;
	private String user_id;
	private String relationship_id;
	private String order_name;
	private String order_address;
	private String order_number;
	private String order_phone;
	/**
	 * The price is text, so no rounding, currency or range checks apply here; a caller has to
	 * parse it first, for example turning "12.50" into a number.
	 */
	private String order_price;
	/**
	 * Dates and times below are strings in whatever format the setter received, and nothing here
	 * checks that a start comes before its end.
	 */
	private String start_date;
	private String end_date;
	private String start_address;
	private String end_address;
	private String fight_class;
	private String fight_model;
	private String payment_model;
	private String begin_time;
	private String contact_phone;
	/**
	 * The count is text too, so a value such as "2" has to be parsed by whoever needs the number.
	 */
	private String reservation_count;
	private String rent_store_name;
	private String return_store_name;
	private String rent_time;
	private String return_time;
	private String booking_time;
	private String model_name;
	private String order_type;
	private String update_type;
	private String specialty_info;
	private String indexes;
	/**
	 * These fields are stored as given; no setter fills them automatically, and update_date does
	 * not change when other fields are set.
	 */
	private String created_by;
	private String created_date;
	private String update_by;
	private String update_date;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setRelationship_id(String relationship_id) {
		this.relationship_id = relationship_id;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setOrder_phone(String order_phone) {
		this.order_phone = order_phone;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	public void setFight_class(String fight_class) {
		this.fight_class = fight_class;
	}

	public void setFight_model(String fight_model) {
		this.fight_model = fight_model;
	}

	public void setPayment_model(String payment_model) {
		this.payment_model = payment_model;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public void setReservation_count(String reservation_count) {
		this.reservation_count = reservation_count;
	}

	public void setRent_store_name(String rent_store_name) {
		this.rent_store_name = rent_store_name;
	}

	public void setReturn_store_name(String return_store_name) {
		this.return_store_name = return_store_name;
	}

	public void setRent_time(String rent_time) {
		this.rent_time = rent_time;
	}

	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}

	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}

	public void setSpecialty_info(String specialty_info) {
		this.specialty_info = specialty_info;
	}

	public void setIndexes(String indexes) {
		this.indexes = indexes;
	}

	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	/**
	 * One of only two getters; it returns the name exactly as set, or null if it was never set.
	 */
	public String getOrder_name() {
		return order_name;
	}

	/**
	 * Returns the order number unchanged, or null if setOrder_number was never called.
	 */
	public String getOrder_number() {
		return order_number;
	}

}
