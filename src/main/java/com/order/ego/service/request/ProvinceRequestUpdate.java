/*
 * Configures a province download by linking a ProvinceUpdateBiz to the caller's callback and to
 * ProvinceBiz. request() adds nothing to the map, so RequestUpdate posts an empty parameter map to
 * the base url.
 */
package com.order.ego.service.request;

import android.content.Context;

import com.order.ego.common.ProviceDataReadyInterface;
import com.order.ego.db.ProvinceBiz;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.service.biz.impl.ProvinceUpdateBiz;

public class ProvinceRequestUpdate extends RequestUpdate {

	private ProvinceUpdateBiz provinceUpdateBiz;
	private ProviceDataReadyInterface proviceDataReadyInterface;

	public ProvinceRequestUpdate(Context context) {

		init(context);
	}

	public ProvinceRequestUpdate(Context context, final int start, final int end,
			ProviceDataReadyInterface proviceDataReadyInterface) {

		// Set before init, which copies the callback into the update biz.
		this.proviceDataReadyInterface = proviceDataReadyInterface;
		init(context);
		// Only RequestUpdate's start and end change here; RequestUpdate.request() does not put
		// them into the posted map.
		super.setStartAndEnd(start, end);

	}

	private void init(Context context) {
		this.context = context;
		provinceUpdateBiz = new ProvinceUpdateBiz();
		provinceUpdateBiz.setProviceDataReadyInterface(proviceDataReadyInterface);
		ProvinceBiz provinceBiz = new ProvinceBiz(context);
		provinceUpdateBiz.setDBBiz(provinceBiz);

	}

	public int request() {
		return super.request();
	}

	public UpdateBiz getUpdateBiz() {
		return provinceUpdateBiz;
	}

	public String getType() {
		return "province";
	}

}
