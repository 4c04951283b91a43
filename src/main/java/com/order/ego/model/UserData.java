/*
 * Holds a user name, set through setUserName.
 */
package com.order.ego.model;

//登录用户
public class UserData {
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
