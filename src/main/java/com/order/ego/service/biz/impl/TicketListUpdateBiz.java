/*
 * Parses a ticket list reply into Tickets records and passes them to the ScenicBiz found in the
 * inherited biz field for synchronization. parseXml delegates to parseXmlNext. parseXmlNext first
 * checks for an empty reply, then walks each recommendScenery element and copies eight child
 * fields into one Tickets record. The TicketDataReadyInterface is only told about empty replies. A
 * parsed list goes to synchronizationTicketList and nowhere else.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.common.TicketDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.scenic.Tickets;
import com.order.ego.service.biz.UpdateBiz;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TicketListUpdateBiz extends UpdateBiz {
	ScenicBiz scenicBiz = null;
	String key = null;
	private TicketDataReadyInterface ticketDataReadyInterface;

	@Override
	public int parseXml(String xml) {
		 return parseXmlNext(xml);
	}

	public int parseXmlNext(String xml) {
		// Null, "0", "null" and "" all count as empty, but only while a listener is set; without
		// one, even a null xml reaches the parser, where new StringReader(null) throws inside the
		// try and the method returns 0.
		if ((xml==null||xml.equals("0")||"null".equals(xml)||"".equals(xml)) && ticketDataReadyInterface != null) {
			ticketDataReadyInterface.nofifyWhenTicketDataReady(null);
			return 1;
		} else {
			if (biz instanceof ScenicBiz) {
				scenicBiz = (ScenicBiz) biz;

				List<Tickets> list = new ArrayList<Tickets>();
				Document doc = null;
				try {
					DocumentBuilder db = null;
					db = dbf.newDocumentBuilder();
						doc = db.parse(new InputSource(new StringReader(xml)));
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				Element root = doc.getDocumentElement();
				NodeList scenicNodeList = root.getElementsByTagName("recommendScenery");
				for(int i = 0 ; i < scenicNodeList.getLength(); i++){
					Node scenicDataNode = scenicNodeList.item(i);
					if (scenicDataNode instanceof Element) {
						Element attributeElement = (Element) scenicDataNode;
						String tagName = attributeElement.getTagName();
						if("recommendScenery".equals(tagName)){
							Tickets tickets = new Tickets();
							NodeList fieldNodeList = attributeElement.getChildNodes();
							for(int j = 0 ; j < fieldNodeList.getLength(); j++){
								Node fieldNode = fieldNodeList.item(j);
								if (fieldNode instanceof Element) {
									Element fieldElement = (Element) fieldNode;
									String fieldName = fieldElement.getTagName();
									if (fieldName.equals("sceneryId")) {
										// Missing text becomes "", so each tag that is present
										// yields trimmed text or an empty string, while absent
										// tags leave the Tickets default.
										tickets.setScenicId(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("price")) {
										tickets.setMarketPrice(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("egoPrice")) {
										tickets.setEgoPrice(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("ticketType")) {
										tickets.setTickType(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("ticketTypeId")) {
										tickets.setTicketTypeId(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("paywayId")) {
										// paywayId is stored through setIsPay and showIdCard
										// through setShowidcard, so the record's names differ from
										// the XML tags.
										tickets.setIsPay(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("showIdCard")) {
										tickets.setShowidcard(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									} else if (fieldName.equals("sceneryType")) {
										tickets.setSceneryType(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
									}
								}
							}
							list.add(tickets);

						}
					}
				}
				// An empty list skips the synchronization call entirely, unlike the price parser,
				// which always passes its list on.
				if(list.size()>0){
					scenicBiz.synchronizationTicketList(list);
				}
			} else {
				Log.e("error", "ScenicUpdateBiz中的scenicBiz未注入或注入其它业务类!");
			}
			// A synchronized list and the wrong-biz case both return 0, so callers cannot tell
			// them apart by the result; only the empty path returns 1.
			return 0;
		}
	}

	public void setTicketDataReadyInterface(TicketDataReadyInterface ticketDataReadyInterface) {
		this.ticketDataReadyInterface = ticketDataReadyInterface;
	}
}
