/*
 * Turns an XML reply listing ticket reservations into ScenicOrder objects and hands them to the
 * injected ScenicBiz for storing. parseXml only delegates to parseXmlNext, which first checks for
 * the "0" marker and, when a listener is set, sends it null and returns 1. Any other text needs
 * the inherited biz field to be a ScenicBiz. It is then parsed with the inherited dbf factory into
 * one order per reservations element. The list goes to synchronizationOrderList only when it holds
 * at least one order, and that path returns 0.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.common.OrderDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicOrder;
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

/**
 * 订单列表实体类的业务层，继承了UpdateBiz抽象类，完成对XML的解析以及为界面准备数据
 */
public class OrderListUpdateBiz extends UpdateBiz{

    /**
     * 为界面准备数据时提供的监听器
     */
    private OrderDataReadyInterface orderDataReadyInterface;
    /**
     * Reassigned from the inherited biz field on every call that is not the "0" marker with a
     * listener, so it always holds the cast from the latest call.
     */
    ScenicBiz scenicBiz = null;
    String key = null;

    /**
     * The argument holds the XML text itself: it is parsed through a
     * StringReader. The string "0" is the one exception, handled as a marker below.
     */
    @Override
    public int parseXml(String xml) {
        return parseXmlNext(xml);
    }

    /**
     * Returns 1 only for the marker case with a listener set; a wrong biz, a parse failure or a
     * parsed reply all return 0, whether or not any orders were stored.
     */
    public int parseXmlNext(String xml) {

        int count = 0;
        // If the listener is null, "0" falls through to the else branch, fails to parse as XML and
        // returns 0 without notifying anyone.
        if(xml.equals("0") && orderDataReadyInterface != null){
            orderDataReadyInterface.nofifyWhenOrderDataReady(null);
            count++;
        }else{
            // Checked on every call: if biz is not a ScenicBiz, an error is logged and 0 is
            // returned before any parsing.
            if(biz instanceof ScenicBiz){
                scenicBiz = (ScenicBiz)biz;
            }else{
                Log.e("error", "ScenicUpdateBiz中的scenicBiz未注入或注入其它业务类!");
                return 0;
            }

            List<ScenicOrder> list = new ArrayList<ScenicOrder>();

            Document doc  = null;

            // Exceptions from creating the builder or parsing are printed and not rethrown; nothing
            // is parsed and 0 is returned.
            try{
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(new StringReader(xml)));
            }catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            Element root = doc.getDocumentElement();

            // getElementsByTagName returns matching elements at any depth in document order, so
            // nested reservations elements are picked up too; the instanceof and tag checks below
            // hold for every node it returns.
            NodeList scenicNodeList = root.getElementsByTagName("reservations");
            for(int i=0; i<scenicNodeList.getLength(); i++){
                Node scenicDataNode = scenicNodeList.item(i);
                if(scenicDataNode instanceof Element){
                    Element attributeElement = (Element) scenicDataNode;
                    String tagName = attributeElement.getTagName();
                    if("reservations".equals(tagName)){
                        ScenicOrder scenicOrder = new ScenicOrder();
                        NodeList fieldNodeList = attributeElement.getChildNodes();
                        // Only direct children are read; text and whitespace nodes fail the
                        // instanceof test and are skipped, unknown tags are ignored, and a
                        // repeated tag overwrites the earlier value.
                        for(int j=0; j<fieldNodeList.getLength(); j++){
                            Node fieldNode = fieldNodeList.item(j);
                            if(fieldNode instanceof Element){
                                Element fieldElement = (Element) fieldNode;
                                String fieldName = fieldElement.getTagName();
                                if(fieldName.equals("reservationsId")){
                                    // Each field takes the trimmed value of the element's first
                                    // child only, or "" for an empty element; for example
                                    // <reservationsId> 42 </reservationsId> stores "42".
                                    scenicOrder.setId(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("reservationsCode")){
                                    scenicOrder.setOrderCode(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("price")){
                                    scenicOrder.setPrice(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("userId")){
                                    scenicOrder.setUserId(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("userName")){
                                    scenicOrder.setOrderUserName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("userPhone")){
                                    scenicOrder.setOrderPhoneNumber(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("gotoDate")){
                                    scenicOrder.setGoToDate(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("getName")){//提票人姓名
                                    scenicOrder.setTakeUserName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("getPhone")){
                                    scenicOrder.setTakePhoneNumber(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("personalTicketNum")){
                                    // The ticket count is kept as text exactly as sent; nothing
                                    // here checks that it is numeric.
                                    scenicOrder.setCount(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("isPay")){
                                    scenicOrder.setFlag(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("createDate")){
                                    scenicOrder.setTime(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("sceneryName")){
                                    scenicOrder.setScenicName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("paywayName")){
                                    scenicOrder.setPaywayName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("sceneryGetFare")){
                                    scenicOrder.setSceneryGetFare(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("sceneryType")){
                                    scenicOrder.setSceneryType(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("commentCoupon")){
                                    scenicOrder.setCommentCoupon(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }

                            }
                        }
                        // An order is added even when none of its children matched, so an empty
                        // reservations element still yields an order with unset fields.
                        list.add(scenicOrder);
                    }
                }
            }

            // With no reservations in the reply the store is not called at all, so existing stored
            // orders are left as they are.
            if(list.size() > 0){
                scenicBiz.synchronizationOrderList(list);
            }
        }

        return count;
    }

    /**
     * 设置orderDataReadyInterface，为界面准备数据时提供的监听器
     * @param orderDataReadyInterface
     */
    public void setOrderDataReadyInterface(
            OrderDataReadyInterface orderDataReadyInterface) {
        // The listener is used only in the "0" marker case of parseXmlNext.
        this.orderDataReadyInterface = orderDataReadyInterface;
    }
}
