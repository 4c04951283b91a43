package com.order.ego.util.wdep;

import com.order.ego.model.wdep.WdepUserData;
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
 * 获得员工用户信息.
 * 
 */
public class WdepUserUtil {
    /**
     * 获得员工用户信息.
     *
     * @param dataUrl the data url
     * @return the wdep user data
     * @throws Exception the exception
     */
    public WdepUserData getWdepUserData(String dataUrl) throws Exception {

        URL url = new URL(dataUrl);

        String xml = XmlUtil.HttpURlConn(url);

        // Parsing is kept separate, so getData also works on XML that is already in hand.
        return getData(xml);
    }

    /**
     * Gets the data.
     *
     * @param xml the xml
     * @return the data
     * @throws Exception the exception
     */
    public WdepUserData getData(String xml) throws Exception {
        // 创建SAX解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        // 创建SAX解析器
        SAXParser parser = factory.newSAXParser();

        UserHandler handler = new UserHandler();
        parser.parse(new InputSource(new StringReader(xml)), handler);
        return handler.getWdepUserData();
    }
    
    /**
     * Checks if is update success.
     *
     * @param dataUrl the data url
     * @return true, if is update success
     * @throws Exception the exception
     */
    public boolean isUpdateSuccess(String dataUrl) throws Exception{
        URL url=new URL(dataUrl);
        String xml=XmlUtil.HttpURlConn(url);
        
        //创建SAX解析工厂
        SAXParserFactory factory=SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        //创建SAX解析器
        SAXParser parser=factory.newSAXParser();
        
        UserHandler handler=new UserHandler();
        parser.parse(new InputSource(new StringReader(xml)), handler);
        // Only the result element decides the answer, and a response without one gives false.
        return handler.isUpdateSuccess();        
        
    }

    /**
     * 解析员工用户信息XML.
     */
    class UserHandler extends DefaultHandler {
        private WdepUserData wdepUserData;
        private String tag = null;
        /** The text of the current element so far: a parser may hand it over in several pieces. */
        private String text;
        /**
         * Stays false unless a result element with the text "1" is parsed.
         */
        private boolean updateSuccess=false;

        public void setUpdateSuccess(boolean updateSuccess) {
            this.updateSuccess = updateSuccess;
        }

        public boolean isUpdateSuccess() {
            return updateSuccess;
        }
        
        
        

        /**
         * @return the wdepUserData
         */
        public WdepUserData getWdepUserData() {
            return wdepUserData;
        }

        public void startDocument() throws SAXException {
        }

        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
            if ("updatePassword".equals(localName)) {
                // wdepUserData stays null unless the response contains an updatePassword element.
                wdepUserData = new WdepUserData();
            }
            tag = localName;
            text = "";
        }

        public void characters(char[] ch, int start, int length)
                throws SAXException {
            if (tag != null) {
                String data = text = text + new String(ch, start, length);
                if ("result".equals(tag)){
                    // Only the exact text "1" counts as success. "true", " 1" or "0" all set
                    // false, and a later result element overrides an earlier one.
                    if ("1".equals(data)) {
                        updateSuccess = true;
                    } else{
                        updateSuccess = false;
                    }  
                }
            }
        }

        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            if ("updatePassword".equals(localName)) {

            }
            // Reset so text after any closing tag is not read as a result value.
            tag = null;
        }
    }
}
