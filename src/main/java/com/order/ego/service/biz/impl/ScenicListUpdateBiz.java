/*
 * Parses a scenery list XML reply into ScenicData objects and hands them to the injected ScenicBiz
 * through synchronizationScenicList. The "0" marker returns 1 with no parsing and no other effect.
 * Any other text needs the inherited biz to be a ScenicBiz and is parsed with the inherited dbf
 * factory into one ScenicData per scenery element. The list is synchronised only when it is
 * non-empty, and this path returns 0 whether or not entries were stored, as do a wrong biz and a
 * parse failure.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicData;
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

public class ScenicListUpdateBiz extends UpdateBiz{

    /**
     * Reassigned from the inherited biz field on every call other than the "0" marker.
     */
    ScenicBiz scenicBiz = null;
    String key = null;

    /**
     * The argument holds the XML text itself. The string "0" is treated as a
     * marker instead.
     */
    @Override
    public int parseXml(String xml) {
        return parseXmlNext(xml);
    }

    public int parseXmlNext(String xml) {

        int count = 0;

        // There is no listener here, so "0" always returns 1 and nothing else happens.
        if(xml.equals("0")){
            count = 1;
        }else{
            // If biz is not a ScenicBiz, an error is logged and 0 is returned before any parsing.
            if(biz instanceof ScenicBiz){
                scenicBiz = (ScenicBiz)biz;
            }else{
                Log.e("error", "ScenicUpdateBiz中的scenicBiz未注入或注入其它业务类!");
                return count;
            }


            List<ScenicData> list = new ArrayList<ScenicData>();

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

            // Matches scenery elements at any depth in document order, so nested ones also become
            // entries.
            NodeList scenicNodeList = root.getElementsByTagName("scenery");
            for(int i=0; i<scenicNodeList.getLength(); i++){
                Node scenicDataNode = scenicNodeList.item(i);
                if(scenicDataNode instanceof Element){
                    Element attributeElement = (Element) scenicDataNode;
                    String tagName = attributeElement.getTagName();
                    if("scenery".equals(tagName)){
                        ScenicData scenicData = new ScenicData();
                        NodeList fieldNodeList = attributeElement.getChildNodes();
                        // Only direct children are read; text nodes are skipped, unknown tags are
                        // ignored, and a repeated tag overwrites the earlier value.
                        for(int j=0; j<fieldNodeList.getLength(); j++){
                            Node fieldNode = fieldNodeList.item(j);
                            if(fieldNode instanceof Element){
                                Element fieldElement = (Element) fieldNode;
                                String fieldName = fieldElement.getTagName();
                                if(fieldName.equals("scenery_id")){
                                    // Each text field takes the trimmed value of the first child,
                                    // or "" for an empty element; for example <scenery_id> 15
                                    // </scenery_id> stores "15".
                                    scenicData.setScenicId(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_name")){
                                    scenicData.setScenicName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("original_price")){
                                    // original_price is stored through setScenic_ticket, and
                                    // ego_price is kept as a separate field.
                                    scenicData.setScenic_ticket(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("ego_price")){
                                    scenicData.setEgo_price(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("city_id")){
                                    scenicData.setCityId(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("city_name")){
                                    scenicData.setCityName(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_content")){
                                    scenicData.setDesc(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_address")){
                                    scenicData.setScenic_address(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_scheduling")){
                                    scenicData.setTrip_guide(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_notice")){
                                    scenicData.setTicket_notice(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("theme_id")){
                                    scenicData.setThemeId(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("recommend_flag")){
                                    scenicData.setRecommendFlag(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("idx")){
                                    // idx is the only field converted to a number: " 7 " is
                                    // trimmed to "7" and stored as 7, but an empty element gives
                                    // "" and Integer.parseInt throws. The try above covers only
                                    // parsing, so the exception leaves parseXmlNext and nothing is
                                    // synchronised.
                                    scenicData.setIdx(Integer.parseInt(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim()));
                                }else if(fieldName.equals("scenery_state")){
                                    scenicData.setStatus(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("update_date")){
                                    scenicData.setUpdateDateTimes(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_img")){
                                    // Image values are stored as sent, without joining them to any
                                    // directory.
                                    scenicData.setScenicImg(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("scenery_detail_img")){
                                    scenicData.setScenicDetailImg(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }else if(fieldName.equals("phone_show")){
                                    scenicData.setPhoneShow(fieldElement.getFirstChild() == null?"":fieldElement.getFirstChild().getNodeValue().trim());
                                }

                            }
                        }
                        // Every scenery element is added even if no child matched, leaving its
                        // fields unset.
                        list.add(scenicData);
                    }
                }
            }

            // An empty reply makes no store call, so existing stored scenery is left as it is.
            if(list.size() > 0){
                scenicBiz.synchronizationScenicList(list);
            }
        }

        // Stays 0 on this path even after a successful synchronisation; only the "0" marker sets
        // it to 1.
        return count;
    }

}
