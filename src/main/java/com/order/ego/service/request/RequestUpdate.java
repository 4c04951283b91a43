package com.order.ego.service.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.order.ego.service.ModuleUpdateFactory;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.util.MsgModel;
import com.order.ego.util.NetUtil;
import com.order.ego.util.XmlUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestUpdate{

	/**
	 * Url
	 */
	protected final String url;

	

	/**
	 * 消息参数键-值队列
	 */
	protected final Map<String,String> map;

	/**
	 * 网络数据的起始下标
	 */
	protected int start = 1;

	/**
	 * 网络数据的结束下标
	 */
	protected int end = Integer.MAX_VALUE;
	
	/**
	 * 请求的数据总条数？
	 */
  private int total;

	/**
	 * Six items per request unless setPageSize is called.
	 */
	protected int pageSize =6;

	/**
	 * 更新完成的数据量？
	 */
	private int updateTotal;

	private Handler handler;

	protected Context context;
	
	

	{
		// The instance initializer runs before any subclass constructor body, so map and url
		// already exist when subclasses add parameters.
		map = new HashMap<String,String>(4);
		url = ModuleUpdateFactory.getRequestUpdateBaseUrl();
		
	}

	/**
	 *采用http的post请求和服务器进行交互，并取得返回的字符串，并调用downFilesWithUpdate方法，传入
	 *返回的xml字符串，进行解析
	 * 
	 * @return
	 */
	public int request() {
		try {
			MsgModel objMsgModel;
			//如果是获取景点解说的请求，改变请求地址
			if(map.containsKey("sceneryid")){

				// Any sceneryid key, even one with a null value, selects the explain URL. flag=1
				// stays in the map for later calls on this object.
				map.put("flag", "1");

				objMsgModel=NetUtil.doPost("http://app.scenicguide.example//searchExplainXML.do", map);

			}else{

				objMsgModel=NetUtil.doPost(url, map);
			}
			// 解析结果xml字符串
			downFilesWithUpdate(parseXml(objMsgModel.getMsg().trim()));
			// Returns 0 on success, -1 on failure.
			return 0;
		} catch (Exception e) {
			// Any exception, including a null message or a parse error, is logged and -1 returned.
			Log.e("meiyoudizhi",e.toString());
		}
		return -1;
	}

	/**
	 * 将解析后的xml交给更新业务处理
	 * @param xmlContent
	 */
	public void downFilesWithUpdate(String xmlContent) {
		//取得更新业务
		UpdateBiz updateBiz = getUpdateBiz();
		
		// Each subclass returns the biz it built in init.
		updateBiz.update(xmlContent);
		
	}

	

	
	public String parseXml(String xmlContent) throws Exception {
		return XmlUtil.parseXml(xmlContent);
	}
	

	/**
	 * 设置请求更新的用户信息
	 *
	 * @param userName 用户名称
	 * @param userPassword 用户密码
	 */
	public void setUser(String userName, String userPassword) {
		setUserName(userName);
		setUserPassword(userPassword);
	}
	
	private void setUserPassword(String userPassword) {
		
	}

	/**
	 * 设置每次的网络请求数据的Size（个数）
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	private void setUserName(String userName) {
		
	}

	/**
	 * 设置请求数据的起始标志位
	 * @param start
	 * @param end
	 */
	public void setStartAndEnd(final int start, final int end) {
		// Stored as given, with no range check. ScenicRequestUpdate passes xmltype and page here.
		this.start = start;
		this.end = end;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public abstract UpdateBiz getUpdateBiz();

	public abstract String getType();

	/**
	 * @return the handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @param handler the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}


}
