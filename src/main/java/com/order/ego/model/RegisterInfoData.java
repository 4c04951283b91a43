/*
 * Carries the message text returned by a registration or password-recovery request.
 */
package com.order.ego.model;

//注册、找回密码返回信息
public class RegisterInfoData {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
