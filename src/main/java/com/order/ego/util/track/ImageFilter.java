/*
 * Returns a new 60-pixel-wide ARGB_8888 bitmap as tall as src, with src drawn at its top-left
 * corner, so any part of src wider than 60 pixels is cut off; a null src returns null.
 */
package com.order.ego.util.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageFilter {

	public static Bitmap createWaterBitmap(Bitmap src, Bitmap watermark) {

		Bitmap newb = null;

		if (src == null) {
			return null;

		} else {

			int h = src.getHeight(); // 得到图片的高

			watermark.getWidth();

			watermark.getHeight();

			newb = Bitmap.createBitmap(60, h, Bitmap.Config.ARGB_8888); // 创建一个宽60、高与SRC一样的位图

			Canvas cv = new Canvas(newb);

			cv.drawBitmap(src, 0, 0, null); // 在 0，0坐标开始画入src
			cv.save(Canvas.ALL_SAVE_FLAG);

			cv.restore();

		}
		return newb;
	}
    
}
