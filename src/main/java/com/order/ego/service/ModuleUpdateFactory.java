/*
 * Downloads scenery, hotel, eatery and cate records from one search endpoint and turns each reply
 * into model objects. Every do…Get method follows the same path: it builds a GET query from an id
 * and an xmlType value, reads the whole response into memory, and hands it to parseXml to pull out
 * and unzip the inner payload. It then passes that payload to a matching parser. A payload of "0"
 * means the server has nothing and yields null or an empty list. Scenery parsing uses a DOM tree
 * and also writes key, total and cityName on the instance and a count into GlobalStatic.map, while
 * the other parsers walk the payload with an XmlPullParser.
 */
package com.order.ego.service;

import android.util.Log;
import android.util.Xml;

import com.order.ego.model.CateData;
import com.order.ego.model.EateryData;
import com.order.ego.model.ExplainData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.HotelInfoData;
import com.order.ego.model.HotelListData;
import com.order.ego.model.ScenicData;
import com.order.ego.util.GZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * 景区数据的下载
 */
public class ModuleUpdateFactory {

        /**
         * All six requests append their query string to this address, so it is the single place
         * that selects the server.
         */
        public static String getRequestUpdateBaseUrl() {
            return "http://mobile.travelapp.example//searchXml.do";
        }

        /**
         * Instance state written by getScenicData from the last city element; key holds its
         * city_id and becomes the GlobalStatic.map key for total. These fields outlive a call, so
         * a later document on the same instance that has no city_id or total keeps the earlier
         * values.
         */
        String key=null;
        int total=0;
        /**
         * Read by insertOrUpdate for every scenery. It holds whatever city_name was seen before
         * that scenery in document order, so a city_name placed after the scenery elements reaches
         * them only on a later call.
         */
        String cityName=null;

        /**
         * Fetches one cate record by its id. The reply is read fully, decoded, unwrapped by
         * parseXml and parsed by getCateDatadetail; a "0" payload gives null rather than an
         * object. Network errors and a malformed outer document are thrown to the caller.
         */
        public CateData doCateDatadetailGet(String cateid) throws Exception {
        	// The cate detail, cate list and eatery requests all send xmlType=9 and differ only in
        	// which id parameter they carry.
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?cateid=" +cateid + "&xmlType=9");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	// Only connecting is bounded, at 30 000 ms; no read timeout is set, so a stalled
        	// response keeps this thread waiting in read().
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	// Copies the body one byte per read() call until read() returns -1 at end of stream,
        	// so the whole reply is held in memory before parsing.
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	// new String(bytes) decodes with the platform default charset. The result must be the
        	// outer wrapper document that parseXml expects, not the payload itself.
        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		// Callers must handle null here, unlike the list methods, which return an empty
        		// list for the same signal.
        		return null;
        	}
        	return getCateDatadetail(xml);
        }

        /**
         * Fetches the cates of one eatery with the same read, unwrap and "0" check as
         * doCateDatadetailGet, then builds the list with getCateDataList.
         */
        public List<CateData> doCateDataListGet(String eateryId) throws Exception {
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?eateryid=" + eateryId + "&xmlType=9");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		return new ArrayList<CateData>();
        	}
        	return getCateDataList(xml);
        }



        /**
         * Fetches the eateries for a scenery id through the shared download and unwrap path and
         * parses them with getEateryData; "0" gives an empty list.
         */
        public List<EateryData> doEateryDataGet(String scenicId) throws Exception {
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?sceneryid=" +scenicId + "&xmlType=9");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		return new ArrayList<EateryData>();
        	}

        	return getEateryData(xml);
        }

        /**
         * Fetches room price records for one hotel id with xmlType=8. doHotelGet sends the same
         * xmlType with a sceneryid parameter, so the id parameter alone decides which reply comes
         * back.
         */
        public List<HotelInfoData> doHoteldatelGet(String hotelId) throws Exception{
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?hotelid=" +hotelId + "&xmlType=8");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		return new ArrayList<HotelInfoData>();
        	}

        	return getHotelDetailData(xml);
        }

        /**
         * Lists the hotels of a scenery. doGet and doEateryDataGet send the same sceneryid value,
         * and only xmlType separates the three replies.
         */
        public List<HotelListData> doHotelGet(String scenicId) throws Exception{
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?sceneryid=" +scenicId + "&xmlType=8");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		return new ArrayList<HotelListData>();
        	}

        	return getHotelListData(xml);
        }

        /**
         * Fetches scenery records for a scenery id with xmlType=7 and parses them through the
         * DOM-based getScenicData, which also updates key, total, cityName and GlobalStatic.map.
         */
        public List<ScenicData> doGet(String scenicId) throws Exception{
        	URL url=new URL(getRequestUpdateBaseUrl()+ "?sceneryid=" +scenicId + "&xmlType=7");

        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(30 * 1000);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setDoOutput(true);

        	InputStream instream = conn.getInputStream();
        	ByteArrayOutputStream out = new ByteArrayOutputStream();
        	while(true) {
        		int readByte = instream.read();

        		if (readByte == -1) {
        			break;
        		}

        		out.write(readByte);
        		out.flush();
        	}

        	byte[] bytes = out.toByteArray();

        	out.close();
        	instream.close();

        	String xml = parseXml(new String(bytes));
        	// "0": 服务器没有数据
        	if ("0".equals(xml)) {
        		return new ArrayList<ScenicData>();
        	}

        	return getScenicData(xml);
        }

        /**
         * 取出xml_file节点内容并解压, 节点值为"0"时返回"0"
         */
        public static String parseXml(String xmlContent) throws Exception {
        	// Stays null when the wrapper has no single xml element or no xml_file yields a value;
        	// callers check only for "0".
        	String xml = null;
        	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        	DocumentBuilder db = dbf.newDocumentBuilder();
        	StringReader sr= new StringReader(xmlContent);
        	InputSource is = new InputSource(sr);
        	Document doc = db.parse(is);
        	Element root = doc.getDocumentElement();
        	// getElementsByTagName searches all descendants of the root, so exactly one element
        	// named xml must exist anywhere in the reply. With none or several, the method returns
        	// null.
        	NodeList xmlNodeList = root.getElementsByTagName("xml");
        	if (xmlNodeList.getLength() == 1) {
        		Element xmlElement = (Element) xmlNodeList.item(0);

        		NodeList downloadNodeList = xmlElement.getElementsByTagName("xml_file");
        		// Every xml_file is processed and each success overwrites xml, so with several
        		// nodes the last readable one wins. For example, the values "0" and then a zipped
        		// payload return the unzipped payload.
        		for (int i = 0; i < downloadNodeList.getLength(); i++) {
        			try {
        				Element downloadNode = (Element) downloadNodeList.item(i);
        				
        				// A text value of exactly "0" is the server's no-data signal and is passed
        				// back unchanged for the callers to test.
        				if(downloadNode.getFirstChild().getNodeValue().equals("0")){
        					xml="0";
        				}else{
        					GZipUtil gz=new GZipUtil();
        					// Any other text is handed to GZipUtil.unGZip, and its result becomes
        					// the payload string.
        					xml = gz.unGZip(downloadNode.getFirstChild().getNodeValue());
        				}
        			} catch (Exception e) {
        				// A failing node, such as one with no text child, is logged with its
        				// 1-based position and the whole input. The loop then moves on with xml
        				// unchanged.
        				Log.e("error", "解析XML" + xmlContent + "第" + (i+1) + "个下载地址出错.");
        			}
        		}
        	}

        	return xml;
        }



        /**
         * Builds one ScenicData per scenery child of the last city element, using a DOM tree
         * because sceneries nest explain elements. City-level children set the key, total and
         * cityName fields as they are met, and the total is finally stored in GlobalStatic.map.
         */
        private List<ScenicData> getScenicData(String xml) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            List<ScenicData> scenicList = new ArrayList<ScenicData>();
            Document doc = null;
            StringReader sr=null;
            InputSource is=null;
            try {
                db = dbf.newDocumentBuilder();
                sr= new StringReader(xml);
                is = new InputSource(sr);
                doc = db.parse(is);
            } catch (Exception e) {
                e.printStackTrace();
                // A payload that fails to parse yields an empty list and leaves key, total and
                // GlobalStatic.map untouched.
                return scenicList;
            }

            Element root = doc.getDocumentElement();
            NodeList cityNodeList = root.getElementsByTagName("city");
            Element cityElement=null;
            // 取最后一个city节点
            for (int i = 0; i < cityNodeList.getLength(); i++) {
            	Node n = cityNodeList.item(i);
            	if(n instanceof Element){
            		
                	cityElement=(Element)n;
            	}
            }
            // Only direct children of the city are examined here; tags with the same names nested
            // inside a scenery are handled by insertOrUpdate instead.
            NodeList cityDataNodeList=cityElement.getChildNodes();
            for(int i=0;i<cityDataNodeList.getLength();i++){
            	  Node n = cityDataNodeList.item(i);
            	  if(n instanceof Element){
            		  Element element = (Element) n;
		              String nodeName = element.getTagName();
		              String temp="";
		              if (nodeName.equals("city_id")) {
		                  if(element.getFirstChild()==null){
		                	 
		                      temp = "";
		                  }else{
		                	  
		                      temp =element.getFirstChild().getNodeValue().trim();
		                  }

		                  // An empty city_id sets key to "", not null, so the later fallback to
		                  // "1" applies only when no city_id was ever seen on this instance.
		                  key=temp;
		              }else if(nodeName.equals("total")){

		            	  if(element.getFirstChild()==null){
				                	 
			                      temp = "";
		                  }else{
			                	  
		                      temp =element.getFirstChild().getNodeValue().trim();
		                  }
		                  
		            	  // A total with no text gives "", and parseInt then throws
		            	  // NumberFormatException, which is not caught here and leaves
		            	  // getScenicData.
		            	  total=Integer.parseInt(temp);
		              }else if(nodeName.equals("city_name")){
		            	  if(element.getFirstChild()==null){

		                      temp = "";
		                  }else{
		                	  
		                      temp =element.getFirstChild().getNodeValue().trim();
		                  }
		            	  // city_name must appear before the scenery elements to be copied into
		            	  // them, since insertOrUpdate reads cityName at the moment it meets
		            	  // city_id.
		            	  cityName=temp;
		              }else if(nodeName.equals("scenery")){
		            	  NodeList sceneryDataNodeList=element.getChildNodes();
		            	  try {
		            		  // Each scenery is handled alone: an exception inside it is printed
		            		  // and that scenery is dropped, because insertOrUpdate adds to the
		            		  // list only as its last step.
		            		  insertOrUpdate(sceneryDataNodeList,scenicList);
		            		 } catch (Exception e) {
		                         e.printStackTrace();
		                     }
		                 }
            	  }
              }
            // Records the total under the city id, or under "1" when key is null; for example,
            // city_id 12 with total 40 stores 40 under "12".
            if(key==null){
            	GlobalStatic.map.put("1", total);
            }else{
            	GlobalStatic.map.put(key, total);

            }
            return scenicList;
          }
        
        /**
         * Fills one ScenicData from a scenery's child elements and appends it to scenicList,
         * together with one ExplainData for each explain child. Any exception leaves the list
         * unchanged, because the append comes last.
         */
        private int insertOrUpdate(NodeList sceneryDataNodeList,List<ScenicData> scenicList) throws Exception {
            String secnicid = null;
            int count = 0;
            ScenicData sd=new ScenicData();
            List<ExplainData> explains=new ArrayList<ExplainData>();

            for (int i = 0; i < sceneryDataNodeList.getLength(); i++) {

                    Node n = sceneryDataNodeList.item(i);
                    if(n instanceof Element){
                    	Element element = (Element) n;
	                    String nodeName = element.getTagName();
	                    String temp="";
	                    // Missing or null text becomes "" and other text is trimmed, so every
	                    // setter below receives a non-null string.
	                    if(element.getFirstChild()==null){
	                        temp="";
	                    }else{
	                        temp=element.getFirstChild().getNodeValue();
	        			}
	                    if(temp==null){
	                        temp="";
	                    }else{
	                        temp=temp.trim();
	        			}
	                    // scenery_id, scenery_name and explain are matched case-sensitively; the
	                    // other tags are matched ignoring case.
	                    if(nodeName.equals("scenery_id")){
	                    	sd.setScenicId(temp);
	                    	// Kept for the explain records, which take their scenic id from this
	                    	// value; an explain placed before scenery_id gets null.
	                    	secnicid=temp;
	                    }else if(nodeName.equals("scenery_name")){
	                    	sd.setScenicName(temp);
	                    }else if("city_id".equalsIgnoreCase(nodeName)){
	                    	sd.setCityId(temp);
		           		    // The city name comes from the instance field set by getScenicData,
		           		    // not from this scenery's own children.
		           		    sd.setCityName(cityName);
	                    }else if("province_id".equalsIgnoreCase(nodeName)){
	                    	sd.setProvinceId(temp);
	                    }else if("province_name".equalsIgnoreCase(nodeName)){
	                    	sd.setProvince_name(temp);
	                    }else if("scenery_py".equalsIgnoreCase(nodeName)){
	                    	sd.setScenery_py(temp);
	                    }else if("scenery_englist_name".equalsIgnoreCase(nodeName)){
	                    	sd.setScenery_englist_name(temp);
	                    }else if("scenery_ticket".equalsIgnoreCase(nodeName)){
	                    	sd.setScenic_ticket(temp);
	                    }else if("scenery_type".equalsIgnoreCase(nodeName)){
	                    	sd.setScenicAudioType(temp.trim());
	                    }else if("gratis_type".equalsIgnoreCase(nodeName)){
	                    	sd.setGratis_type(temp.trim());
	                    }else if("scenery_address".equalsIgnoreCase(nodeName)){
	                    	sd.setScenic_address(temp);
	                    }else if("max_img_path".equalsIgnoreCase(nodeName)){
	                    	sd.setMax_img_path(temp);
	                    }else if("scenery_img_path".equalsIgnoreCase(nodeName)){
	                    	sd.setScenicImg(temp);
	                    	
	                    }else if("scenery_explain_path".equalsIgnoreCase(nodeName)){
	                    	sd.setScenery_explain_path(temp);
	                    }else if("scenery_phone".equalsIgnoreCase(nodeName)){
	                    	sd.setScenic_phone(temp);
	                    }else if("map_download_url".equalsIgnoreCase(nodeName)){
	                    	sd.setMapDownloadUrl(temp);
	                    }else if("scenery_web".equalsIgnoreCase(nodeName)){
	                    	sd.setScenic_web(temp);
	                    }else if("grade".equalsIgnoreCase(nodeName)){
	                    	sd.setGrade(temp);
	                    }else if("longs".equalsIgnoreCase(nodeName)){
	                    	sd.setLongs(temp);
	                    }else if("lat".equalsIgnoreCase(nodeName)){
	                    	sd.setLat(temp);
	                    }else if("county_seat".equalsIgnoreCase(nodeName)){
	                    	sd.setCounty_seat(temp);
	                    }else if("indexes".equalsIgnoreCase(nodeName)){
	                    	// parseInt throws on an empty or non-numeric indexes value, which
	                    	// aborts this whole scenery.
	                    	sd.setIdx(Integer.parseInt(temp));
	                    }else if("update_date".equalsIgnoreCase(nodeName)){
	                    	sd.setUpdateDateTimes(temp);
	                    }else if(nodeName.equals("explain")){
	                    	
	                    	NodeList explainNodeList=element.getChildNodes();
	                        // Each explain element produces one ExplainData built from its direct
	                        // children, whose text is trimmed.
	                        ExplainData eData=new ExplainData();
	                        for(int k=0;k<explainNodeList.getLength();k++){
	                          Node explainNode = explainNodeList.item(k);
	                          if(explainNode instanceof Element){
	                              Element explainElement = (Element) explainNode;
	                              String explainNodeName = explainElement.getTagName();
	                              String explainValue="";
	                              if(explainElement.getFirstChild()==null){
	                            	  explainValue="";
	                              }else{
	                            	  explainValue=explainElement.getFirstChild().getNodeValue().trim();
	                              }
	                              
	                              if(explainNodeName.equals("explain_id")){
	                            	  eData.setExplainId(explainValue);
	                            	  eData.setScenicId(secnicid);
	                              }else if(explainNodeName.equals("explain_name")){
	                        		  eData.setExplainName(explainValue);
	                              }else if(explainNodeName.equals("lat")){
	                            	  eData.setLat(explainValue);
	                              }else if(explainNodeName.equals("longs")){
	                            	  eData.setLongs(explainValue);
	                              }else if(explainNodeName.equals("explain_img_path")){
	                            	  eData.setExplainImg(explainValue);
	                              }else if(explainNodeName.equals("explain_path")){
	                            	  eData.setExplain_path(explainValue);
	                              }else if(explainNodeName.equals("explain_content")){
	                            	  eData.setExplain_content(explainValue);
	                              }else if(explainNodeName.equals("flag")){
	                            	  // flag and indexes are parsed as integers; an empty value
	                            	  // throws and drops the entire scenery, not just this
	                            	  // explain.
	                            	  eData.setFlag(Integer.parseInt(explainValue));
	                              }else if(explainNodeName.equals("indexes")){
	                            	  eData.setIdx(Integer.valueOf(explainValue));
	                              }else if(explainNodeName.equals("update_date")){
	                            	  eData.setUpdateDateTimes(explainValue);
	                              }
	                              
                            
                        }
                    }
	                        // Added even if no explain_id was present, in which case its scenic id
	                        // is never set.
	                        explains.add(eData);
	                    }
	                    
                    }
                    
                } 
            // Explains are attached in document order.
            sd.setExplainList(explains);
            scenicList.add(sd);
            return count;
		}
        /**
         * Builds HotelInfoData records with a pull parser. A hotel_price start begins a record,
         * the room tags fill it, and the closing hotel tag appends it, so only the record open at
         * that moment is added. For example, two hotel_price blocks inside one hotel yield one
         * entry, the second.
         */
        private List<HotelInfoData> getHotelDetailData(String xml) throws Exception{
        	HotelInfoData  hotelInfoData = null;
		    List<HotelInfoData> hotelInfoDataList = null;
		    String hotel_content = null;
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));			
			int event = pullParser.getEventType();  			
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event) {				
					case XmlPullParser.START_DOCUMENT:
					    // The parser starts on START_DOCUMENT, so the list exists before any tag
					    // is seen; an input with no hotel tags returns it empty.
					    hotelInfoDataList = new ArrayList<HotelInfoData>();
						break;
				    case XmlPullParser.START_TAG:					
					    if ("hotel_price".equals(pullParser.getName())) {							
						    hotelInfoData = new HotelInfoData();
					    }
					    if ("hotel_content".equals(pullParser.getName())) {							
					    	// hotel_content is remembered across records and copied into each one
					    	// when its room_type is read, so it must come before the room_type
					    	// tags to be applied.
					    	hotel_content = pullParser.nextText();
					    }
					    if ("room_type".equals(pullParser.getName())) {
					    	// nextText moves the parser to the element's end tag, so the following
					    	// next() steps past that end tag and it never reaches the END_TAG
					    	// case.
					    	hotelInfoData.setRoom_type(pullParser.nextText());
					    	hotelInfoData.setHotel_content(hotel_content);
					    }
					    if ("room_price".equals(pullParser.getName())) {						
						    hotelInfoData.setRoom_price(pullParser.nextText());
					    }
					    if ("room_favourable".equals(pullParser.getName())) {
						    hotelInfoData.setRoom_favourable(pullParser.nextText());
					    }
						break;	
				    case XmlPullParser.END_TAG:
					    if ("hotel".equals(pullParser.getName())) {					
						    // Clearing after the append makes the next hotel_price start a fresh
						    // record.
						    hotelInfoDataList.add(hotelInfoData);
						    hotelInfoData = null;
					    }						
					    break;
				}
				event = pullParser.next();   				   			
		   	}
		   	return hotelInfoDataList;
        }
        /**
         * Builds one EateryData per eatery element with a pull parser; fields are set between the
         * eatery start and end tags, and the record is appended at the end tag.
         */
        private List<EateryData> getEateryData(String xml) throws Exception{
        	EateryData  eateryData = null;
		    List<EateryData> eateryDataList = null;		   
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));			
			int event = pullParser.getEventType();  			
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event) {				
					case XmlPullParser.START_DOCUMENT:
					    eateryDataList = new ArrayList<EateryData>();
						break;
				    case XmlPullParser.START_TAG:					
					    if ("eatery".equals(pullParser.getName())) {							
						    eateryData = new EateryData();
					    }	
					    // Field tags outside an eatery element are ignored because no record is
					    // open; for example, a top-level city_id is skipped.
					    if(eateryData!=null){						    
					    if ("eatery_id".equals(pullParser.getName())) {						
						    eateryData.setEatery_id(pullParser.nextText());
					    }
					    if ("city_id".equals(pullParser.getName())) {						
						    eateryData.setCity_id(pullParser.nextText());
					    }
					    if ("eatery_name".equals(pullParser.getName())) {						
						    eateryData.setEatery_name(pullParser.nextText());
					    }
					    if ("eatery_address".equals(pullParser.getName())) {
					    	eateryData.setEatery_address(pullParser.nextText());
					    }
					    if ("eatery_img_path".equals(pullParser.getName())) {
					    	eateryData.setEatery_img_path(pullParser.nextText());
					    }
					    if ("eatery_phone".equals(pullParser.getName())) {
					    	eateryData.setEatery_phone(pullParser.nextText());
					    }
					    if ("eatery_favourable".equals(pullParser.getName())) {
					    	eateryData.setEatery_favourable(pullParser.nextText());
					    }
					  }
						break;	
				    case XmlPullParser.END_TAG:
					    if ("eatery".equals(pullParser.getName())) {	
					    	// Appending and then clearing means a field tag met before the next
					    	// eatery start is ignored rather than written into the finished
					    	// record.
					    	eateryDataList.add(eateryData);
					    	eateryData = null;
					    }						
					    break;
				}
				event = pullParser.next();   				   			
		   	}
		   	return eateryDataList;
        }
        /**
         * Reads a single CateData. Each cate start tag replaces the record, so when several cate
         * elements arrive only the last is returned, and null is returned when there is none.
         */
        private CateData getCateDatadetail(String xml) throws Exception{
        	CateData  catedata = null;
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));			
			int event = pullParser.getEventType();  			
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event) {				
				    case XmlPullParser.START_TAG:					
					    if ("cate".equals(pullParser.getName())) {							
						    catedata = new CateData();
					    }
					    if ("eatery_id".equals(pullParser.getName())) {						
						    catedata.setEateryId(pullParser.nextText());
					    }
					    if ("cate_id".equals(pullParser.getName())) {						
						    catedata.setCateId(pullParser.nextText());
					    }
					    if ("cate_name".equals(pullParser.getName())) {
					    	catedata.setCateName(pullParser.nextText());
					    }
					    if ("cate_img_path".equals(pullParser.getName())) {
					    	catedata.setCateImgPath(pullParser.nextText());
					    }
					    if ("cate_price".equals(pullParser.getName())) {
					    	catedata.setCatePrice(pullParser.nextText());
					    }
					    if ("cate_content".equals(pullParser.getName())) {
					    	catedata.setCateContent(pullParser.nextText());
					    }					    
						break;	
				   case XmlPullParser.END_TAG:
					    if ("cate".equals(pullParser.getName())) {	
					    }						
					    break;
				}
				event = pullParser.next();   				   			
		   	}
		   	return catedata;
        }
        /**
         * Builds the cate list. eatery_content is shared text that is copied, as its content, into
         * every cate whose cate_id follows it.
         */
        private List<CateData> getCateDataList(String xml) throws Exception{
        	CateData  catedata = null;
		    List<CateData> catedateList = null;		   
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));			
			int event = pullParser.getEventType();  			
			String eatery_content = null;
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event) {				
					case XmlPullParser.START_DOCUMENT:
					    catedateList = new ArrayList<CateData>();
						break;
				    case XmlPullParser.START_TAG:					
					    if ("cate".equals(pullParser.getName())) {							
						    catedata = new CateData();
					    }
					    if("eatery_content".equals(pullParser.getName())){
					    	eatery_content = pullParser.nextText();
					    }
					    if ("cate_id".equals(pullParser.getName())) {						
						    catedata.setCateId(pullParser.nextText());
						    // Content comes from the last eatery_content read, so it must precede
						    // the cate_id tags; for example, eatery_content "A" followed by two
						    // cates gives both the content "A".
						    catedata.setCateContent(eatery_content);
					    }
					    if ("cate_name".equals(pullParser.getName())) {
					    	catedata.setCateName(pullParser.nextText());
					    }						    
						break;	
				   case XmlPullParser.END_TAG:
					    if ("cate".equals(pullParser.getName())) {	
					    	// Each closing cate adds the current record and clears it.
					    	catedateList.add(catedata);
					    	catedata = null;
					    }						
					    break;
				}
				event = pullParser.next();   				   			
		   	}
		   	return catedateList;
        }
        /**
         * Builds one HotelListData per hotel element, guarded like getEateryData so that tags
         * outside a hotel are ignored; indexes is kept as text and not parsed.
         */
        private List<HotelListData> getHotelListData(String xml) throws Exception{
        	HotelListData  hotelListData = null;
		    List<HotelListData> hotelListDataList = null;
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(xml));			
			int event = pullParser.getEventType();  			
			while (event != XmlPullParser.END_DOCUMENT){
				switch (event) {				
					case XmlPullParser.START_DOCUMENT:
					    hotelListDataList = new ArrayList<HotelListData>();
						break;
				    case XmlPullParser.START_TAG:					
					    if ("hotel".equals(pullParser.getName())) {							
						    hotelListData = new HotelListData();
					    }
					    if(hotelListData!=null){
					    if ("hotel_id".equals(pullParser.getName())) {
						    hotelListData.setHotel_id(pullParser.nextText());
					    }
					    if ("city_id".equals(pullParser.getName())) {
						    hotelListData.setCity_id(pullParser.nextText());
					    }
					    if ("hotel_name".equals(pullParser.getName())) {
						    hotelListData.setHotel_name(pullParser.nextText());
					    }
					    if ("hotel_address".equals(pullParser.getName())) {
						    hotelListData.setHotel_address(pullParser.nextText());
					    }
					    if ("hotel_img_path".equals(pullParser.getName())) {
						    hotelListData.setHotel_img_path(pullParser.nextText());
					    }
					    if ("hotel_phone".equals(pullParser.getName())) {
						    hotelListData.setHotel_phone(pullParser.nextText());
					    }
					    if ("indexes".equals(pullParser.getName())) {
						    hotelListData.setIndexes(pullParser.nextText());
					    }
					  }
						break;
						
				    case XmlPullParser.END_TAG:
					    if ("hotel".equals(pullParser.getName())) {					
						    // The record is appended only on the hotel end tag, so a hotel start
						    // without a matching end leaves its record out of the returned list.
						    hotelListDataList.add(hotelListData);
						    hotelListData = null;
					    }						
					    break;
				}
				event = pullParser.next();   				   			
		   	}
		   	return hotelListDataList;
        }
    
}
