/*
 * Fetches XML for a URL through XmlUtil.HttpURlConn and SAX-parses it into one QRCodeData, built
 * from the planar_id, user_id and pic_url children of a planar element. A new object is made at
 * every planar start tag, so with several planar elements only the last survives, and with none
 * the result is null.
 */
package com.order.ego.util.wdep;

import com.order.ego.model.wdep.QRCodeData;
import com.order.ego.util.XmlUtil;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获得二维码信息.
 * 
 */
public class QRCodeUtil {    
    /**
     * Gets the q r code data.
     *
     * @param dataUrl the data url
     * @return the q r code data
     * @throws Exception the exception
     */
    public QRCodeData getQRCodeData(String dataUrl) throws Exception {

        URL url = new URL(dataUrl);
        String xml = XmlUtil.HttpURlConn(url);

        // 创建SAX解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler compares localName, which may be empty unless the parser is namespace-aware.
        factory.setNamespaceAware(true);
        // 创建SAX解析器
        SAXParser parser = factory.newSAXParser();

        QRCodeHandler handler = new QRCodeHandler();
        parser.parse(new InputSource(new StringReader(xml)), handler);

        return handler.getQRCodeData();
    }
    
    class QRCodeHandler extends DefaultHandler{
        private QRCodeData qRCodeData;
        private String tag = null;
        /** The text of the current element so far: a parser may hand it over in several pieces. */
        private String text;

        /**
         * @return the qRCodeData
         */
        public QRCodeData getQRCodeData() {
            return qRCodeData;
        }

        public void startDocument() throws SAXException {

        }

        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
            if ("planar".equals(localName)) {              
                qRCodeData = new QRCodeData();
            }
            tag = localName;
            text = "";
        }

        public void characters(char[] ch, int start, int length)
                throws SAXException {
            if (tag != null) {
                // Pieces of one element's text are joined in text, and the setter is called with
                // the running total, so the last call holds the whole value: "ab" split as "a" and
                // "b" sets "a" and then "ab".
                String data = text = text + new String(ch, start, length);
                
                // These fields must sit inside a planar element, since qRCodeData is only created
                // there.
                if ("planar_id".equals(tag)) {
                    qRCodeData.setPlanar_id(data);
                }else if("user_id".equals(tag)){
                    qRCodeData.setUser_id(data);
                }
                else if("pic_url".equals(tag)){
                    qRCodeData.setPic_url(data);
                }
                
            }
        }

        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            if ("planar".equals(localName)) {
               
            }
            // Clearing tag stops text between elements from reaching a setter.
            tag = null;
        }
        
        
    }
}
