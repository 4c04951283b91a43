/*
 * Screen listing sale events, fetched over the network each time the activity resumes. onResume
 * queues message 1 after 200 ms, and the handler then starts a worker thread that runs
 * initDicountList. That method downloads the list through DiscountUtil and switches to the UI
 * thread to install a DicountAdapter and an item click listener. A click opens
 * SaleEventsDetailActivity with five string extras taken from the tapped item. Any exception in
 * the download becomes message 2, which shows a "no events" toast.
 */
package com.order.ego.view.scenic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.order.ego.model.wdep.DiscountData;
import com.order.ego.util.wdep.DiscountUtil;
import com.order.ego.view.R;

import java.util.List;

public class SaleEventsActivity extends BaseScenicActivity {
	private ListView myListView;
	private Button backButton;
	private List<DiscountData> discountDatas;
	private DiscountUtil discountUtil;
	private DicountAdapter dicountAdapter;
	/**
	 * Message 1 starts a load and message 2 reports failure. Both run on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list is fetched off the UI thread. Any failure while loading it is shown to
				// the user as "no discount events".
				new Thread() {
					public void run() {
						try {
							initDicountList();
						} catch (Exception e) {
							mHandler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				}.start();
				break;
			case 2:
				Toast.makeText(SaleEventsActivity.this, "暂无优惠活动", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.backButton:
				finish();
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_events_view);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(myListener);
		myListView = (ListView) findViewById(R.id.mySalesListView);
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Each resume reloads the list. The 200 ms delay lets the resume finish before the load
		// thread is started.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the worker thread. Exceptions from getDiscounts go back to the thread in the
	 * handler, which turns them into message 2.
	 */
	public void initDicountList() throws Exception {
		// Created on the first load and then reused for every later resume.
		if (discountUtil == null) {
			discountUtil = new DiscountUtil();
		}
		// Replaces the field on each load. The click listener below reads this field at click
		// time, so a tap uses the latest list.
		discountDatas = discountUtil.getDiscounts(getDiscountUrl());

		// Called on a worker thread: the list is shown on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				dicountAdapter = new DicountAdapter(SaleEventsActivity.this, discountDatas);
				myListView.setAdapter(dicountAdapter);
				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// These extra keys must match the ones SaleEventsDetailActivity reads in
						// initDiscount.
						Intent i = new Intent(SaleEventsActivity.this, SaleEventsDetailActivity.class);
						DiscountData discountData = discountDatas.get(position);
						i.putExtra("discount_name", discountData.getDiscount_name());
						i.putExtra("discount_content", discountData.getDiscount_content());
						i.putExtra("original_price", discountData.getOriginal_price());
						i.putExtra("discount_info", discountData.getDiscount_info());
						i.putExtra("favourable_price", discountData.getFavourable_price());
						startActivity(i);
					}
				});
			}
		});
	}

	/**
	 * Fixed endpoint for the discount list, passed to DiscountUtil.getDiscounts.
	 */
	private String getDiscountUrl() {
		return "http://mobile.tourapp.example//searchFavourableForOrder.do";
	}
	
	/**
	 * Holds the list reference it was built with. A new adapter is made on every load rather than
	 * updating this one.
	 */
	class DicountAdapter extends BaseAdapter {
		Context context;
		List<DiscountData> discountDatas;
		LayoutInflater mInflater;

		DicountAdapter(Context context, List<DiscountData> discountDatas) {
			this.context = context;
			this.discountDatas = discountDatas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return discountDatas.size();
		}

		@Override
		public DiscountData getItem(int position) {
			return discountDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row without a ViewHolder tag is inflated again, so the cast in the else
			// branch always gets a holder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.more_list_item, null);
				holder.intemText = (TextView) convertView.findViewById(R.id.intemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows only the discount name.
			holder.intemText.setText(discountDatas.get(position).getDiscount_name());
			return convertView;
		}

		class ViewHolder {
			private TextView intemText;
		}
	}
}
