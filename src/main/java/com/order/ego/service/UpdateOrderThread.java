/*
 * Fetches the current user's reservations as XML over HTTP on a background thread and hands the
 * reply to OrderListUpdateBiz, which parses it into local storage through ScenicBiz. It then reads
 * that user's order list back from ScenicBiz, which delivers it to the same callback. Any
 * exception along the way is printed and the callback receives null, so a failed request still
 * reaches the listener.
 */
package com.order.ego.service;

import android.content.Context;

import com.order.ego.common.OrderDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.service.biz.impl.OrderListUpdateBiz;
import com.order.ego.util.XmlUtil;

import java.net.URL;

public class UpdateOrderThread extends Thread {
	String scenicId;
	Context context;
	OrderDataReadyInterface orderDataReadyInterface;

	public UpdateOrderThread(OrderDataReadyInterface orderDataReadyInterface,Context context) {
		this.context=context;
		this.orderDataReadyInterface=orderDataReadyInterface;
	}

	@Override
	public void run() {
		try {
		  // The user id is read from GlobalStatic when the thread runs, not when it is built.
		  URL url = new URL("http://mobile.tourdemo.example//getReservationsByUserId.do?userId="+GlobalStatic.menu_userId);
		  String xml= XmlUtil.HttpURlConn(url);
		  OrderListUpdateBiz orderListUpdateBiz=new OrderListUpdateBiz();
		  orderListUpdateBiz.setOrderDataReadyInterface(orderDataReadyInterface);
		  orderListUpdateBiz.setDBBiz(new ScenicBiz(context));
		  orderListUpdateBiz.parseXml(xml);
		  // A separate ScenicBiz reads the stored list only after the parse above has finished.
		  ScenicBiz sb=new ScenicBiz(context);
		  ScenicOrder scenicOrder=new ScenicOrder(); 
		  scenicOrder.setUserId(GlobalStatic.menu_userId);
		  sb.getOrderList(scenicOrder, orderDataReadyInterface);
		} catch (Exception e) {
		    e.printStackTrace();
		    orderDataReadyInterface.nofifyWhenOrderDataReady(null);
		}
	}

}
