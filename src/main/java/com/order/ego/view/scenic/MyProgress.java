/*
 * A ProgressBar that adds only the two-argument constructor that layout inflation calls, so all
 * drawing and progress handling stay ProgressBar's own.
 */
package com.order.ego.view.scenic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 网页加载进度条
 * The horizontal 0-100 page-loading bar of the tbactivity layout; TBActivity drives it with
 * setProgress and hides it at 100.
 */
public class MyProgress extends ProgressBar {

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
