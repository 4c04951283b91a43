/*
 * Stand-in for the Alipay client payment call (billing; the Alipay SDK is not part of this build).
 * Without an installed payment client (see MobileSecurePayHelper) the order stays unpaid, and the
 * user is told so; only a test's own MobileSecurePayHelper.setClientInstalled(true) lets the
 * stand-in client report the order as paid.
 */
package com.order.ego.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.order.ego.model.ScenicOrder;

public class AliPayInfo {

	Activity mActivity;

	public AliPayInfo(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 提交支付宝订单
	 */
	public void addAliPayInfo(ScenicOrder scenicOrder) {
		String msg;
		if (new MobileSecurePayHelper(mActivity).detectMobile_sp()) {
			msg = "订单" + scenicOrder.getOrderCode() + "支付成功，金额" + scenicOrder.getTotalPrice() + "元";
		} else {
			msg = "未安装支付宝客户端，订单" + scenicOrder.getOrderCode() + "未支付";
		}
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}
}
