/*
 * Loads the payment page for the order passed in the scenicOrder extra, with the order code and
 * total price appended to GlobalStatic.tburl. Progress reports from the WebChromeClient fill the
 * bar until 100 hides it. Each finished page is checked for a flag query parameter, and a page
 * that has one replaces the WebView layout with a result screen for the order.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.view.R;

/**
 * 网页支付：在WebView中打开支付页面，支付页面返回结果(flag)后显示支付结果
 */
public class WebPayActivity extends Activity {
	private WebView payView;
	private ProgressBar progressBar;
	private ScenicOrder scenicOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_pay);
		// Must be present, because both the URL and the result screen read it.
		scenicOrder = (ScenicOrder) getIntent().getSerializableExtra("scenicOrder");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		payView = (WebView) findViewById(R.id.payView);
		payView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					// The bar is only hidden and never shown again, so later page loads show no
					// progress.
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		payView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 支付结果页面带有flag参数："1"为支付成功
				String flag = Uri.parse(url).getQueryParameter("flag");
				if (flag != null) {
					showFinishPay(flag);
				}
			}
		});
		// tburl is joined straight to orderCode=, so it must already end with its query separator.
		payView.loadUrl(GlobalStatic.tburl + "orderCode=" + scenicOrder.getOrderCode()
				+ "&totalPrice=" + scenicOrder.getTotalPrice());
	}

	/**
	 * 支付完成界面
	 */
	private void showFinishPay(String flag) {
		setContentView(R.layout.web_finish_pay);
		TextView payMessage = (TextView) findViewById(R.id.payMessage);
		TextView flagText = (TextView) findViewById(R.id.flag);
		// Any value other than "1" shows the unpaid message.
		if ("1".equals(flag)) {
			payMessage.setText("支付成功，在我的订单可查看订单信息！");
			flagText.setText("已付款");
		} else {
			payMessage.setText("支付失败，请稍后在我的订单中重新付款");
			flagText.setText("待付款");
		}
		((TextView) findViewById(R.id.scenicType)).setText(scenicOrder.getScenicName() + " " + scenicOrder.getType());
		((TextView) findViewById(R.id.orderCode)).setText(scenicOrder.getOrderCode());
		findViewById(R.id.order_finish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing only finishes this activity; no result is set.
				finish();
			}
		});
	}
}
