/*
 * Downloads the ticket details for one scenic spot as XML on a background thread and hands them to
 * TicketListUpdateBiz, which parses them into local storage through ScenicBiz. It then reads that
 * spot's tickets back from ScenicBiz, which delivers them to the callback. Any exception is
 * printed and the callback gets null, so the listener hears about failures too.
 */
package com.order.ego.service;

import android.content.Context;

import com.order.ego.common.TicketDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.scenic.Tickets;
import com.order.ego.service.biz.impl.TicketListUpdateBiz;
import com.order.ego.util.XmlUtil;

import java.net.URL;

/**
 * 后台同步门票
 */
public class UpdateTicketThread extends Thread {
	String scenicId;
	Context context;
	TicketDataReadyInterface ticketDataReadyInterface;

	public UpdateTicketThread(String scenicId, TicketDataReadyInterface ticketDataReadyInterface, Context context) {
		this.scenicId=scenicId;
		this.context=context;
		this.ticketDataReadyInterface=ticketDataReadyInterface;
	}

	@Override
	public void run() {
		try {
		  URL url = new URL("http://mobile.tourdemo.example//ticketDetail.do?sceneryId="+scenicId);
		  String xml= XmlUtil.HttpURlConn(url);
		  TicketListUpdateBiz ticketListUpdateBiz=new TicketListUpdateBiz();
		  ticketListUpdateBiz.setTicketDataReadyInterface(ticketDataReadyInterface);
		  ticketListUpdateBiz.setDBBiz(new ScenicBiz(context));
		  ticketListUpdateBiz.parseXml(xml);
		  // The read-back uses a fresh ScenicBiz and runs only after the parse above has stored
		  // the new tickets.
		  ScenicBiz sb=new ScenicBiz(context);
		  Tickets tickets=new Tickets(); 
		  tickets.setScenicId(scenicId);
		  sb.getTickList(tickets, ticketDataReadyInterface);
		} catch (Exception e) {
		    e.printStackTrace();
		    ticketDataReadyInterface.nofifyWhenTicketDataReady(null);
		}
	}

}
