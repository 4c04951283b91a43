/*
 * Static helpers for tickets and reviews. getReviewData parses the ticket-spot list from a fixed
 * url with ParseXml and ignores its argument. postReviewData sends a review through
 * ScenicReviewBiz and returns its reply.
 */
package com.order.ego.service.request;

import com.order.ego.model.ReviewData;
import com.order.ego.service.biz.impl.ParseXml;
import com.order.ego.service.biz.impl.ScenicReviewBiz;

import java.util.List;

public class RecommendScenic {
	/**
	 * 获取门票景点列表（参数 scenicId 未被使用）
	 * 
	 * @param scenicId
	 * @return
	 */
	public static List<ReviewData> getReviewData(String scenicId) {
		ParseXml reviewParser = new ParseXml(
				"http://app.scenicguide.example//queryTicketScenery.do");
		return reviewParser.parseXml();
	}

	/**
	 * 发送景点评论
	 * 
	 * @param scenicid
	 * @param userName
	 * @param content
	 * @return
	 */
	public static String postReviewData(String scenicid, String userName,
			String content) {
		// Same steps as CommentOfScenic.postReviewData: the spot id, text and creator are the only
		// fields set before sending.
		ReviewData scenicReview = new ReviewData();
		scenicReview.setScenicId(scenicid);
		scenicReview.setContent(content);
		scenicReview.setCreator(userName);
		ScenicReviewBiz scenicReviewBiz = new ScenicReviewBiz();
		return scenicReviewBiz.sendReview(scenicReview);

	}

}
