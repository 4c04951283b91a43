/*
 * Stand-in for the Alipay "mobile secure payment" client helper (billing; the Alipay SDK is not
 * part of this build). It answers that no payment client is installed, so nothing can be paid;
 * only a test's own call to setClientInstalled may say otherwise.
 */
package com.order.ego.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	private static boolean clientInstalled = false;

	Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** For tests only: pretends the payment client is (not) installed. */
	public static void setClientInstalled(boolean installed) {
		clientInstalled = installed;
	}

	/**
	 * 检测支付宝客户端是否安装
	 */
	public boolean detectMobile_sp() {
		return clientInstalled;
	}
}
