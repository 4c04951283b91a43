/*
 * Runs a RequestUpdate's request on its own thread, named after the request's type. A type already
 * in the static existThread list is skipped, and the type is removed from the list after its
 * request runs.
 */
package com.order.ego.service;

import com.order.ego.service.request.RequestUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据更新线程
 */
public class UpdateThread extends Thread {

	private RequestUpdate requestUpdate;
	private String type = null;

	private static List<String> existThread = new ArrayList<String>();

	public UpdateThread(RequestUpdate requestUpdate) {
		init(requestUpdate, null);
	}

	private void init(RequestUpdate requestUpdate, Object delObj) {
		this.requestUpdate = requestUpdate;
		if (requestUpdate != null) {
			type = requestUpdate.getType();
		} else {
			// This fallback type keeps the thread name and the list lookup defined when no request
			// is given.
			type = "requestContent";
		}
		setName("downloadDateThread(" + type + ")");
	}

	@Override
	public void run() {
		if (!existThread.contains(type)) {
			if (requestUpdate != null) {
				requestUpdate.request();
			}
			existThread.remove(type);
		}

	}
}
