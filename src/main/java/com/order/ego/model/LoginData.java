/*
 * Holds the outcome of a login: whether it succeeded, and the user id returned with it.
 */
package com.order.ego.model;

//登录返回信息
public class LoginData {
	private boolean result;// 是否登录成功
	/**
	 * Left null when no id was set.
	 */
	private String user_id;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
