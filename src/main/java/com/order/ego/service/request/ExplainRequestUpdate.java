/*
 * Configures a download of one spot's explanation entries by wiring an ExplainUpdateBiz to the
 * callback and to ExplainBiz. Its request() adds the spot id as sceneryid. That key makes
 * RequestUpdate.request() post to the explanation endpoint with flag "1" instead of the base url.
 */
package com.order.ego.service.request;

import android.app.Activity;

import com.order.ego.common.InfoOfScenicDataReadyInterface;
import com.order.ego.db.ExplainBiz;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.service.biz.impl.ExplainUpdateBiz;

public class ExplainRequestUpdate extends RequestUpdate {

	private ExplainUpdateBiz explainUpdateBiz;
	private InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface;
	private String scenicId;


	public ExplainRequestUpdate(Activity context) {

		init(context);
	}

	public ExplainRequestUpdate(Activity context, String scenicId,
			InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface) {
		this.infoOfScenicDataReadyInterface = infoOfScenicDataReadyInterface;
		this.scenicId= scenicId;
		init(context);
	}
	
	public ExplainRequestUpdate(Activity context, String userName, String password,String scenicId,String flag, final int start,
			final int end) {

		super.setUser(userName, password);
		super.setStartAndEnd(start, end);
		this.scenicId = scenicId;
		// The map already exists here because RequestUpdate creates it in an instance initializer,
		// which runs before any constructor body.
		map.put("key", flag);

		init(context);

	}
	
	private void init(Activity context) {
 
		this.context = context;
		explainUpdateBiz = new ExplainUpdateBiz();
		// Copied at init time; the one-argument and the user constructors leave it null.
		explainUpdateBiz.setInfoOfScenicDataReadyInterface(infoOfScenicDataReadyInterface);
		ExplainBiz explainBiz = new ExplainBiz(context);
		explainUpdateBiz.setDBBiz(explainBiz);

	}

	public int request() {
		// Put on every call, so a setScenicId between calls changes the id sent the next time.
		map.put("sceneryid", scenicId);
		return super.request();

	}

	public UpdateBiz getUpdateBiz() {
		return explainUpdateBiz;
	}

	public String getType() {
		return "explain";
	}
	
	public String getScenicId() {
		return scenicId;
	}
	
	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}
	public void setFlag(boolean isFlag ) {
		if(explainUpdateBiz !=null){
			explainUpdateBiz.setFlag(isFlag);
		}
	}
	
}
