/*
 * Splash screen. On a connected device it posts a version check to its handler and starts a
 * background scenery sync, whose thread posts GOTO_MAIN when it finishes; offline it posts
 * GOTO_MAIN at once. The handler re-posts GOTO_MAIN every second while updateApplication reports
 * an update in progress, then opens MainScenicActivity and closes itself.
 */
package com.order.ego.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mobclick.android.MobclickAgent;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.UpdateApplication;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.service.UpdateScenicThread;
import com.order.ego.view.scenic.MainScenicActivity;

import java.net.URL;

/**
 * 启动画面：检查新版本，后台同步景点，完成后进入主界面
 */
public class StartEgo extends Activity {
	/**
	 * 免费版标志
	 */
	public static boolean isfree = false;
	/**
	 * 网络是否可用
	 */
	public static boolean mIsNetworkAvailable = false;

	/**
	 * Message codes for mHandler; both are handled on the main thread.
	 */
	private static final int CHECK_VERSION = 1;
	private static final int GOTO_MAIN = 2;
	private UpdateApplication updateApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		updateApplication = new UpdateApplication(this);
		mIsNetworkAvailable = CommonUtil.checkNetwork(this);
		if (mIsNetworkAvailable) {
			// 启动画面显示后再检查版本
			mHandler.sendEmptyMessage(CHECK_VERSION);
			// 后台同步景点，同步完成后进入主界面
			new UpdateScenicThread(new ScenicBiz(this).getMaxUpdateTime(), this) {
				@Override
				public void run() {
					// super.run performs the sync, so GOTO_MAIN is posted only after it returns.
					super.run();
					mHandler.sendEmptyMessage(GOTO_MAIN);
				}
			}.start();
		} else {
			mHandler.sendEmptyMessage(GOTO_MAIN);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_VERSION:
				try {
					// downFile receives the upgrade link and the name upgrade_order.xml; an
					// exception is printed and the splash carries on.
					updateApplication.downFile(new URL(GlobalStatic.upgrade_link), "upgrade_order.xml");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GOTO_MAIN:
				// 正在提示或下载更新时留在启动画面，稍后再看
				if (updateApplication.getISUpdate()) {
					// Re-posting with a one-second delay keeps the main thread free; the loop ends
					// only when getISUpdate returns false.
					mHandler.sendEmptyMessageDelayed(GOTO_MAIN, 1000);
				} else {
					Intent intent = new Intent(StartEgo.this, MainScenicActivity.class);
					startActivity(intent);
					// Finishing takes the splash off the back stack, so Back from the main screen
					// does not return here.
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
