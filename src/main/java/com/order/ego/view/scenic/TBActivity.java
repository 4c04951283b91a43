/*
 * Browser screen that loads a fixed shop page in a WebView. A custom MyProgress bar follows the
 * page's loading progress and is hidden at 100 percent. Load errors are shown as a short toast
 * with the WebView's description. The back key goes back through the WebView's history before it
 * falls through to closing the activity.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.order.ego.model.ScenicOrder;
import com.order.ego.view.R;

/**
 * 淘宝购买
 */
public class TBActivity extends Activity {
	WebView wv;
	ScenicOrder scenicOrder;
	private Handler mHandler;
	private MyProgress myProgress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come first.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		scenicOrder = (ScenicOrder)getIntent().getSerializableExtra("orderData");
		setProgressBarVisibility(true);

		setContentView(R.layout.tbactivity);
		myProgress = (MyProgress) findViewById(R.id.pgsBar);
		
		wv = (WebView) findViewById(R.id.wv);// 显示网页的WebView
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				myProgress.setVisibility(View.VISIBLE);
				// Sets every value from 0 up to newProgress in turn, so the bar ends on
				// newProgress. For example, 40 makes 41 setProgress calls ending at 40.
				for (int i = 0; i < newProgress + 1; i++) {
					myProgress.setProgress(i);
				}
				if (newProgress == 100) {
					/* 网页加载完毕，载入内容 */
					myProgress.setVisibility(View.GONE);
				}
			}
		});
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(TBActivity.this, "Sorry!" + description, Toast.LENGTH_SHORT).show();
			}
		});

		wv.loadUrl("http://myshop.example/shop/view_shop.htm?prt=1316583851567&prc=1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is history. Otherwise the default handling
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
