/*
 * Static helpers for a spot's reviews. Fetching parses the XML from the comment query url with the
 * spot id appended. Posting fills a ReviewData and returns what ScenicReviewBiz.sendReview yields.
 */
package com.order.ego.service.request;

import com.order.ego.model.ReviewData;
import com.order.ego.service.biz.impl.ParseXml;
import com.order.ego.service.biz.impl.ScenicReviewBiz;

import java.util.List;

public class CommentOfScenic {
    public static List<ReviewData> getReviewData(String scenicId){
    	// The id is concatenated without encoding, so it must already be url-safe.
    	ParseXml reviewParser = new ParseXml("http://app.scenicguide.example//selectComment.do?secnicid="+scenicId);
    	return reviewParser.parseXml();
    }
    
    public static String postReviewData(String scenicid,String userName,String content){
    	ReviewData scenicReview=new ReviewData();
    	scenicReview.setScenicId(scenicid);
    	scenicReview.setContent(content);
    	scenicReview.setCreator(userName);
    	ScenicReviewBiz scenicReviewBiz=new ScenicReviewBiz();
    	return scenicReviewBiz.sendReview(scenicReview);
    	
    }
    
}
