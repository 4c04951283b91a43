/*
 * Main screen with four tabs: theme, sale events, login and more. A radio group switches between
 * them, its listener mapping each button to a tab tag, and the flag extra decides the starting
 * tab.
 */
package com.order.ego.view.scenic;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.order.ego.view.R;

/**
 * 主界面：底部单选按钮切换四个标签页
 */
public class MainScenicActivity extends TabActivity {
	/**
	 * 注册时输入的手机号，登录界面预先填入
	 */
	public static String userPone;
	/**
	 * Set in onCreate before the listener can run, so the tabs exist before any button is checked.
	 */
	private TabHost tabHost;
	private RadioGroup radioGroup;

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_theme:
				tabHost.setCurrentTabByTag("theme");
				break;
			case R.id.radio_recommend:
				tabHost.setCurrentTabByTag("recommend");
				break;
			case R.id.radio_myInfo:
				tabHost.setCurrentTabByTag("myInfo");
				break;
			case R.id.radio_more:
				tabHost.setCurrentTabByTag("more");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_tab);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("theme").setIndicator("theme")
				.setContent(new Intent(this, ThemeScenicActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("recommend").setIndicator("recommend")
				.setContent(new Intent(this, SaleEventsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("myInfo").setIndicator("myInfo")
				.setContent(new Intent(this, LoginActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more")
				.setContent(new Intent(this, MoreApplicationActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.scenic_radio);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		// 登录成功后打开"我的信息"
		if ("1".equals(getIntent().getStringExtra("flag"))) {
			// Only the exact extra "1" lands here, and a missing extra or any other value starts
			// on theme; check fires the listener attached just above, which switches the tab.
			radioGroup.check(R.id.radio_myInfo);
		} else {
			radioGroup.check(R.id.radio_theme);
		}
	}
}
