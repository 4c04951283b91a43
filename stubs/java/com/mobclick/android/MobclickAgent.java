/*
 * Stand-in for the Umeng analytics SDK class com.mobclick.android.MobclickAgent (the SDK is not
 * served by any registry). It sends nothing: each page start and end is written to the log.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
