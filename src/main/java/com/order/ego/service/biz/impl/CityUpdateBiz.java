/*
 * Parses a city list reply. It takes the last province element, records that province's id and
 * name, and builds one CityData for each city child, holding the city's fields plus a packed
 * string of its sceneries. Each city is saved through CityBiz.insertOrUpdate and also collected,
 * and the whole list then goes to the CityDataReadyInterface. setDBBiz with a CityBiz and
 * setCityDataReadyInterface must be called before parseXml.
 */
package com.order.ego.service.biz.impl;

import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.db.CityBiz;
import com.order.ego.model.CityData;
import com.order.ego.service.biz.UpdateBiz;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class CityUpdateBiz extends UpdateBiz {
	private CityDataReadyInterface cityDataReadyInterface;
	CityBiz cityBiz = null;
	String provinceName=null;
	String provinceId=null;
	@Override
	protected int parseXml(String xml) {
		// A reply of "0" tells the listener with null before the parse below.
		if(xml.equals("0")){//服务器没有提供数据
			cityDataReadyInterface.nofifyWhenCityDataReady(null);
		}
		int count = 0;
		// If biz is some other type, cityBiz keeps its earlier value, which starts as null.
		if (biz instanceof CityBiz) {
			cityBiz = (CityBiz) this.biz;
		}
		List<CityData> data=new ArrayList<CityData>();
		Document doc=null;
		try {
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Element root = doc.getDocumentElement();
		// getElementsByTagName finds province elements at any depth, in document order.
		NodeList provinceNodeList = root.getElementsByTagName("province");
		Element  provinceElement=null;
		for (int i = 0; i < provinceNodeList.getLength(); i++) {
			Node provinceNode =provinceNodeList.item(i);
			// 取最后一个省份节点
			if (provinceNode instanceof Element) {
				provinceElement=(Element) provinceNode;
			}
		}
		// provinceId and provinceName are instance fields and are copied into a city when its
		// city_id is read. So province_id and province_name must come before the city elements, or
		// those cities get the earlier values.
		NodeList provinceChildNodeList=provinceElement.getChildNodes();
		for (int j = 0; j < provinceChildNodeList.getLength(); j++) {
			Node provinceChildNode = provinceChildNodeList.item(j);
			if (provinceChildNode instanceof Element) { 
				Element provinceChildElement = (Element) provinceChildNode;
				String tagName = provinceChildElement.getTagName();
				if (tagName.equals("province_id")) {
					provinceId = provinceChildElement.getFirstChild() == null ? "" : provinceChildElement.getFirstChild().getNodeValue().trim();
				}else if(tagName.equals("province_name")){
					provinceName=provinceChildElement.getFirstChild() == null ? "" : provinceChildElement.getFirstChild().getNodeValue().trim();
				}else if (tagName.equals("city")) {
					NodeList attributeNodeList=provinceChildElement.getChildNodes();
					// An exception for one city is printed, and the loop goes on with the next
					// city.
					try {
						count+=insertOrUpdate(attributeNodeList,data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The listener gets every city added to data, including a city whose save threw after it
		// was added.
		cityDataReadyInterface.nofifyWhenCityDataReady(data);
		return count;
	}

	/**
	 * Builds one CityData from a city element's child elements and ignores any tags it does not
	 * know. Tag names are matched without regard to case.
	 */
	private int insertOrUpdate(NodeList updateDataNodeList,List<CityData> data) {
		int count = 0;
		CityData objCityModel = new CityData();
		for (int i = 0; i < updateDataNodeList.getLength(); i++) {
			Node attributeElementNode = updateDataNodeList.item(i);
			if (attributeElementNode instanceof Element) {// 只处理元素
				Element attributeElement = (Element) attributeElementNode;
				String tagName = attributeElement.getTagName();
				String value = attributeElement.getFirstChild() == null ? "" : attributeElement.getFirstChild().getNodeValue();
				// getNodeValue gives null when the first child is not a text node, and that null
				// is stored as "".
				if (value == null) {
					value = "";
				} else {
					value = value.trim();
				}
				if ("city_id".equalsIgnoreCase(tagName)) {
					// The current province fields are attached at the moment city_id is read.
					objCityModel.setCityId(value);
					objCityModel.setProvinceId(provinceId);
					objCityModel.setProvinceName(provinceName);
				}else if ("city_name".equalsIgnoreCase(tagName)) {
					objCityModel.setCityName(value);
				}else if ("city_img_path".equalsIgnoreCase(tagName)) {
					objCityModel.setCityImg(value);
				}else if ("index".equalsIgnoreCase(tagName)) {
					objCityModel.setIdx(value);
				}else if ("scenerys".equalsIgnoreCase(tagName)) {
					NodeList fileElementNodeList=attributeElement.getChildNodes();
					// Each scenery child adds "id_name;" to this string. For example, sceneries
					// with id 5 name A and id 7 name B give "5_A;7_B;", and missing attributes
					// give "_;".
					String threeScenic="";
					for (int x = 0; x < fileElementNodeList.getLength(); x++) {
						Node fileElementNode = fileElementNodeList.item(x);
						if (fileElementNode instanceof Element) { 
							Element fileElement = (Element) fileElementNode;
							String fileTagName = fileElement.getTagName();
							String fileValue = fileElement.getNodeValue();
							NodeList fileElementListTemp = fileElement.getChildNodes(); 
							for (int xx = 0; xx < fileElementListTemp.getLength(); xx++) {
								Node fileElementNodeTemp = fileElementListTemp.item(xx);
								if (fileElementNodeTemp instanceof Text) {
									Text textFileTemp = (Text) fileElementNodeTemp; 
									fileValue = textFileTemp.getNodeValue();
								}
							}
							if ("scenery".equalsIgnoreCase(fileTagName)) { 
								threeScenic = new StringBuilder(threeScenic).append(fileElement.getAttribute("id")).append("_").append(fileElement.getAttribute("name")).append(";").toString();
								 
					         } 
						}
					}  
					objCityModel.setThreeScenic(threeScenic);
				}
			}
		}
		// The city is added to the list before it is saved, so a save that throws still leaves it
		// in data, and the exception goes up to parseXml's catch.
		data.add(objCityModel);
		cityBiz.insertOrUpdate(objCityModel);
		return count;
	}

	public void setCityDataReadyInterface(CityDataReadyInterface cityDataReadyInterface) {
		this.cityDataReadyInterface = cityDataReadyInterface;
	}

}
