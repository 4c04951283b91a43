/*
 * Delivers a scenic spot's explanation entries to a callback, choosing between the local database
 * and a background download. The per-spot update flag decides the path. It is read from the free
 * or the regular table depending on StartEgo.isfree. A flag of "1" forces a download. Any other
 * value reads ExplainBiz and downloads only when nothing is stored. Without network the callback
 * gets null.
 */
package com.order.ego.service.request;

import android.app.Activity;

import com.order.ego.common.CommonUtil;
import com.order.ego.common.InfoOfScenicDataReadyInterface;
import com.order.ego.db.ExplainBiz;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ExplainData;
import com.order.ego.service.UpdateThread;
import com.order.ego.view.StartEgo;

import java.util.List;

public class AllInfoOfScenic {
	private Activity context;
	public AllInfoOfScenic(Activity context){
		this.context = context;
	}
	
	public void getAllInfoOfScenic(String secnicId,InfoOfScenicDataReadyInterface infoOfScenicDataReadyInterface){
		
		ExplainBiz explainBiz =new ExplainBiz(context);
		ScenicBiz sb = new ScenicBiz(context);
		
		String updataFlag = "";
		
		
		if(StartEgo.isfree){
			//判断免费的景点详情信息是否为最新，取得标志位
			updataFlag = sb.getFreeScenicInfoUpdateFlag(secnicId);
		}else{
			//判断某景点的信息是否为最新，取得标志位
			updataFlag = sb.getScenicInfoUpdateFlag(secnicId);
		}
		//景点详细数据标志位为1表示需要更新，0表示更新完成
		if("1".equals(updataFlag)){//需要更新
			
			StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);
			if(StartEgo.mIsNetworkAvailable){
				ExplainRequestUpdate requestUpdate = new ExplainRequestUpdate(context,secnicId,infoOfScenicDataReadyInterface);
				UpdateThread thread = new UpdateThread(requestUpdate);
				thread.start();
				//标志位由1改为0
				if(StartEgo.isfree){
					sb.setUpdateFreeFlag(secnicId);
				}else{
					sb.setUpdateFlag(secnicId);
				}
				
			}else{
				infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(null);
			}
			
		}else{//已是最新的数据，直接读取数据
			List<ExplainData> data= explainBiz.getExplainByScenicId(secnicId);
			// An empty list counts as missing, so a spot with no stored entries is fetched without
			// touching the update flag.
			if(data == null || data.size() == 0){
				StartEgo.mIsNetworkAvailable = CommonUtil.checkNetwork(context);
				if(StartEgo.mIsNetworkAvailable){
					ExplainRequestUpdate requestUpdate = new ExplainRequestUpdate(context,secnicId,infoOfScenicDataReadyInterface);
					UpdateThread thread = new UpdateThread(requestUpdate);
					thread.start();
				}else{
					infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(null);						}
			}else{
					infoOfScenicDataReadyInterface.nofifyWhenInfoOfScenicDataReady(data);
			}
		}
	}

}
