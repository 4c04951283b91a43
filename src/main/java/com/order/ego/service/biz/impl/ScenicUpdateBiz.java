/*
 * Parses a city's scenery reply, stores each scenery and its explain entries through the ScenicBiz
 * in the inherited biz field, and then hands the built list to whichever ready listeners are set.
 * The one-argument parseXml runs parseXmlNext with isUpdate false. The two-argument form lets a
 * caller pass true, so data is stored without notifying listeners. parseXmlNext reads the children
 * of the last city element in document order, keeping city_id, total and city_name in fields that
 * insertOrUpdate later reads for every scenery element. These fields persist across calls on the
 * same instance, and the per-city total is also published into GlobalStatic.map.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.common.FreeOfScenicDataReadyInterface;
import com.order.ego.common.MunicipalityDataReadyInterface;
import com.order.ego.common.ScenicDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ExplainData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.model.ScenicTotal;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.view.StartEgo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ScenicUpdateBiz extends UpdateBiz {
	/**
	 * Taken from the inherited biz on each parse and used by insertOrUpdate for every store.
	 */
	ScenicBiz scenicBiz = null;
	/**
	 * Last city_id read; it is not cleared between calls, so a later reply without city_id files
	 * its total under the earlier key.
	 */
	String key = null;
	/**
	 * Total from the city element, written to GlobalStatic.map and copied into every ScenicTotal
	 * that insertOrUpdate builds.
	 */
	int total = 0;
	/**
	 * city_name of the current city, copied into each scenery model when its city_id tag is read.
	 */
	String cityName = null;
	private boolean isIgnoreUpdateTime = false;
	private ScenicDataReadyInterface scenicDataReadyInterface;
	private FreeOfScenicDataReadyInterface freeOfScenicDataReadyInterface;
	private ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface;
	private MunicipalityDataReadyInterface municipalityDataReadyInterface;

	
	public int parseXml(String xml,boolean isUpdate) {
		return parseXmlNext(xml, isUpdate);
	}
	@Override
	public int parseXml(String xml) {
		 return parseXmlNext(xml,false);
	}

	public int parseXmlNext(String xml,boolean isUpdate) {
		// A reply of "0" means no data: only the first non-null listener, in the order scenic,
		// city, municipality, free, is told null, and 1 is returned without parsing.
		if (xml.equals("0")){
			if(scenicDataReadyInterface!=null){
				scenicDataReadyInterface.nofifyWhenScenicDataReady(null);
			}else if(scenicOfCityDataReadyInterface!=null){
				scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
			}else if(municipalityDataReadyInterface!=null){
				municipalityDataReadyInterface.nofifyWhenMunicipalityDataReady(null);
			}else{
				if(freeOfScenicDataReadyInterface!=null){
					freeOfScenicDataReadyInterface.nofifyWhenFreeOfScenicDataReady(null);
				}
			}
			return 1;
		} else {
			// Sum of the insertOrUpdate results, which is what a parsed reply returns.
			int count = 0;
			if (biz instanceof ScenicBiz) {
				scenicBiz = (ScenicBiz) biz;

				List<ScenicData> list = new ArrayList<ScenicData>();
				Document doc = null;
				try {
					DocumentBuilder db = null;

					db = dbf.newDocumentBuilder();
						doc = db.parse(new InputSource(new StringReader(xml)));
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed XML returns 0 before any store or listener call.
					return 0;
				}
				Element root = doc.getDocumentElement();
				// 1.首先保存一份城市景点资源信息
				NodeList cityDataNodeList = root.getElementsByTagName("city");
				Element attributeElement = null;
				// Only the last city element found is kept, and the code below reads its children,
				// so a reply needs at least one city element.
				for (int i = 0; i < cityDataNodeList.getLength(); i++) {
					Node cityDataNode = cityDataNodeList.item(i);
					if (cityDataNode instanceof Element) {
						attributeElement = (Element) cityDataNode;
					}
				}
				NodeList city_idDataNodeList = attributeElement.getChildNodes();
				// Children are handled in document order, so city_id, total and city_name must
				// come before the scenery elements for insertOrUpdate to see this reply's values
				// rather than leftovers from an earlier call.
				for (int j = 0; j < city_idDataNodeList.getLength(); j++) {
					Node city_idDataNodeListNode = city_idDataNodeList.item(j);
					if (city_idDataNodeListNode instanceof Element) {

						Element city_idDataNodeListNodeElement = (Element) city_idDataNodeListNode;
						String tagName = city_idDataNodeListNodeElement.getTagName();

						if (tagName.equals("city_id")) {
							key = city_idDataNodeListNodeElement == null
									|| city_idDataNodeListNodeElement.getFirstChild() == null ? ""
									: city_idDataNodeListNodeElement.getFirstChild()
											.getNodeValue().trim();

						} else if (tagName.equals("total")) {
							String totals = city_idDataNodeListNodeElement == null
									|| city_idDataNodeListNodeElement.getFirstChild() == null ? ""
									: city_idDataNodeListNodeElement.getFirstChild()
											.getNodeValue().trim();
							// An empty total element gives "" here, and parseInt then throws
							// NumberFormatException, which is not caught in this method.
							total = Integer.parseInt(totals);
						} else if (tagName.equals("city_name")) {
							cityName = city_idDataNodeListNodeElement == null
									|| city_idDataNodeListNodeElement.getFirstChild() == null ? ""
									: city_idDataNodeListNodeElement.getFirstChild()
											.getNodeValue().trim();
						} else if (tagName.equals("scenery")) {
							NodeList scenicDataNodeList = city_idDataNodeListNodeElement
									.getChildNodes();
							// A failure in one scenery, such as a non-numeric indexes value, is
							// printed and skipped so the remaining scenery elements are still
							// read; anything insertOrUpdate stored before the failure stays
							// stored, and that scenery is not added to list.
							try {
								count += insertOrUpdate(scenicDataNodeList, list);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Without any city_id the total goes under the key "1"; with city_id 25 and total
				// 40, GlobalStatic.map gets "25" mapped to 40.
				if(key == null) {
					GlobalStatic.map.put("1", total);
				} else {
					GlobalStatic.map.put(key, total);
				}

				// Unlike the "0" path, every listener that is set receives the list here, and an
				// isUpdate call skips all of them so the stored data changes without anyone being
				// notified.
				if (scenicDataReadyInterface != null && !isUpdate) {
					scenicDataReadyInterface.nofifyWhenScenicDataReady(list);
				}
				if (scenicOfCityDataReadyInterface != null && !isUpdate) {
					scenicOfCityDataReadyInterface
							.nofifyWhenCityScenicDataReady(list);
				}
				if (municipalityDataReadyInterface != null && !isUpdate) {
					municipalityDataReadyInterface
							.nofifyWhenMunicipalityDataReady(list);
				}
				if (freeOfScenicDataReadyInterface != null && !isUpdate) {
					freeOfScenicDataReadyInterface
							.nofifyWhenFreeOfScenicDataReady(list);
				}
				
				return count;
			} else {
				// The wrong-biz case logs and returns count, still 0 since nothing was parsed.
				Log.e("error", "ScenicUpdateBiz中的scenicBiz未注入或注入其它业务类!");
			}
			return count;
		}
	}

	/**
	 * Reads one scenery node with its explains, stores them and adds the scenery to the given list.
	 * 
	 * @param updateDataNodeList
	 * @param data
	 * @throws Exception
	 */
	private int insertOrUpdate(NodeList updateDataNodeList,
			List<ScenicData> data) throws Exception {
		int count = 0;
		// scenery_id as read so far; each explain is tied to it when its explain_id is read, so
		// scenery_id must precede the explain elements or they get null.
		String secnicid = null;
		ScenicData objScenicModel = new ScenicData();
		// Collects this scenery's explains; they are attached to the model only after the model
		// itself is stored.
		List<ExplainData> list=new ArrayList<ExplainData>();
		for (int i = 0; i < updateDataNodeList.getLength(); i++) {
			Node sceneryDataNodeListNode = updateDataNodeList.item(i);
			if (sceneryDataNodeListNode instanceof Element) {
				Element sceneryDataNodeListNodeElement = (Element) sceneryDataNodeListNode;
				String tagName = sceneryDataNodeListNodeElement.getTagName();
				// The text is trimmed once here, so an empty or text-less element yields "" for
				// every field below.
				String value = sceneryDataNodeListNodeElement.getFirstChild() == null ? ""
						: sceneryDataNodeListNodeElement.getFirstChild()
								.getNodeValue();
				value = (value == null)?"":value.trim();
				if(tagName.equals("scenery_id")) {
					objScenicModel.setScenicId(value);
					secnicid = value;
				} else if(tagName.equals("scenery_name")) {
					objScenicModel.setScenicName(value);
				} else if("city_id".equalsIgnoreCase(tagName)) {
					// Only a non-empty city_id moves GlobalStatic.currentPageCityId, so an empty
					// tag leaves the previous page city in place while the model still gets "".
					if (value!=null&&!"".equals(value)) {
						GlobalStatic.currentPageCityId = value;
					}
					objScenicModel.setCityId(value);
					// Uses the cityName field, so a city_name tag placed after the scenery
					// elements is not seen here.
					objScenicModel.setCityName(cityName);
				} else if("province_id".equalsIgnoreCase(tagName)) {
					objScenicModel.setProvinceId(value);
				} else if("province_name".equalsIgnoreCase(tagName)) {
					objScenicModel.setProvince_name(value);
				} else if("scenery_py".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenery_py(value);
				} else if("scenery_englist_name".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenery_englist_name(value);
				} else if("scenery_ticket".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenic_ticket(value);
				} else if("scenery_type".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenicAudioType(value.trim());
				} else if("scenery_discount_type".equalsIgnoreCase(tagName)) {
					objScenicModel.setGratis_type(value.trim());
				}else if("scenery_address".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenic_address(value);
				} else if("max_img_path".equalsIgnoreCase(tagName)) {
					objScenicModel.setMax_img_path(value);
				} else if("scenery_img_path".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenicImg(value);
				} else if("scenery_explain_path".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenery_explain_path(value);
				} else if("scenery_phone".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenic_phone(value);
				} else if("scenery_web".equalsIgnoreCase(tagName)) {
					objScenicModel.setScenic_web(value);
				} else if("grade".equalsIgnoreCase(tagName)) {
					objScenicModel.setGrade(value);
				} else if("longs".equalsIgnoreCase(tagName)) {
					objScenicModel.setLongs(value);
				} else if("lat".equalsIgnoreCase(tagName)) {
					objScenicModel.setLat(value);
				} else if("county_seat".equalsIgnoreCase(tagName)) {
					objScenicModel.setCounty_seat(value);
				} else if("indexes".equalsIgnoreCase(tagName)) {
					// Parsed immediately; an empty or non-numeric value throws, ending this
					// scenery before it is stored or added to data.
					objScenicModel.setIdx(Integer.parseInt(value));
				} else if("update_date".equalsIgnoreCase(tagName)) {
					objScenicModel.setUpdateDateTimes(value);
				} else if("map_download_url".equalsIgnoreCase(tagName)) {
					objScenicModel.setMapDownloadUrl(value);
				}
				// 2.当前景点下的所有说明数据集合
				else if (tagName.equals("explain")) {
					NodeList explainDataNodeListNodeList = sceneryDataNodeListNodeElement
							.getChildNodes();
					// One ExplainData per explain element, filled from its child tags; unknown
					// tags are ignored.
					ExplainData explainData = new ExplainData();
					for (int j = 0; j < explainDataNodeListNodeList
							.getLength(); j++) {
						Node explainDataNodeListNode = explainDataNodeListNodeList
								.item(j);
						if (explainDataNodeListNode instanceof Element) {
							Element explainDataNodeListNodeElement = (Element) explainDataNodeListNode;
							String explainTagName = explainDataNodeListNodeElement
									.getTagName();
							if (explainTagName.equals("explain_id")) {
								explainData
										.setExplainId(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
								explainData.setScenicId(secnicid);
							} else if (explainTagName.equals("explain_name")) {
								explainData
										.setExplainName(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName.equals("lat")) {
								explainData
										.setLat(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName.equals("longs")) {
								explainData
										.setLongs(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName
									.equals("explain_img_path")) {
								explainData
										.setExplainImg(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName.equals("explain_path")) {
								explainData
										.setExplain_path(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName
									.equals("explain_content")) {
								explainData
										.setExplain_content(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							} else if (explainTagName.equals("flag")) {
								// flag and indexes go through integer parsing, so an empty or
								// non-numeric value throws and abandons this scenery, though
								// explains stored earlier remain.
								explainData
										.setFlag(Integer
												.parseInt(explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
														: explainDataNodeListNodeElement
																.getFirstChild()
																.getNodeValue().trim()));
							} else if (explainTagName.equals("indexes")) {
								explainData
										.setIdx(Integer
												.valueOf(explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
														: explainDataNodeListNodeElement
																.getFirstChild()
																.getNodeValue().trim()));
							} else if (explainTagName.equals("update_date")) {
								explainData
										.setUpdateDateTimes(explainDataNodeListNodeElement == null
												|| explainDataNodeListNodeElement
														.getFirstChild() == null ? ""
												: explainDataNodeListNodeElement
														.getFirstChild()
														.getNodeValue().trim());
							}
						}
					}
					list.add(explainData);
					// Each explain is stored as soon as its element has been read, ahead of the
					// scenery record.
					scenicBiz.insertOrUpdate(explainData);
				}
			}
		}
		// The total comes from the city-level field and the update time from this scenery's
		// update_date, so every scenery of one city writes the same total for its city id.
		ScenicTotal scenicTotal=new ScenicTotal();
		scenicTotal.setCityId(objScenicModel.getCityId());
		scenicTotal.setTotle(total);
		scenicTotal.setUpdateTime(objScenicModel.getUpdateDateTimes());
		// StartEgo.isfree picks the free store methods or the regular ones; either way the scenery
		// is stored before its explain list is attached, and the model added to data carries that
		// list.
		if(StartEgo.isfree){
			scenicBiz.insertOrUpdateFree(objScenicModel);
			objScenicModel.setExplainList(list);
			scenicBiz.insertOrUpdateFreeTotal(scenicTotal);
		}else{
			scenicBiz.insertOrUpdate(objScenicModel);
			objScenicModel.setExplainList(list);
			scenicBiz.insertOrUpdateTotal(scenicTotal);
		}
		// Reached only when every child parsed, so data holds one model per fully read scenery.
		data.add(objScenicModel);
		return count;
	}

	public void setScenicDataReadyInterface(
			ScenicDataReadyInterface scenicDataReadyInterface) {
		this.scenicDataReadyInterface = scenicDataReadyInterface;
	}

	public void setIgnoreUpdateTime(boolean isIgnoreUpdateTime) {
		this.isIgnoreUpdateTime = isIgnoreUpdateTime;
	}

	public void setFreeOfScenicDataReadyInterface(
			FreeOfScenicDataReadyInterface freeOfScenicDataReadyInterface) {
		this.freeOfScenicDataReadyInterface = freeOfScenicDataReadyInterface;
	}

	public void setScenicOfCityDataReadyInterface(
			ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) {
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;
	}

	public void setMunicipalityDataReadyInterface(
			MunicipalityDataReadyInterface municipalityDataReadyInterface) {
		this.municipalityDataReadyInterface = municipalityDataReadyInterface;
	}
}
