/*
 * Background sync of scenic data: asks XmlUtil for scenic XML changed since updateTime and, when
 * the reply is usable, parses it into the local database through ScenicListUpdateBiz; failures are
 * only printed.
 */
package com.order.ego.service;

import android.content.Context;

import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.service.biz.impl.ScenicListUpdateBiz;
import com.order.ego.util.XmlUtil;

/**
 * 后台同步景点
 */
public class UpdateScenicThread extends Thread {
	Context context;
	String updateTime;
	public UpdateScenicThread(String updateTime,Context context){
		this.context=context;
		this.updateTime=updateTime;
	}
	@Override
	public void run() {
		try { 
			String xml = XmlUtil.doUpdateScenic(updateTime);
			// Replies that are null, empty or the literal text "null" are skipped.
			if(!"null".equals(xml)&&xml!=null&&!"".equals(xml)){
				ScenicListUpdateBiz scenicListUpdateBiz=new ScenicListUpdateBiz();
				scenicListUpdateBiz.setDBBiz(new ScenicBiz(context));
				scenicListUpdateBiz.parseXml(xml);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		 
	}

}
