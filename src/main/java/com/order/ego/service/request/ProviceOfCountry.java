/*
 * Loads provinces and municipalities for a callback. A page comes from ProvinceBiz when rows are
 * stored. Otherwise a ProvinceRequestUpdate runs on an UpdateThread if the network is up, or the
 * callback gets null when offline.
 */
package com.order.ego.service.request;

import android.content.Context;

import com.order.ego.common.CommonUtil;
import com.order.ego.common.ProviceDataReadyInterface;
import com.order.ego.db.ProvinceBiz;
import com.order.ego.model.ProvinceData;
import com.order.ego.service.UpdateThread;
import com.order.ego.view.StartEgo;

import java.util.List;

public class ProviceOfCountry {
	private Context context;

	public ProviceOfCountry(Context context) {
		this.context = context;
	}

	/**
	 * 获取全部省份和直辖市，如果本地数据库没有，去网络获取，并写了数据库和实现接口回调
	 * @param pagesize
	 * @param offset
	 * @param proviceDataReadyInterface
	 */
	public void getAllProvice(int pagesize, int offset, ProviceDataReadyInterface proviceDataReadyInterface) {
		
		ProvinceBiz provinceBiz = new ProvinceBiz(context);
		List<ProvinceData> data = provinceBiz.getProvince(pagesize, offset);
		
		if( data == null || data.size() == 0){
			// The result is stored in the static StartEgo.mIsNetworkAvailable, so other screens
			// see the latest check.
			StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);
			if(StartEgo.mIsNetworkAvailable){
				// The download gets start 0 and end offset; pagesize is used only for the local
				// query.
				RequestUpdate provinceUpdate = new ProvinceRequestUpdate(context,0,offset,proviceDataReadyInterface);
				UpdateThread thread = new UpdateThread(provinceUpdate);
				thread.start();
			}else{
				proviceDataReadyInterface.nofifyWhenProviceDataReady(null);
			}
		}else{
			proviceDataReadyInterface.nofifyWhenProviceDataReady(data);
		}

	}

}
