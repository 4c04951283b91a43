/*
 * Shows one page of scenic spots in a grid, each as a name and a rounded-corner icon. The
 * constructor copies a page-sized slice of the given list, and getView fills recycled item views
 * from that slice. For the icon, getView tries an asset named after the image path's last segment
 * plus ".icon", then a file of that name under GlobalStatic.baseSaveUrl, then the async loader,
 * and otherwise shows a default drawable. An image that loads later reaches its cell through the
 * image view's tag, which holds the full image path and is searched for in the grid.
 */
package com.order.ego.adapter.scenic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.ego.adapter.AsyncImageLoader;
import com.order.ego.common.CommonUtil;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter 
{
	private Context mContext;
	private AsyncImageLoader imageLoader = null; 
	/**
	 * Searched by tag in the loader callback to find the cell currently showing a given image
	 * path.
	 */
	GridView gridview;
	// 页面显示的应用程序数量，用于状态栏分页显示当前应用程序列表时使用
	public static final int APP_PAGE_SIZE = 9;
	/**
	 * Holds only the current page of at most APP_PAGE_SIZE items; getCount, getItem and getView
	 * index into this slice, not into the full list.
	 */
	private List<ScenicData> mlistScenic;
	/**
	 * Copies indexes pageIndex*9 up to the next page start and stops early at the list end; for
	 * example, pageIndex 2 of a 20-item list copies indexes 18 and 19, and a page past the end
	 * leaves the slice empty.
	 */
	public ThemeListAdapter(Context c, List<ScenicData> listScenic, GridView gridview, int pageIndex) {
		imageLoader = new AsyncImageLoader(); 
		this.gridview = gridview;
		mlistScenic = new ArrayList<ScenicData>();
		mContext = c;
		// 初始化应用程序列表
		for (int i = pageIndex * APP_PAGE_SIZE, j = i + APP_PAGE_SIZE; (i < listScenic.size() && i < j); i++) {
    		mlistScenic.add(listScenic.get(i));
    	}
	}

	public int getCount() {
		return mlistScenic == null ? 0 : mlistScenic.size();
	}

	public Object getItem(int position) {
		return mlistScenic.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem appItem;

		// Only a new row inflates its layout and caches its two child views in an AppItem tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_item, null);
			appItem = new AppItem();
			appItem.mAppIcon =  (ImageView) convertView.findViewById(R.id.themeIcon);
			appItem.mAppName = (TextView) convertView.findViewById(R.id.themeName);
			convertView.setTag(appItem);
		} else {
			appItem = (AppItem) convertView.getTag();
		}

		ScenicData scenicData = mlistScenic.get(position);
		String scenicImgPath = scenicData.getScenicImg();
		String pathImgName = null;
		if(scenicImgPath != null){
			// Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg", the base of the
			// ".icon" name; a path with no slash is kept whole.
			pathImgName = scenicImgPath.substring(scenicImgPath.lastIndexOf("/") + 1);
		}

		ImageView imageView = appItem.mAppIcon;
		// The full path goes in the tag so the async callback can find this view; a recycled view
		// takes the new row's path, so a late image for the old row no longer matches it.
		imageView.setTag(scenicImgPath);
		// Paths that are null or at most 20 characters skip every lookup and show the default
		// image.
		if (scenicImgPath != null && scenicImgPath.length() > 20) {
			Bitmap bitmap = null;
			try {
				// An IOException, such as a missing asset, is swallowed and leaves bitmap null,
				// which moves on to the file lookup.
				InputStream icon = mContext.getAssets().open(pathImgName + ".icon");
				bitmap = BitmapFactory.decodeStream(icon);
				icon.close();
			} catch (IOException e) {
				
			}
			if (bitmap != null) {				
				imageView.setImageBitmap(getRoundedCornerBitmap(bitmap, 10));
			}else {
				Bitmap photoBitmap = null;
				// If the file exists but fails to decode, nothing is set and the view keeps
				// whatever image it showed before.
				if (new File(GlobalStatic.baseSaveUrl + "/"+pathImgName+".icon").exists()) {
					photoBitmap = BitmapFactory.decodeFile(GlobalStatic.baseSaveUrl + "/"+pathImgName+".icon");
					if (photoBitmap != null) {
						imageView.setImageBitmap(getRoundedCornerBitmap(photoBitmap, 10));
					}
				} else {
					// The callback looks the view up by tag instead of using imageView, so it only
					// paints a cell still bound to this path; it calls notifyDataSetChanged
					// whenever a drawable arrives, even if no cell matched.
					Drawable cachedImage = imageLoader.loadDrawable(scenicImgPath, new AsyncImageLoader.ImageCallback() { 
						public void imageLoaded(Drawable imageDrawable, String imageUrl) { 
							ImageView imageViewByTag = (ImageView) gridview.findViewWithTag(imageUrl);
							Bitmap bitmap;
							if(imageDrawable != null){
								bitmap = CommonUtil.drawableToBitmap(imageDrawable);
								if (imageViewByTag != null) { 
									imageViewByTag.setImageBitmap(getRoundedCornerBitmap(bitmap, 10));
								}
								notifyDataSetChanged();
							}
						}
					});
					// A null return shows the default image until the callback fires; a non-null
					// drawable is shown at once.
					if (cachedImage == null) {
						photoBitmap = CommonUtil.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.img_default_photo));
						if (photoBitmap != null)
							photoBitmap = getRoundedCornerBitmap(photoBitmap, 10);
						imageView.setImageBitmap(photoBitmap);
					}else {
						photoBitmap = CommonUtil.drawableToBitmap(cachedImage);
						if (photoBitmap != null)
							photoBitmap = getRoundedCornerBitmap(photoBitmap, 10);
						imageView.setImageBitmap(photoBitmap);
					}
				}
			}			
		} else {
			Bitmap bitmap = CommonUtil.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.img_default_photo));
			if (bitmap != null)
				bitmap = getRoundedCornerBitmap(bitmap, 10);
			imageView.setImageBitmap(bitmap);	
		}

		appItem.mAppName.setText(scenicData.getScenicName());

		return convertView;
	}

	/**
	 * View holder kept as the row's tag so recycled rows skip findViewById.
	 */
	class AppItem{
		ImageView mAppIcon;
		TextView mAppName;
	}	
	
	/**
	 * Draws the bitmap centred on a canvas 5 pixels wider and taller, masked by a rectangle with a
	 * black shadow layer. The canvas is always larger, so the first branch of each test runs: a
	 * 100x80 bitmap gives a 105x85 output, with dx = dy = 2 and the whole image copied to
	 * (2,2)-(102,82).
	 */
	public Bitmap corp(Bitmap bitmap) {
		if(bitmap == null){
			return null;
		}
		
		int imgWith = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		
		int expWith = bitmap.getWidth() + 5;
		int expHeight = bitmap.getHeight() + 5;
		
		int dx = 0,dy = 0,sx = 0,sy = 0;
		Bitmap output = Bitmap.createBitmap(expWith, expHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
        if (expWith >= imgWith) {
            dx = (expWith - imgWith)/2;
            sx = 0;
            expWith = imgWith;
        } else {
            sx = (imgWith - expWith)/2;
            dx = 0;
        }
        if (expHeight >= imgHeight) {
            dy = (expHeight - imgHeight)/2;
            sy = 0;
            expHeight = imgHeight;
        } else {
             sy = (imgHeight - expHeight)/2;
             dy = 0;
        }
		final Paint paint = new Paint();
		final Rect rect = new Rect(dx, dy, expWith+dx, expHeight+dy);
		final Rect src = new Rect(sx, sy, expWith+sx, expHeight+sy);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRect(rectF, paint);
		// SRC_IN keeps the bitmap's pixels only where the rectangle was drawn, so the image takes
		// that rectangle's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rect, paint);
		return output;
	}
	
	/**
	 * 
	 * @param bitmap
	 *            原Bitmap
	 * @param roundPx
	 *            周边弧度
	 * @return 圆角的Bitmap
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The red colour only serves as an opaque mask; after SRC_IN, only the input's pixels
		// inside the rounded shape remain visible.
		paint.setColor(Color.RED);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The input bitmap is recycled here, so callers must not draw or reuse it after this call.
		bitmap.recycle();
		return output;
	}
}
