/*
 * Shows scenic spot orders as list rows with name, order code, travel date, price and a status
 * label, with row backgrounds alternating by position. addData appends later pages, and callers
 * must refresh the view themselves. getView recycles rows through a ViewHolder kept in the view
 * tag and turns each order's flag code into a status text.
 */
package com.order.ego.adapter.scenic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.order.ego.model.ScenicOrder;
import com.order.ego.view.R;

import java.util.List;

/**
 * 景点订单列表
 */
public class ScenicOrderListAdapter extends BaseAdapter{

	private List<ScenicOrder> data;
	private LayoutInflater inflater;
	Context context;
	public ScenicOrderListAdapter(Context context,List<ScenicOrder> data){
		inflater = LayoutInflater.from(context);  
		this.context = context;
		this.data = data;	
	}
	
	/**
	 * 增加景点订单数据
	 * @param data
	 */
	public void addData(List<ScenicOrder> data){
		// When no list is held, the given list object itself is kept, so later appends also change
		// the caller's list.
		if(this.data == null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}
	
	@Override
	public int getCount() {
		// Null data counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.scenic_order_item, null);	
			holder = new ViewHolder();	
			holder.scenicName = (TextView) convertView.findViewById(R.id.scenicName);
			holder.scenicOrderTime = (TextView) convertView.findViewById(R.id.scenicOrderTime);
			holder.orderFlag = (TextView) convertView.findViewById(R.id.orderFlag);
			holder.orderMoney = (TextView) convertView.findViewById(R.id.orderMoney);
			holder.scenicOrderCode = (TextView) convertView.findViewById(R.id.scenicOrderCode);
			holder.orderLinearLayout = (LinearLayout) convertView.findViewById(R.id.order_list_backgroud);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderLinearLayout.setBackgroundResource(getImageId(position));
		ScenicOrder scenicOrder = data.get(position);
		
		holder.scenicName.setText(scenicOrder.getScenicName());
		holder.scenicOrderCode.setText(scenicOrder.getOrderCode());
		holder.scenicOrderTime.setText(scenicOrder.getGoToDate());
		String result = "";
		// Flag codes "1" to "5" each map to a fixed status label, and any other value, including
		// null, falls to the last label. Calling equals on the literal keeps a null flag from
		// throwing.
		if("1".equals(scenicOrder.getFlag())){
			result = "预定成功";
		} else if("2".equals(scenicOrder.getFlag())){
			result = "待付款";
		} else if("3".equals(scenicOrder.getFlag())){
			result = "预定成功未使用";
		} else if("4".equals(scenicOrder.getFlag())){
			result = "已使用";
		} else if("5".equals(scenicOrder.getFlag())){
			result = "取消";
		} else {
			result = "已付预订金";
		}
		
		holder.orderFlag.setText(result);
		// The price is shown after a yen sign exactly as the model returns it.
		holder.orderMoney.setText("¥" + scenicOrder.getPrice());
		
		return convertView;
	}

	class ViewHolder {
		TextView scenicName;
		TextView scenicOrderTime;
		TextView orderFlag;
		TextView orderMoney;
		TextView scenicOrderCode;
		LinearLayout orderLinearLayout;
	}
	
	private int getImageId(int pos) {
		// Same alternation as in ScenicListAdapter: even positions get the plain background and
		// odd positions the selected one.
		int index = (pos + 1) % 2;
		int id;
		switch (index) {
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
