/*
 * Lists ticket types with their market and ego prices, and alternates row backgrounds by position.
 * It also acts as a listener for city scenic data: nofifyWhenCityScenicDataReady posts a message
 * to myHandler, which refreshes the list and then posts a second message that hides the progress
 * layout. getView saves its parent in viewGroup so the handler can request focus on it.
 */
package com.order.ego.adapter.scenic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.model.ScenicData;
import com.order.ego.model.scenic.Tickets;
import com.order.ego.view.R;

import java.util.HashMap;
import java.util.List;

public class TicketListAdapter extends BaseAdapter implements  ScenicOfCityDataReadyInterface {
	private Context context;// 运行上下文
	private List<Tickets> data;// 列表展示的数据
	private LayoutInflater inflater;

	FrameLayout progressBarLayout;
	View v;
	private ViewGroup viewGroup;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 */
	public TicketListAdapter(Context context, List<Tickets> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		v = inflater.inflate(R.layout.scenic_list_item, null);
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared field that each getView call overwrites; it only holds the row bound most recently.
	 */
	Tickets ticket;

	public View getView(int position, View convertView, ViewGroup parent) {
		// Saved for the handler, which calls requestFocusFromTouch on it after a refresh; it is
		// only set once getView has run.
		viewGroup = parent;

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ticket_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ticketType = (TextView) convertView
					.findViewById(R.id.ticket_type);
			viewHolder.marketPrice = (TextView) convertView
					.findViewById(R.id.market_price);
			viewHolder.egoPrice = (TextView) convertView
					.findViewById(R.id.ego_price);
			viewHolder.buyBtn = (ImageView) convertView
					.findViewById(R.id.buy_ticket);
			viewHolder.ticketLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ticket_list_backgroud);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The background depends only on position, so even and odd rows get different drawables
		// whatever ticket they show.
		viewHolder.ticketLinearLayout.setBackgroundResource(getImageId(position));
		
		ticket = data.get(position);
		
		viewHolder.ticketType.setText(ticket.getTickType());
		viewHolder.marketPrice.setText(ticket.getMarketPrice()+"元");
		viewHolder.egoPrice.setText(ticket.getEgoPrice()+"元");
		
		return convertView;
	}

	private class ViewHolder {
		TextView ticketType, marketPrice, egoPrice;
		ImageView buyBtn;
		LinearLayout ticketLinearLayout;
	}

	/**
	 * A function for a event of observable data is ready
	 * 
	 * @param listScenic
	 */
	public void nofifyWhenCityScenicDataReady(List<ScenicData> listScenic) {
		// A non-empty list sends message 1 carrying this adapter and the list; a null or empty
		// list sends message 2, which only hides the progress layout.
		if ((listScenic != null) && (listScenic.size() > 0)) {
			HashMap hsMap = new HashMap();
			hsMap.put("scenicListAdapter", this);
			hsMap.put("listScenic", listScenic);
			Message msg = Message.obtain(myHandler, 1, hsMap);
			myHandler.sendMessage(msg);
		} else {
			myHandler.sendEmptyMessage(2);
			
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the adapter.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 数据更新了
				HashMap hsMap = (HashMap) msg.obj;
				TicketListAdapter ticketListAdapter = (TicketListAdapter) hsMap
						.get("scenicListAdapter");
				List listScenic = (List) hsMap.get("listScenic");
				// The adapter taken from the map redraws from its own data, not from the list
				// carried in the message; message 2 is then chained so the progress layout is
				// hidden after every refresh.
				ticketListAdapter.notifyDataSetChanged();
				viewGroup.requestFocusFromTouch();
				myHandler.sendEmptyMessage(2);
				break;
			case 2:
				// the progress bar is never assigned, so it may be absent
				if (progressBarLayout != null)
					progressBarLayout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private int getImageId(int pos){
		  int id;
		  // (pos+1)%2 is 1 for even positions and 0 for odd ones, so position 0 gets
		  // order_item_backgroud and position 1 gets order_item_backgroud_select.
		  switch((pos+1)%2){//随着position 位置不同挑选不同的图
		  case 0:
		   id = R.drawable.order_item_backgroud_select;
		   break;
		
		  case 1:
		   id = R.drawable.order_item_backgroud;
		   break;
		
		  case 2:
		   id = R.drawable.order_item_backgroud_select;
		   break;
		  default:
			   id = R.drawable.order_item_backgroud;
			   break;
		  }
		  return id;
		}
}
