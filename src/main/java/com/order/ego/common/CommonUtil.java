/*
 * Two static helpers. One checks connectivity through the system ConnectivityManager; the other
 * paints any Drawable onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.order.ego.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 公共工具类
 */
public class CommonUtil {

	/*
	 * 判断是否有可用的网络连接（移动网络或WIFI）
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is reported as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/*
	 * 把Drawable画到一张新的Bitmap上
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Drawables without an intrinsic size report -1, so each missing dimension falls back to
		// 1, giving at smallest a 1x1 bitmap.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This changes the drawable's own bounds, and they stay changed after the call returns.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
