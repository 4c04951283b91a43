/*
 * Fetches XML for a URL through XmlUtil.HttpURlConn and SAX-parses it into a list of OrderData,
 * one per order element. startDocument creates the list and each order start tag creates a new
 * OrderData. The text of each known child element is handed to the matching setter as a String,
 * and the order end tag appends the object. Child elements with other names are ignored, and a
 * document with no order elements yields an empty list.
 */
package com.order.ego.util.wdep;

import com.order.ego.model.wdep.OrderData;
import com.order.ego.util.XmlUtil;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取附近订单信息.
 * 
 */
public class OrderUtil {
    
    /**
     * 获得附近订单信息.
     *
     * @param dataUrl the data url
     * @return the orders
     * @throws Exception the exception
     */
    public List<OrderData> getOrders(String dataUrl) throws Exception {
        
        // Errors from building the URL or from parsing are not caught here and reach the caller.
        URL url = new URL(dataUrl);
        String xml = XmlUtil.HttpURlConn(url);
        
        // 创建SAX解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill localName, which every handler method compares
        // against; without it localName may be empty and nothing would match.
        factory.setNamespaceAware(true);
        // 创建SAX解析器
        SAXParser parser = factory.newSAXParser();

        // A new handler per call keeps one response's list and current order apart from another's.
        OrderDataHandler handler = new OrderDataHandler();
        // 分析并解析XML文件
        parser.parse(new InputSource(new StringReader(xml)), handler);

        // 返回解析得到的List对象

        return handler.getDatas();
    }
    
    /**
     * The Class OrderDataHandler.
     */
    class OrderDataHandler extends DefaultHandler{
        
        /** The order datas. */
        List<OrderData> orderDatas;
        
        /** The order data. */
        OrderData orderData;
        
        /** The tag. */
        String tag;        

        /** The text of the current element so far: a parser may hand it over in several pieces. */
        String text;
        
        /**
         * Gets the datas.
         *
         * @return the datas
         */
        public List<OrderData> getDatas() {
            // null until startDocument has run; read only after parser.parse returns.
            return orderDatas;
        }
        
        public void startDocument() throws SAXException {
            // The list is made at document start, so each parse begins from an empty list.
            orderDatas=new ArrayList<OrderData>();
        }
        
        

        public void startElement(String url, String localName,
                String qname, Attributes attributs) throws SAXException{
            
            // All setters in characters act on this object, so order fields are expected inside an
            // order element; the object is replaced only when the next order starts.
            if ("order".equals(localName)){
                orderData=new OrderData();
            }
            tag=localName;
            // text restarts empty for each element, so pieces of one element never join another's.
            text="";
        }
        
        
        public void characters(char [] ch,int start,int length) throws SAXException{
            if (tag!=null){
                // A parser may split one element's text. Each piece is added to text and the
                // setter is called again with the sum, so "10" then "0" stores "10" and then
                // "100".
                String data=text=text+new String(ch,start,length);
                // Text in an element with no matching name, such as whitespace directly inside the
                // order element, falls through every branch and is dropped.
                if ("order_id".equals(tag)){
                    orderData.setOrder_id(data);
                }
                else if ("user_id".equals(tag)){
                    orderData.setUser_id(data);
                }
                else if ("relationship_id".equals(tag)){
                    orderData.setRelationship_id(data);
                }
                else if ("order_name".equals(tag)){
                    orderData.setOrder_name(data);
                }
                else if ("order_address".equals(tag)){
                    orderData.setOrder_address(data);
                }
                else if ("order_number".equals(tag)){
                    orderData.setOrder_number(data);
                }
                else if ("order_phone".equals(tag)){
                    orderData.setOrder_phone(data);
                }
                else if ("order_price".equals(tag)){
                    // Prices, dates, times and counts are all kept as the raw element text; none
                    // is parsed or checked here.
                    orderData.setOrder_price(data);
                }
                else if ("start_date".equals(tag)){
                    orderData.setStart_date(data);
                }
                else if ("end_date".equals(tag)){
                    orderData.setEnd_date(data);
                }
                else if ("start_address".equals(tag)){
                    orderData.setStart_address(data);
                }
                else if ("end_address".equals(tag)){
                    orderData.setEnd_address(data);
                }
                else if ("fight_class".equals(tag)){
                    orderData.setFight_class(data);
                }
                else if ("fight_model".equals(tag)){
                    orderData.setFight_model(data);
                }
                else if ("payment_model".equals(tag)){
                    orderData.setPayment_model(data);
                }
                else if ("begin_time".equals(tag)){
                    orderData.setBegin_time(data);
                }
                else if ("contact_phone".equals(tag)){
                    orderData.setContact_phone(data);
                }
                else if ("reservation_count".equals(tag)){
                    orderData.setReservation_count(data);
                }
                else if ("rent_store_name".equals(tag)){
                    orderData.setRent_store_name(data);
                }
                else if ("return_store_name".equals(tag)){
                    orderData.setReturn_store_name(data);
                }
                else if ("rent_time".equals(tag)){
                    orderData.setRent_time(data);
                }
                else if ("return_time".equals(tag)){
                    orderData.setReturn_time(data);
                }
                else if ("booking_time".equals(tag)){
                    orderData.setBooking_time(data);
                }
                else if ("model_name".equals(tag)){
                    orderData.setModel_name(data);
                }
                else if ("order_type".equals(tag)){
                    orderData.setOrder_type(data);
                }
                else if ("update_type".equals(tag)){
                    orderData.setUpdate_type(data);
                }
                else if ("specialty_info".equals(tag)){
                    orderData.setSpecialty_info(data);
                }
                else if ("indexes".equals(tag)){
                    orderData.setIndexes(data);
                }
                else if ("created_by".equals(tag)){
                    orderData.setCreated_by(data);
                }
                else if ("created_date".equals(tag)){
                    orderData.setCreated_date(data);
                }
                else if ("update_by".equals(tag)){
                    orderData.setUpdate_by(data);
                }
                else if ("update_date".equals(tag)){
                    orderData.setUpdate_date(data);
                }

            }
        }
        
        public void endElement(String url, String localName,
                String qname) throws SAXException{
            if ("order".equals(localName)){
                // The same object filled since the order start tag is appended once the order
                // element closes.
                orderDatas.add(orderData);
            }
            // tag is cleared at every end tag, so text between elements, such as line breaks, is
            // not passed to a setter.
            tag=null;
        }
        
    }

}
