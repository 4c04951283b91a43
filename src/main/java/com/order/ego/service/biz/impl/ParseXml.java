/*
 * Downloads scenic review XML from the URL given to the constructor and parses it with SAX, with
 * ScenicReviewHandler filling the list that is returned. Each parseXml call downloads again, runs
 * the text through XmlUtil.parseXml and parses only a non-empty result. Any exception is printed,
 * and whatever entries the handler had already added are still returned.
 */
package com.order.ego.service.biz.impl;

import com.order.ego.common.FileUtil;
import com.order.ego.model.ReviewData;
import com.order.ego.util.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 解析景区点评XML
 */
public class ParseXml {
    private String source_str;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private String source_url;

    public ParseXml(){

    }

    public ParseXml(String source_url){
        this.source_url = source_url;
    }
    /**
     * 通过网络方式获取返回xml
     */
    public void downloadxml(){
        source_str = FileUtil.downloadByUrl(source_url);
    }
    /**
     * 解析景区点评数据
     * @return 点评数据列表
     */
    public List<ReviewData> parseXml(){
        downloadxml();
        List<ReviewData> data = new ArrayList<ReviewData>();
        try
        {
            SAXParserFactory parseFactory = SAXParserFactory.newInstance();
            SAXParser parser = parseFactory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(new ScenicReviewHandler(data));
            // An empty download skips parsing and an empty list is returned.
            if(source_str.length() != 0){
                String xmlcontent = XmlUtil.parseXml(source_str);
                if ( xmlcontent != null && !("".equals(xmlcontent)))
                {
                    xmlReader.parse(new InputSource(new StringReader(xmlcontent)));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return data;
    }
}
