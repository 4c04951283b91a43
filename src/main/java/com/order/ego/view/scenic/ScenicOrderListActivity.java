/*
 * Lists the user's scenic orders. On each resume it fetches them with UpdateOrderThread when the
 * network is up, or reads them through ScenicBiz when it is down. Both take this activity as the
 * OrderDataReadyInterface callback. nofifyWhenOrderDataReady posts the list as message 1 to
 * myHandler, which builds a ScenicOrderListAdapter and dismisses the progress dialog. Tapping an
 * order opens DetailOrderActivity with that order, and the change-password button opens
 * ChangePwdActivity. showProgressDialog, isShowing, mySuperHandler and DISS_MISS_DIALOG come from
 * BaseScenicActivity.
 */
package com.order.ego.view.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.order.ego.adapter.scenic.ScenicOrderListAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.OrderDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.service.UpdateOrderThread;
import com.order.ego.view.R;

import java.util.List;

public class ScenicOrderListActivity extends BaseScenicActivity implements OrderDataReadyInterface {

	private ListView listView;
	private ScenicOrderListAdapter adapter;
	private Button btnChangePwd;
	private ScenicOrder scenicOrder;
/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_order_list);
		listView = (ListView) findViewById(R.id.scenicOrderListView);
		this.listView.setOnItemClickListener(onItemClickListener);
		btnChangePwd = (Button)findViewById(R.id.change_pwd);
		// This listener does not check the view id, so any click opens ChangePwdActivity.
		btnChangePwd.setOnClickListener(onClickListener);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Takes the order from the adapter the list currently has, and a null item is ignored.
			scenicOrder = (ScenicOrder)parent.getAdapter().getItem(position);
			if(scenicOrder != null){
				showProgressDialog(getApplicationContext().getResources().getString(R.string.loading));
				Intent intent = new Intent();
				intent.putExtra("scenicOrder", scenicOrder);
				intent.setClass(ScenicOrderListActivity.this, DetailOrderActivity.class);
				startActivity(intent);
				// The dismiss message is sent right after startActivity, so the loading dialog
				// only covers the launch.
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			}
		}
		
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ScenicOrderListActivity.this, ChangePwdActivity.class);
			ScenicOrderListActivity.this.startActivity(intent);
			
		}
		
	};
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		try {
			if(CommonUtil.checkNetwork(this)){
				// Message 2 starts the network update and shows progress.
				myHandler.sendEmptyMessage(2);
			}else{
				// Offline path: asks ScenicBiz for the list stored for GlobalStatic.menu_userId,
				// with this activity as the callback.
				ScenicBiz sb = new ScenicBiz(this);
				ScenicOrder scenicOrder = new ScenicOrder();
				scenicOrder.setUserId(GlobalStatic.menu_userId);
				sb.getOrderList(scenicOrder, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void nofifyWhenOrderDataReady(List<ScenicOrder> data) {
		// A null result shows the network toast only when the device is offline. Message 1 is sent
		// either way.
		if(data==null){
			if(!CommonUtil.checkNetwork(this)){
				// The callback may come on the update thread, and a toast needs the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ScenicOrderListActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		// Message.obtain binds the message to myHandler, so the adapter is built on the UI thread
		// whatever thread calls this method.
		Message msg = Message.obtain(myHandler, 1, data);
		myHandler.sendMessage(msg);
	}
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<ScenicOrder> orderList = (List<ScenicOrder>)msg.obj;
				adapter = new ScenicOrderListAdapter(ScenicOrderListActivity.this, orderList);
				listView.setAdapter(adapter);
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
				break;
			case 2:
				new UpdateOrderThread(ScenicOrderListActivity.this, ScenicOrderListActivity.this).start();
				// Shows the progress dialog only when one is not already showing, for example on a
				// quick second resume.
				if(!isShowing()){
					showProgressDialog("正在更新订单列表，请稍后。");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	

	
	
}
