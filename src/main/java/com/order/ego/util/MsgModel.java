/*
 * Wraps a server's raw reply text so callers can pass it around.
 */
package com.order.ego.util;

/**
 * 服务器返回的消息
 */
public class MsgModel {
	private String msg;// 返回的报文

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
