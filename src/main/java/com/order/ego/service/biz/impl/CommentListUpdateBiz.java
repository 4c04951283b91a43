/*
 * Takes the server's reply of "0" as no data: with a listener set it reports null and returns 1.
 * Otherwise it parses each sceneryComment into a Comments object and stores the whole batch in one
 * call. Every other path returns 0, and the listener is not notified after a successful parse.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.common.CommentsDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.scenic.Comments;
import com.order.ego.service.biz.UpdateBiz;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses scenery comments and passes them to ScenicBiz.synchronizationCommentsList.
 */
public class CommentListUpdateBiz extends UpdateBiz {
	private CommentsDataReadyInterface commentsDataReadyInterface;
	ScenicBiz scenicBiz = null;
	String key=null;
	@Override
	public int parseXml(String xml) {
		 return parseXmlNext(xml);
	}

	public int parseXmlNext(String xml) {
		// Without a listener, a "0" reply falls through to normal parsing.
		if(xml.equals("0")&&commentsDataReadyInterface!=null){//服务器没有提供数据
			commentsDataReadyInterface.nofifyWhenCommentsDataReady(null);
			return 1;
		}
		// A missing or wrong business object is logged, and the method returns 0 before any
		// parsing.
		if (biz instanceof ScenicBiz) {
			scenicBiz = (ScenicBiz) this.biz;
		} else {
			Log.e("error", "ScenicUpdateBiz中的scenicBiz未注入或注入其它业务类!");
			return 0;
		}
		List<Comments> list=new ArrayList<Comments>();
		Document doc=null;
		try {
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure stores nothing and returns 0.
			return 0;
		}
		Element root = doc.getDocumentElement();
		// This search finds sceneryComment elements at any depth, and each one becomes one
		// Comments object.
		NodeList scenicNodeList = root.getElementsByTagName("sceneryComment");
		Element  attributeElement=null;
		for (int i = 0; i < scenicNodeList.getLength(); i++) {
			Node scenicDataNode =scenicNodeList.item(i);
			// 每个评论节点生成一条评论
			if (scenicDataNode instanceof Element) {
				attributeElement=(Element) scenicDataNode;
				String tagName = attributeElement.getTagName();
				if ("sceneryComment".equals(tagName)) {
					Comments comments=new Comments();
					NodeList fieldNodeList=attributeElement.getChildNodes();
					// Field names here are matched case-sensitively. Fields that are absent keep
					// the default of Comments, and empty elements give "".
					for (int j = 0; j < fieldNodeList.getLength(); j++) {
						Node fieldNode = fieldNodeList.item(j);
						if (fieldNode instanceof Element) { 
							Element fieldElement=(Element)fieldNode;
							String fieldName=fieldElement.getTagName();
							if(fieldName.equals("sceneryId")){
								comments.setScenicId(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
							}else if(fieldName.equals("userName")){
								comments.setUserName(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
							}else if(fieldName.equals("content")){
								comments.setComments(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
							}else if(fieldName.equals("create_date")){
								comments.setCreateDate(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
							} else if(fieldName.equals("satisfaction")){
								comments.setSatisfaction(fieldElement.getFirstChild() == null ? "" : fieldElement.getFirstChild().getNodeValue().trim());
							} 
							
						}
					}
					 list.add(comments);
				}
			}
		}
		// An empty result makes no storage call.
		if(list.size()>0){
			scenicBiz.synchronizationCommentsList(list);
		}
 		return 0;
	}
	
	
	
	
	
	public void setCommentsDataReadyInterface(CommentsDataReadyInterface commentsDataReadyInterface) {
		this.commentsDataReadyInterface = commentsDataReadyInterface;
	}


}
