/*
 * Scenic spot page with five tabs. Every tab activity receives the same ScenicData taken from the
 * incoming scenicData extra, and a radio group switches tabs by tag. The header shows the spot's
 * name.
 */
package com.order.ego.view.scenic;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

/**
 * 景区页：门票、简介、须知、攻略、点评五个标签页，都拿到同一个景区
 */
public class MainOrderActivity extends TabActivity {
	private TabHost tabHost;
	private ScenicData scenicData;

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_tickets:
				// These tags must equal the ones passed to addTab; an unknown tag leaves the
				// current tab as it is.
				tabHost.setCurrentTabByTag("tickets");
				break;
			case R.id.radio_scenicdesc:
				tabHost.setCurrentTabByTag("scenicdesc");
				break;
			case R.id.radio_notice:
				tabHost.setCurrentTabByTag("notice");
				break;
			case R.id.radio_guide:
				tabHost.setCurrentTabByTag("guide");
				break;
			case R.id.radio_comment:
				tabHost.setCurrentTabByTag("comment");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_tab);
		// Read before the tabs are added, because addTab copies it into every tab's intent.
		scenicData = (ScenicData) getIntent().getSerializableExtra("scenicData");
		TextView title = (TextView) findViewById(R.id.title_scenic_name);
		title.setText(scenicData.getScenicName());
		// 返回时不设置结果，调用方只把RESULT_OK当作选了城市
		findViewById(R.id.back_scenic_list).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tabHost = getTabHost();
		addTab("tickets", TicketListActivity.class);
		addTab("scenicdesc", ScenicDescActivity.class);
		addTab("notice", TicketNoticeActivity.class);
		addTab("guide", TripGuideActivity.class);
		addTab("comment", CommentListActivity.class);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		// Checking the first button fires the listener, which selects the tickets tab explicitly.
		radioGroup.check(R.id.radio_tickets);
	}

	private void addTab(String tag, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("scenicData", scenicData);
		// The tag is also used as the indicator text.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}
}
