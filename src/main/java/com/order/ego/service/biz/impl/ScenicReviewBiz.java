/*
 * Posts a scenic review to the comment service through NetUtil and turns server replies into
 * "success" or "fail" strings.
 */
package com.order.ego.service.biz.impl;

import com.order.ego.model.ReviewData;
import com.order.ego.util.MsgModel;
import com.order.ego.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class ScenicReviewBiz {
//    	parameter["content"] 评论内容
//    	parameter["secnicid"] 景点id
//    	parameter["userid"] 评论人id
    public String sendReview(ReviewData scenicReview)
    {
    	Map<String, String> data = new HashMap<String, String>();
    	data.put("content", scenicReview.getContent());
    	data.put("userid", scenicReview.getCreator());
    	data.put("secnicid", scenicReview.getScenicId());
    	String ret = null;
    	try {
    		MsgModel msgModel = NetUtil.doPost("http://mobile.app.example//insertComment.do",data);
    		// Any reply message longer than 20 characters counts as success; shorter replies and
    		// exceptions leave ret null.
    		int length=msgModel.getMsg().length();
			if(length>20)
			{
				ret = "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	return ret;
    }
    public String parseStr(String msg)
	{
		String strRet = "";
		// A non-numeric msg throws NumberFormatException, and codes other than 1, 2 and 3 give "".
		int ret = Integer.parseInt(msg);
		switch (ret)
		{
		case 1:strRet = "success";break;
		case 2:
		case 3:
			 strRet = "fail";break;
		}
		return strRet;
	}
}
