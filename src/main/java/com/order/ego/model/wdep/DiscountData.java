/*
 * One discount offer, filled through setters and read through getters: an id, name, content, info
 * text, the favourable and original prices, and an index. All fields are strings, so the two
 * prices must be parsed before a saving can be computed from them.
 */
package com.order.ego.model.wdep;

//优惠活动
public class DiscountData {
	private String discount_id;
	private String discount_name;
	private String discount_content;
	/**
	 * The offer price; original_price holds the price before the offer.
	 */
	private String favourable_price;
	private String discount_info;
	private String original_price;
	/**
	 * A string, so numeric ordering by it needs parsing.
	 */
	private String indexes;

	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}

	public String getDiscount_name() {
		return discount_name;
	}

	public void setDiscount_name(String discount_name) {
		this.discount_name = discount_name;
	}

	public String getDiscount_content() {
		return discount_content;
	}

	public void setDiscount_content(String discount_content) {
		this.discount_content = discount_content;
	}

	public String getFavourable_price() {
		return favourable_price;
	}

	public void setFavourable_price(String favourable_price) {
		this.favourable_price = favourable_price;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public void setIndexes(String indexes) {
		this.indexes = indexes;
	}

}
