/*
 * Lists the ticket types of one scenic spot, passed in the "scenicData" extra, and opens the
 * booking screen for a tapped ticket. With a network, onCreate posts message 2 so that myHandler
 * starts an UpdateTicketThread. Without one, it asks ScenicBiz for the locally held list. Both
 * paths pass this activity as the TicketDataReadyInterface. nofifyWhenTicketDataReady then posts
 * message 1, and myHandler sets a new TicketListAdapter and dismisses the progress dialog.
 */
package com.order.ego.view.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.order.ego.adapter.scenic.TicketListAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.TicketDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicData;
import com.order.ego.model.scenic.Tickets;
import com.order.ego.service.UpdateTicketThread;
import com.order.ego.view.R;

import java.util.List;

public class TicketListActivity extends BaseScenicActivity  implements TicketDataReadyInterface{
	/**
	 * Read in onCreate and used again by the item listener, so it must be set before any ticket is
	 * tapped.
	 */
	ScenicData scenicData;
	private ListView ticketsListView;
	 
	 /**
	  * Created as a field, this handler is bound to the UI thread's looper, so list updates posted
	  * from the update thread run on the UI thread.
	  */
	 Handler myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					@SuppressWarnings("unchecked")
					List<Tickets> ticketList = (List<Tickets>)msg.obj;
					TicketListAdapter ticketListAdapter = new TicketListAdapter(TicketListActivity.this,ticketList);
					ticketListAdapter.notifyDataSetChanged();
					ticketsListView.setAdapter(ticketListAdapter);
					mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
					break;
				case 2:
					// This is the scenic id posted by getServiceTicketList, and the new thread
					// gets this activity as both its context and its result callback.
					String scenicId = (String) msg.obj;
					new UpdateTicketThread(scenicId, TicketListActivity.this, TicketListActivity.this).start();
					break;
				}
				super.handleMessage(msg);
			}
			
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_list_layout);
		ticketsListView= (ListView) findViewById(R.id.tickets_listview);
		ticketsListView.setOnItemClickListener(onItemClickListener);
		scenicData =(ScenicData) getIntent().getSerializableExtra("scenicData");
		try{
			 if(CommonUtil.checkNetwork(this)){
				 // scenicData comes from the caller's intent; if the extra is missing, the
				 // resulting exception is caught and only printed.
				 getServiceTicketList(scenicData.getScenicId());
			 }else{
				 Tickets tickets = new Tickets();
				 tickets.setScenicId(scenicData.getScenicId());
				 ScenicBiz sb = new ScenicBiz(this);
				 sb.getTickList(tickets, this);
			 }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	/**
	 * Forwards the spot's id and name, plus the tapped ticket's price, type, type id and flags, as
	 * extras to BookTicketsActivity.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Tickets tickets = (Tickets) parent.getAdapter().getItem(position);
			if(tickets!=null){
				//打开下单页面
				Intent intent = new Intent();
				intent.putExtra("scenicId", scenicData.getScenicId());
				intent.putExtra("scenicName", scenicData.getScenicName());
				intent.putExtra("scenicPrice", tickets.getEgoPrice());
				intent.putExtra("tiketType", tickets.getTickType());
				intent.putExtra("ticketTypeId", tickets.getTicketTypeId());
				//是否要支付
				intent.putExtra("isPay", tickets.getIsPay());
				//是否需要身份证购票
				intent.putExtra("showidcard", tickets.getShowidcard());
				//景区类型
				intent.putExtra("sceneryType", tickets.getSceneryType());
				intent.setClass(TicketListActivity.this, BookTicketsActivity.class);
				startActivity(intent);
			}
		}
		
	};
	 /**
	  * The thread is started through the handler rather than directly, so it begins only after the
	  * current main-thread task returns. The progress dialog is shown only when isShowing reports
	  * that none is already open.
	  */
	 public void getServiceTicketList(String scenicId) {
			Message msgMessage = Message.obtain(myHandler, 2,
					 scenicId);
			myHandler.sendMessage(msgMessage);
			if (!isShowing()) {
				showProgressDialog("正在更新票价信息，请稍后。");
			}
		}
	@Override
	public void nofifyWhenTicketDataReady(List<Tickets> data) {
		
	// The toast is limited to a null list with no network, but the list message is still posted
	// afterwards, so the adapter is rebuilt even when the list is null.
	if(data==null&&!CommonUtil.checkNetwork(this)){
		// The callback may come on the update thread, and a toast needs the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(TicketListActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
			}
		});
		}
	Message msg = Message.obtain(myHandler,1,data);
	myHandler.sendMessage(msg);
	}
}
