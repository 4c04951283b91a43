/*
 * Shows one sale event using the string extras put into the intent by SaleEventsActivity. Name and
 * content are always set, while description, original price and sale price are set only when
 * present and not empty. When they are missing, those views keep the text the layout gives them.
 * The back button finishes the activity.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.order.ego.view.R;

public class SaleEventsDetailActivity extends Activity {

	private TextView discount_name;
	private TextView discount_content;
	private TextView original_price;
	private TextView discount_info;
	private TextView favourable_price;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_events_detail);
		discount_name = (TextView) findViewById(R.id.discount_name);
		discount_content = (TextView) findViewById(R.id.discount_content);
		original_price = (TextView) findViewById(R.id.original_price);
		discount_info = (TextView) findViewById(R.id.discount_info);
		favourable_price = (TextView) findViewById(R.id.favourable_price);
		backButton = (Button) findViewById(R.id.backButton);
		// myListener is a field initializer, so it is already assigned when onCreate runs, even
		// though it is declared further down.
		backButton.setOnClickListener(myListener);
		initDiscount();
	}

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

	public void initDiscount() {
		discount_name.setText(getIntent().getStringExtra("discount_name"));
		discount_content.setText(getIntent().getStringExtra("discount_content"));
		String dis_info = getIntent().getStringExtra("discount_info");
		// Null or empty values skip setText, so the layout's own text stays.
		if (dis_info != null && !"".equals(dis_info)) {
			discount_info.setText(dis_info);
		}
		String ori_price = getIntent().getStringExtra("original_price");
		if (ori_price != null && !"".equals(ori_price)) {
			original_price.setText(ori_price);
		}
		String fav_price = getIntent().getStringExtra("favourable_price");
		if (fav_price != null && !"".equals(fav_price)) {
			// Adds the 元 currency suffix, so "99" is shown as "99元".
			favourable_price.setText(fav_price + "元");
		}
	}

}
