/*
 * Serializable ticket order for a scenic spot, built and read through plain accessors. It records
 * who orders and who collects, which ticket type at what price and count, the travel date,
 * delivery details, payment method, order status and the flags returned by ordering and paying.
 * Amounts are strings, except totalPrice, which is an int.
 */
package com.order.ego.model;

import java.io.Serializable;

//景点门票订单
public class ScenicOrder implements Serializable {
	private String id;// 订单id
	private String orderCode;// 订单号
	/**
	 * Links the order to a user; scenicId and scenicName name the spot that was booked.
	 */
	private String userId;
	private String scenicId;
	private String scenicName;
	/**
	 * Shares its name with the ticketTypeId field of Tickets; type holds the type's name.
	 */
	private String ticketTypeId;
	private String type;// 门票类型
	/**
	 * price and count are strings while totalPrice is an int, so deriving a total means parsing
	 * both; nothing here checks that the three agree.
	 */
	private String price;
	private String count;
	/**
	 * As an int it cannot hold a fractional total.
	 */
	private int totalPrice;
	/**
	 * Both dates are free-form strings; no format is enforced here.
	 */
	private String time;
	private String goToDate;
	/**
	 * The person placing the order, who may differ from the ticket collector below.
	 */
	private String orderUserName;
	private String orderPhoneNumber;
	private String takeUserName;// 取票人
	private String takePhoneNumber;
	/**
	 * ID card number, postal code and delivery address are kept as plain strings.
	 */
	private String idcard;
	private String postalCode;
	private String sendAdress;
	/**
	 * The payment method's id and its display name.
	 */
	private String paywayId;
	private String paywayName;
	private String flag;// 订单状态
	private String returnFlag;// 下单、支付的返回标志
	/**
	 * sceneryGetFare, sceneryType and commentCoupon are string values whose meaning this class
	 * does not define.
	 */
	private String sceneryGetFare;
	private String sceneryType;
	private String commentCoupon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getScenicName() {
		return scenicName;
	}

	public void setScenicName(String scenicName) {
		this.scenicName = scenicName;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(String ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGoToDate() {
		return goToDate;
	}

	public void setGoToDate(String goToDate) {
		this.goToDate = goToDate;
	}

	public String getOrderUserName() {
		return orderUserName;
	}

	public void setOrderUserName(String orderUserName) {
		this.orderUserName = orderUserName;
	}

	public String getOrderPhoneNumber() {
		return orderPhoneNumber;
	}

	public void setOrderPhoneNumber(String orderPhoneNumber) {
		this.orderPhoneNumber = orderPhoneNumber;
	}

	public String getTakeUserName() {
		return takeUserName;
	}

	public void setTakeUserName(String takeUserName) {
		this.takeUserName = takeUserName;
	}

	public String getTakePhoneNumber() {
		return takePhoneNumber;
	}

	public void setTakePhoneNumber(String takePhoneNumber) {
		this.takePhoneNumber = takePhoneNumber;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getSendAdress() {
		return sendAdress;
	}

	public void setSendAdress(String sendAdress) {
		this.sendAdress = sendAdress;
	}

	public String getPaywayId() {
		return paywayId;
	}

	public void setPaywayId(String paywayId) {
		this.paywayId = paywayId;
	}

	public String getPaywayName() {
		return paywayName;
	}

	public void setPaywayName(String paywayName) {
		this.paywayName = paywayName;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(String returnFlag) {
		this.returnFlag = returnFlag;
	}

	public String getSceneryGetFare() {
		return sceneryGetFare;
	}

	public void setSceneryGetFare(String sceneryGetFare) {
		this.sceneryGetFare = sceneryGetFare;
	}

	public String getSceneryType() {
		return sceneryType;
	}

	public void setSceneryType(String sceneryType) {
		this.sceneryType = sceneryType;
	}

	public String getCommentCoupon() {
		return commentCoupon;
	}

	public void setCommentCoupon(String commentCoupon) {
		this.commentCoupon = commentCoupon;
	}

}
