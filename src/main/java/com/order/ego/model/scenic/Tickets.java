/*
 * One ticket option for a scenic spot: the ticket type name, member and market prices, the type
 * id, the payment mode, an ID-card flag and the scenery type. Every value is a string, so prices
 * need parsing before any arithmetic or comparison.
 */
package com.order.ego.model.scenic;

//景点门票
public class Tickets {
	private String scenicId;
	private String tickType;// 门票类型
	private String egoPrice;
	private String marketPrice;
	/**
	 * ScenicOrder has a field of the same name and type.
	 */
	private String ticketTypeId;
	private String isPay;// 2 在线支付，1 景区现付
	/**
	 * A string flag; this class defines none of its values.
	 */
	private String showidcard;
	/**
	 * Same name and type as ScenicOrder.sceneryType.
	 */
	private String sceneryType;

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getTickType() {
		return tickType;
	}

	public void setTickType(String tickType) {
		this.tickType = tickType;
	}

	public String getEgoPrice() {
		return egoPrice;
	}

	public void setEgoPrice(String egoPrice) {
		this.egoPrice = egoPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getShowidcard() {
		return showidcard;
	}

	public void setShowidcard(String showidcard) {
		this.showidcard = showidcard;
	}

	public String getSceneryType() {
		return sceneryType;
	}

	public void setSceneryType(String sceneryType) {
		this.sceneryType = sceneryType;
	}

}
