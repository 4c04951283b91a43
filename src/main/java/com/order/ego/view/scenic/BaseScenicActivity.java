/*
 * Keeps one shared progress dialog and a main-thread Handler that turns message codes into dialog
 * changes or into background threads. Those threads download scenic-spot XML over HTTP, parse it
 * into the local database through an update biz object, then reload a list from ScenicBiz and pass
 * it to the stored callback. The public entry methods store the callback first, then post a
 * message, then show the dialog if it is not already visible. Any exception inside a worker thread
 * is reported by calling the callback with null instead of a list.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.order.ego.common.AppConfig;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicData;
import com.order.ego.model.ScenicTotal;
import com.order.ego.service.biz.impl.ScenicPriceUpdateBiz;
import com.order.ego.service.biz.impl.ScenicUpdateBiz;
import com.order.ego.util.XmlUtil;
import com.order.ego.view.StartEgo;

import java.net.URL;

public class BaseScenicActivity extends Activity {

	/**
	 * Created once in onCreate and reused for every message, so later calls replace its text
	 * instead of opening a new dialog.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Worker threads read this field when they use it, not when they start, so a later call that
	 * replaces it also changes where unfinished earlier work reports.
	 */
	protected ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface;
	
	/**
	 * Message codes for mySuperHandler; each value must stay distinct because handleMessage
	 * switches on msg.what.
	 */
	protected final int SHOW_DIALOG=3;
	protected final int DISS_MISS_DIALOG=4;
	protected final int UPDATE_SCENIC_DATA=5;
	protected final int UPDATE_SCENIC_PRICE=6;
	protected final int UPDATE_CITY_SCENIC_PRICE=7;
	protected final int SHOW_DIALOG_LOGIN=8;
    /**
     * Starts true and is set to false only by updateData when it posts an update request; nothing
     * here sets it back.
     */
    protected boolean notUpdate=true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(this);
		// Lets the user close the dialog with the back key while a download is still running.
		progressDialog.setCancelable(true); 
		super.onCreate(savedInstanceState);
	}
	public void showProgressDialog(String msg) {
		progressDialog.setMessage(msg);
		progressDialog.show();		
	}	
	public void dismissDialog(){
		// The guard makes dismissing an already hidden dialog a no-op.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
	}
	public boolean isShowing()
	{
		return progressDialog.isShowing();
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * that thread's looper, normally the main thread; that is why cases here may touch the dialog
	 * directly while network and database work is moved into new threads.
	 */
	protected Handler mySuperHandler = new Handler()
	{
		ScenicData scenicData=null;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				showProgressDialog("正在加载数据...请稍后..");
				break;
				
			case DISS_MISS_DIALOG:
				dismissDialog();
				break;
				case UPDATE_CITY_SCENIC_PRICE:

					scenicData=(ScenicData)msg.obj;
					new Thread(){
						// each thread keeps the spot of its own message
						ScenicData scenicData = (ScenicData) msg.obj;
						public void run() 
						{
							try {
								URL url;
								// A null or empty city id selects the theme query; sceneryStart is
								// one-based, so an offset of 0 with page size 10 asks for spots 1
								// to 10.
								if(scenicData.getCityId()==null||"".equals(scenicData.getCityId()))
								{//无城市时按主题更新，否则按城市更新
		            				url = new URL("http://mobile.travelguide.example//getSceneryByViewType.do?viewTypeId="
		    								+ scenicData.getThemeId()+ "&sceneryStart="+(scenicData.getmOffset()+1)+"&sceneryNum="+scenicData.getPageSize());
								}
		            			else{
		            				url = new URL("http://mobile.travelguide.example//ticketByCity.do?cityId="+scenicData.getCityId()
		    								+ "&sceneryStart="+(scenicData.getmOffset()+1)+"&sceneryNum="+scenicData.getPageSize());
		            			}
			      				// A blocking HTTP call; parsing writes through the ScenicBiz set
			      				// as DB biz, and only afterwards is the list read back, so the
			      				// callback sees the freshly stored rows.
			      				String xml = XmlUtil.HttpURlConn(url);
			      				ScenicPriceUpdateBiz updateBiz = new ScenicPriceUpdateBiz();
			      				updateBiz.setScenicOfCityDataReadyInterface(scenicOfCityDataReadyInterface);
			      				updateBiz.setDBBiz(new ScenicBiz(BaseScenicActivity.this));
			      				updateBiz.parseXml(xml);
			      				ScenicBiz sb = new ScenicBiz(BaseScenicActivity.this);
			      				sb.getScenicList(scenicData,scenicOfCityDataReadyInterface);
							} catch (Exception e) {
								scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
							}
				      		
						}
					}.start();
			
					
					
					break;
				case UPDATE_SCENIC_DATA:
					
					scenicData=(ScenicData)msg.obj;
					new Thread(){												   								
						// each thread keeps the spot of its own message
						ScenicData scenicData = (ScenicData) msg.obj;
						@Override
						public void run() {								
							try{
									URL url;
									// The free flag picks both the request type here and, below,
									// which stored list is read back, so the two checks must stay
									// in step.
									if(StartEgo.isfree){
										 url=new URL("http://mobile.travelguide.example//searchXml.do?xmlType=4&cityid="+scenicData.getCityId()
											   		+"&updateDate="+scenicData.getUpdateDateTimes());
									
									}else{
									    url=new URL("http://mobile.travelguide.example//searchXml.do?xmlType=3&cityid="+scenicData.getCityId()
					    						+"&updateDate="+scenicData.getUpdateDateTimes());
									
									}
									String xml=XmlUtil.HttpURlConn(url);
									ScenicUpdateBiz scenicUpdateBiz=new ScenicUpdateBiz();
									scenicUpdateBiz.setScenicOfCityDataReadyInterface(scenicOfCityDataReadyInterface);
									scenicUpdateBiz.setDBBiz(new ScenicBiz(BaseScenicActivity.this));
									scenicUpdateBiz.parseXml(xml,true);
									ScenicBiz sb=new ScenicBiz(BaseScenicActivity.this);
									if(StartEgo.isfree){
										sb.getFreeScenicList(scenicData,scenicOfCityDataReadyInterface);
									}else{
										sb.getScenicList(scenicData,scenicOfCityDataReadyInterface);
									}
									
								}catch (Exception e) {
									scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
								}
							}
					}.start();
				
					break;
				case UPDATE_SCENIC_PRICE:
			
					new Thread(){
						public void run() 
						{
							try {
								URL url = new URL("http://mobile.travelguide.example//queryTicketScenery.do");
			      				String xml = XmlUtil.HttpURlConn(url);
			      				ScenicPriceUpdateBiz updateBiz = new ScenicPriceUpdateBiz();
			      				updateBiz.setScenicOfCityDataReadyInterface(scenicOfCityDataReadyInterface);
			      				updateBiz.setDBBiz(new ScenicBiz(BaseScenicActivity.this));
			      				updateBiz.parseXml(xml);
			      				ScenicBiz sb = new ScenicBiz(BaseScenicActivity.this);
			      				// A blank ScenicData with only the recommend flag set serves as
			      				// the query, since this update has no city or page.
			      				ScenicData scenicData=new ScenicData();
			      				scenicData.setRecommendFlag("6");
			      				sb.getScenicList(scenicData,scenicOfCityDataReadyInterface);
							} catch (Exception e) {
								scenicOfCityDataReadyInterface.nofifyWhenCityScenicDataReady(null);
							}
				      		
						}
					}.start();			
					break;		
				case SHOW_DIALOG_LOGIN:
					
					showProgressDialog("正在登陆，请稍等...");
					break;
					
				default:
					break;
			}
		}
	};
	/**
	 * 更新景点数据中的票价信息
	 */
	public void updateScenicTicket(
			ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) {
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;		
		// When called from the main thread, the message is handled only after this method returns,
		// so the dialog below is requested before the worker thread starts.
		Message msgMessage = Message.obtain(mySuperHandler,
				UPDATE_SCENIC_PRICE);	
		mySuperHandler.sendMessage(msgMessage);
		if (!isShowing()) {
			showProgressDialog("正在更新票价信息，请稍后。");
		}
	}
	public void updateScenicTicket(ScenicData scenicData,
			ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) {
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;		
		Message msgMessage = Message.obtain(mySuperHandler,
				UPDATE_CITY_SCENIC_PRICE,scenicData);	
		mySuperHandler.sendMessage(msgMessage);
		if (!isShowing()) {
			showProgressDialog("正在更新票价信息，请稍后。");
		}
	}


	/**
	 * Requests server changes only when local data looks complete: the city's stored total must be
	 * non-zero and equal the count of detail rows held locally.
	 */
	protected void updateData(String cityId,ScenicOfCityDataReadyInterface scenicOfCityDataReadyInterface) {
		this.scenicOfCityDataReadyInterface = scenicOfCityDataReadyInterface;
		ScenicBiz sb = new ScenicBiz(this);
		String updateTime="";
		int netTotal,total;
		ScenicTotal st=null;
		if(StartEgo.isfree){
			st=sb.getFreeTotal(cityId);
			netTotal=st.getTotle();
			updateTime=sb.getMaxFreeUpdateTime(cityId);
		}else{
			st=sb.getTotal(cityId);
			netTotal=st.getTotle();
			updateTime=sb.getMaxUpdateTime(cityId);
		}
		// With no stored update time nothing is requested, and the stored callback is not called
		// here.
		if(updateTime!=null){
			// Spaces are encoded by hand because the time is put straight into a query string;
			// other characters pass unchanged.
			String dataTime = updateTime.replace(" ", "%20");
			if(StartEgo.isfree){
				total=sb.getFreeCountByCityId(cityId,AppConfig.SCENIC_FLAG_DETAIL);
			}else{
				total=sb.getCountByCityId(cityId,AppConfig.SCENIC_FLAG_DETAIL);
			}			
			// For example, a total of 40 with 40 detail rows sends the request; 40 against 35, or
			// 0 against 0, sends nothing.
			if(netTotal==total&&netTotal!=0){
				this.notUpdate=false;
				ScenicData scenicData=new ScenicData();
				scenicData.setUpdateDateTimes(dataTime);
				scenicData.setCityId(cityId);
				Message msgMessage = Message.obtain(mySuperHandler,
						UPDATE_SCENIC_DATA,scenicData);
				mySuperHandler.sendMessage(msgMessage);
				if (!isShowing()) {
					showProgressDialog("获取新数据，请稍后。");
				}
				
		}
	 }
	
	}
}
