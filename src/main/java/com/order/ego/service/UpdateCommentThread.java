/*
 * Refreshes the comments of one scenery on its own thread. It downloads the comment reply and lets
 * CommentListUpdateBiz parse it with a ScenicBiz and the caller's callback. It then reads the
 * scenery's comment list back through ScenicBiz with the same callback, and any exception reports
 * null instead.
 */
package com.order.ego.service;

import android.content.Context;

import com.order.ego.common.CommentsDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.scenic.Comments;
import com.order.ego.service.biz.impl.CommentListUpdateBiz;
import com.order.ego.util.XmlUtil;

import java.net.URL;

public class UpdateCommentThread extends Thread {
	String scenicId;
	CommentsDataReadyInterface commentsDataReadyInterface;
	Context context;
	public UpdateCommentThread(String scenicId,CommentsDataReadyInterface commentsDataReadyInterface,Context context){
		this.scenicId=scenicId;
		this.context=context;
		this.commentsDataReadyInterface = commentsDataReadyInterface;
	}
	
	public void run(){
		try{
		URL url = new URL("http://mobile.travelapp.example//getSceneryComment.do?sceneryId="+scenicId);  
		String xml = XmlUtil.HttpURlConn(url);  
	    
		CommentListUpdateBiz commentListUpdateBiz = new CommentListUpdateBiz();
		commentListUpdateBiz.setCommentsDataReadyInterface(commentsDataReadyInterface);
    	commentListUpdateBiz.setDBBiz(new ScenicBiz(context));
    	// Parsing finishes on this thread before the database read below starts, so the two steps
    	// never overlap.
    	commentListUpdateBiz.parseXml(xml);
    	
    	// 从数据库读取该景区的评论列表
    	ScenicBiz sb=new ScenicBiz(context);
    	Comments comments=new Comments();
    	comments.setScenicId(scenicId);
    	sb.getCommentsList(comments,commentsDataReadyInterface);
    	
		}catch(Exception e){
			e.printStackTrace();
			// Any failure, from the URL to the parse, reaches the callback as null.
			this.commentsDataReadyInterface.nofifyWhenCommentsDataReady(null);
		}
	}
}
