/*
 * Shows one order that arrives in the scenicOrder extra, fills each label from its getters and
 * turns the flag code into a status text. When the flag is "2", the pay button opens
 * PayInfoActivity with the same order; for any other flag the button is hidden. The close button
 * just finishes.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.order.ego.model.ScenicOrder;
import com.order.ego.view.R;

/**
 * 订单详情
 */
public class DetailOrderActivity extends Activity {
	private ScenicOrder scenicOrder;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_rexit:
				finish();
				break;
			case R.id.btn_pay:
				Intent intent = new Intent();
				// The order is passed on under the key orderData, which is not the key this screen
				// reads.
				intent.putExtra("orderData", scenicOrder);
				intent.setClass(DetailOrderActivity.this, PayInfoActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_scenic_order);
		scenicOrder = (ScenicOrder) getIntent().getSerializableExtra("scenicOrder");
		((TextView) findViewById(R.id.order_number)).setText(scenicOrder.getOrderCode());
		((TextView) findViewById(R.id.price)).setText(scenicOrder.getPrice() + "元");
		((TextView) findViewById(R.id.create_time)).setText(scenicOrder.getTime());
		((TextView) findViewById(R.id.count)).setText(scenicOrder.getCount() + "张");
		((TextView) findViewById(R.id.goto_date)).setText(scenicOrder.getGoToDate());
		((TextView) findViewById(R.id.status)).setText(getStatus(scenicOrder.getFlag()));
		((TextView) findViewById(R.id.payawayName)).setText(scenicOrder.getPaywayName());
		((TextView) findViewById(R.id.getAddress)).setText(scenicOrder.getSceneryGetFare());
		String coupon = scenicOrder.getCommentCoupon();
		// A null or empty coupon hides the whole row, so no blank label is left on screen.
		if (coupon != null && !"".equals(coupon)) {
			((TextView) findViewById(R.id.commentInfo)).setText(coupon);
		} else {
			findViewById(R.id.commentTableRow).setVisibility(View.GONE);
		}
		findViewById(R.id.menu_rexit).setOnClickListener(onClickListener);
		View payButton = findViewById(R.id.btn_pay);
		// 只有待付款的订单可以付款
		if ("2".equals(scenicOrder.getFlag())) {
			// Any flag other than "2", null included, removes the button from the layout.
			payButton.setOnClickListener(onClickListener);
		} else {
			payButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns flag codes 1 to 5 into status text; any other value, null included, falls through to
	 * the final text.
	 */
	private String getStatus(String flag) {
		if ("1".equals(flag)) {
			return "预定成功";
		} else if ("2".equals(flag)) {
			return "待付款";
		} else if ("3".equals(flag)) {
			return "预定成功未使用";
		} else if ("4".equals(flag)) {
			return "已使用";
		} else if ("5".equals(flag)) {
			return "取消";
		}
		return "已付预订金";
	}
}
