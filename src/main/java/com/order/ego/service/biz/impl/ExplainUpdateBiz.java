/*
 * Parses an explanation list reply into ExplainData objects, in one of two modes chosen by
 * filename. With null, each record is saved through ExplainBiz.insertOrUpdate. With a non-null
 * name, the records describe files already unpacked under filepath/<scenicId>, and the matching
 * mp3 and image are moved through FileUtil instead of being saved. In both modes each parsed
 * record is counted and collected. The optional listener then gets the list, or null on failure.
 */
package com.order.ego.service.biz.impl;

import com.order.ego.common.FileUtil;
import com.order.ego.common.InfoOfScenicDataReadyInterface;
import com.order.ego.common.SystemConfig;
import com.order.ego.db.ExplainBiz;
import com.order.ego.model.ExplainData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.service.biz.UpdateBiz;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ExplainUpdateBiz extends UpdateBiz {
	private InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface;
	ExplainBiz explainBiz = null;
	private boolean isFlag=false;
	/**
	 * Base directory for unpacked files, built from GlobalStatic.baseSaveUrl when the object is
	 * made.
	 */
	private String filepath=GlobalStatic.baseSaveUrl+"/zip";
	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}
	@Override
	public int parseXml(String xml) {
		return parseXmlMiddle(xml, null);
	}

	public int parseXml(String xml, String filename) {
		return parseXmlMiddle(xml, filename);
	}

	public int parseXmlMiddle(String xml, String filename) {
		int count = 0;
		// explainBiz is needed only in the null-filename mode, and it stays null if biz is some
		// other type.
		if (biz instanceof ExplainBiz) {
			explainBiz = (ExplainBiz) this.biz;
		}
		List<ExplainData> data=new ArrayList<ExplainData>();
		Document doc=null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// When the reply is not well-formed XML, the listener gets null and the method returns
			// 0.
			if (infoOfScenicDataReadyInterface != null) {
				infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(null);
			}
			return count;
		}
		Element root = doc.getDocumentElement();
		NodeList explainsNodeList = root.getElementsByTagName("explains");
		Element  explainsElement=null;
		for (int i = 0; i < explainsNodeList.getLength(); i++) {
			Node explainsNode =explainsNodeList.item(i);
			// 取最后一个讲解列表节点
			if (explainsNode instanceof Element) {
				explainsElement=(Element) explainsNode;
			}
		}
		// 没有讲解列表节点时，讲解列表为空
		NodeList explainNodeList = explainsElement == null ? explainsNodeList : explainsElement.getChildNodes();
		for (int j = 0; j < explainNodeList.getLength(); j++) {
			Node explainNode = explainNodeList.item(j);
			if (explainNode instanceof Element) { 
				Element explainElement = (Element) explainNode;
				String tagName = explainElement.getTagName();
				if (tagName.equals("explain")) {
					NodeList attributeNodeList=explainElement.getChildNodes();
					try {
						count+=insertOrUpdate(attributeNodeList,data,filename);
					} catch (Exception e) {
						// A failing record notifies null and the loop goes on. The listener is
						// then called again with the collected list below, so it can be notified
						// more than once.
						if (infoOfScenicDataReadyInterface != null) {
							infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(null);
						}
					}
				}
			}
		}
		if (infoOfScenicDataReadyInterface != null) {
			infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(data);
		}
		return count;
	}

	/**
	 * Fills one ExplainData from an explain element's children, matching tag names without regard
	 * to case, and returns 1 once the record has been handled.
	 */
	private int insertOrUpdate(NodeList attributeNodeList,List<ExplainData> data,String filename) {
		int count = 0;
		ExplainData objExplainModel = new ExplainData();
		for (int j = 0; j < attributeNodeList.getLength(); j++) {
			Node attributeElementNode = attributeNodeList.item(j);
			if (attributeElementNode instanceof Element) {// 只处理元素
				Element attributeElement = (Element) attributeElementNode;
				String tagName = attributeElement.getTagName();
				String value = attributeElement.getFirstChild() == null ? "" : attributeElement.getFirstChild().getNodeValue()
						.trim();
				if ("explain_id".equalsIgnoreCase(tagName)) {
					objExplainModel.setExplainId(value);
				} else if ("scenery_id".equalsIgnoreCase(tagName)) {
					objExplainModel.setScenicId(value);
				} else if ("explain_name".equalsIgnoreCase(tagName)) {
					objExplainModel.setExplainName(value);
				} else if ("Lat".equalsIgnoreCase(tagName)) {
					objExplainModel.setLat(value);
				} else if ("Longs".equalsIgnoreCase(tagName)) {
					objExplainModel.setLongs(value);
				} else if("explain_img_path".equalsIgnoreCase(tagName)){
					objExplainModel.setExplainImg(value);
				} else if ("explain_path".equalsIgnoreCase(tagName)) {
					objExplainModel.setMp3Url(value);
				} else if ("explain_content".equalsIgnoreCase(tagName)) {
					if(value!=null&&!"".equals(value)){
						// Non-empty content gets eight literal "&#160;" references put in front of
						// it.
						objExplainModel.setScenicContent("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"+value);
					}else{
						objExplainModel.setScenicContent("");
					}
				} else if ("flag".equalsIgnoreCase(tagName)) {
					// An empty flag leaves the model's default, and a non-numeric flag throws
					// NumberFormatException.
					if(!"".equals(value.trim())){
						objExplainModel.setFlag(Integer.parseInt(value));
					}
				} else if ("indexes".equalsIgnoreCase(tagName)) {
					// An empty or non-numeric indexes value throws here. parseXmlMiddle catches
					// it, and the record is left out of data.
					objExplainModel.setIdx(Integer.parseInt(value));
				} else if ("explain_preferential".equalsIgnoreCase(tagName)) {                           
					objExplainModel.setExplain_preferential(value);
				} else if ("download_url".equalsIgnoreCase(tagName)) {                           
					objExplainModel.setDownurl(value);
				} else if ("map_download_url".equalsIgnoreCase(tagName)) {                           
					objExplainModel.setMapDownloadUrl(value);
				}
			}
		} 
		// This path is worked out after all fields are read, so the order of the child elements
		// does not matter.
		objExplainModel.setResourcePath(SystemConfig.getExplainMp3File(objExplainModel.getScenicId(),
				objExplainModel.getExplainId()));
		if(filename!=null){
			String img=objExplainModel.getExplainImg();
			  if(img!=null&&!img.equals("")){
			    	// Only the extension is stripped, for example "pics/a.jpg" becomes "pics/a",
			    	// which is the name the unpacked image is looked up under.
			    	img=img.substring(0, img.lastIndexOf("."));
			    }
			String scenicDir=filepath+"/"+objExplainModel.getScenicId();
			// All checks resolve canonical paths. If scenicId or a file name leads outside its
			// base (for example a scenicId of "../x"), that file counts as missing and is not
			// moved.
			boolean dirInside=isInside(filepath,new File(scenicDir));
			File mp3File=new File(scenicDir+"/"+objExplainModel.getMp3Url());
			File imgFile=new File(scenicDir+"/"+img);
			boolean mp3Exists=dirInside&&isInside(scenicDir,mp3File)&&mp3File.exists();
			boolean imgExists=dirInside&&isInside(scenicDir,imgFile)&&imgFile.exists();
			if(mp3Exists||imgExists){
				if(mp3Exists){
					String mp3Url=objExplainModel.getMp3Url();
					if(mp3Url!=null&&!"".equals(mp3Url)){
						FileUtil.moveMp3(objExplainModel.getScenicId(), objExplainModel.getExplainId(),objExplainModel.getMp3Url());
					} 
				}
		        if(imgExists){
		    	    if(img!=null&&!"".equals(img)){//重命名图片，与讲解对应
				    	FileUtil.moveImage(objExplainModel.getScenicId(), objExplainModel.getExplainId(), img); 
		    	    }  
				}
			}
		}else{
			// Only database mode saves the record; file mode never calls explainBiz.
			explainBiz.insertOrUpdate(objExplainModel);
		}
		// A record is counted whether or not any file was found or moved.
		count++;
		data.add(objExplainModel);
		return count;
	}

	public void setInfoOfScenicDataReadyInterface(
			InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface) {
		this.infoOfScenicDataReadyInterface = infoOfScenicDataReadyInterface;
	}

	/**
	 * Adding the separator stops a sibling such as "/zipX" from matching the base "/zip". The base
	 * directory itself does not count as inside, and an IOException gives false.
	 */
	private boolean isInside(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			return file.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
