/*
 * Fetches XML for a URL through XmlUtil.HttpURlConn and returns the text of the url element under
 * the strategy element at a given zero-based position. getDownURL stores that position in the
 * postion field, then getRoutes runs a SAX parse with a fresh OrderDataHandler, which reads the
 * field while counting strategy elements. The result is null when there are too few strategy
 * elements or the chosen one holds no url.
 */
package com.order.ego.util.guide;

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
 * 下载地址工具.
 * 
 */
public class UrlUtils {

    private int postion;
    
    /**
     * 获取下载地址.
     *
     * @param dataUrl 地址
     * @param postion 位置
     * @return 下载地址
     * @throws Exception the exception
     */
    public String getDownURL(String dataUrl, int postion) throws Exception {
        // Set before parsing because the handler compares its strategy count with this field
        // during the parse; calls on one instance share it.
        this.postion = postion;
        URL url = new URL(dataUrl);

        String xml = XmlUtil.HttpURlConn(url);
        return getRoutes(xml);
    }

    /**
     * 解析xml
     * 
     * @param xml
     * @throws Exception
     */
    private String getRoutes(String xml) throws Exception {
        // 创建SAX解析工厂
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler matches on localName, which may be empty without namespace awareness, and
        // then nothing would match.
        factory.setNamespaceAware(true);
        // 创建SAX解析器
        SAXParser parser = factory.newSAXParser();

        OrderDataHandler handler = new OrderDataHandler();
        // 分析并解析XML文件
        parser.parse(new InputSource(new StringReader(xml)), handler);

        return handler.getUrl();
    }

    /**
     * SAX事件处理类
     * 
     * 
     */
    private class OrderDataHandler extends DefaultHandler {
        /** The url. */
        String url;
        
        /** The tag. */
        private String tag = null;

        /** 当前strategy的位置. */
        private int index = -1;
        
        /**
         * Gets the url.
         *
         * @return the url
         */
        public String getUrl() {
            return url;
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.helpers.DefaultHandler#startDocument()
         */
        @Override
        public void startDocument() throws SAXException {

        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
         * java.lang.String, java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {

            // index starts at -1, so the first strategy becomes 0 and postion 1 selects the
            // second.
            if ("strategy".equals(localName)) {
                index++;
            }
            tag = localName;
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // 取第postion个strategy的url，文本可能分多段送来
            if ("url".equals(tag) && index == postion) {
                // Text can arrive in several pieces, so they are joined: "ab" sent as "a" then "b"
                // yields "ab". Any url element met after the chosen strategy starts and before the
                // next one starts is appended as well.
                url = (url == null ? "" : url) + new String(ch, start, length);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
         * java.lang.String, java.lang.String)
         */
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {

            tag = null;

        }
    }

}
