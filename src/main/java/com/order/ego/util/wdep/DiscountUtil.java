/*
 * Fetches XML for a URL through XmlUtil.HttpURlConn and SAX-parses it into a list of DiscountData,
 * one per discount element. The handler creates the list at document start and a new DiscountData
 * at each discount start tag. It fills that object from child elements whose local names match its
 * setters and appends it at the discount end tag; other elements are ignored. A document with no
 * discount elements gives an empty list.
 */
package com.order.ego.util.wdep;

import com.order.ego.model.wdep.DiscountData;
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
 * 获取附近优惠信息.
 * 
 */
public class DiscountUtil {
   
    
    /**
     * 获得附近优惠信息.
     *
     * @param dataUrl the data url
     * @return the discounts
     * @throws Exception the exception
     */
    public List<DiscountData> getDiscounts(String dataUrl) throws Exception {
        
        // A malformed URL or a parse error is not caught here and reaches the caller.
        URL url = new URL(dataUrl);
        String xml = XmlUtil.HttpURlConn(url);
        
        // 创建SAX解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Handler methods compare localName, which may be empty unless the parser is
        // namespace-aware.
        factory.setNamespaceAware(true);
        // 创建SAX解析器
        SAXParser parser = factory.newSAXParser();

        DiscountDataHandler handler = new DiscountDataHandler();
        // 分析并解析XML文件
        parser.parse(new InputSource(new StringReader(xml)), handler);

        // 返回解析得到的List对象

        return handler.getDatas();
    }
    
    /**
     * The Class DiscountDataHandler.
     */
    class DiscountDataHandler extends DefaultHandler{
        
        /** The discount datas. */
        List<DiscountData> discountDatas;
        
        /** The discount data. */
        DiscountData discountData;
        
        /** The tag. */
        String tag;        

        /** The text of the current element so far: a parser may hand it over in several pieces. */
        String text;
        
        /**
         * Gets the datas.
         *
         * @return the datas
         */
        public List<DiscountData> getDatas() {
            return discountDatas;
        }
        
        public void startDocument() throws SAXException {
            discountDatas=new ArrayList<DiscountData>();
        }
        
        

        public void startElement(String url, String localName,
                String qname, Attributes attributs) throws SAXException{
            
            // Every setter in characters writes to this object, so the discount fields must sit
            // inside a discount element.
            if ("discount".equals(localName)){
                discountData=new DiscountData();
            }
            tag=localName;
            text="";
        }
        
        
        public void characters(char [] ch,int start,int length) throws SAXException{
            if (tag!=null){
                // text gathers the pieces of the current element, and the setter is called again
                // with the running total each time: "12" then "5" sets "12" and then "125",
                // leaving the full text.
                String data=text=text+new String(ch,start,length);
                if ("discount_id".equals(tag)){
                    discountData.setDiscount_id(data);
                }
                else if ("discount_name".equals(tag)){
                    discountData.setDiscount_name(data);
                }
                else if ("discount_content".equals(tag)){
                    discountData.setDiscount_content(data);
                }
                else if ("favourable_price".equals(tag)){
                    discountData.setFavourable_price(data);
                }
                else if ("discount_info".equals(tag)){
                    discountData.setDiscount_info(data);
                }
                else if ("original_price".equals(tag)){
                    discountData.setOriginal_price(data);
                }
                else if ("indexes".equals(tag)){
                    discountData.setIndexes(data);
                }
            }
        }
        
        public void endElement(String url, String localName,
                String qname) throws SAXException{
            if ("discount".equals(localName)){
                discountDatas.add(discountData);
            }
            // Clearing tag makes characters ignore the whitespace between a closing tag and the
            // next opening tag.
            tag=null;
        }
        
    }

}
