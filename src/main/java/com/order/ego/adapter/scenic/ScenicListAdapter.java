/*
 * Shows scenic spots as list rows with name, address, struck-through market price, own price and a
 * thumbnail, and pages in more spots as the user reaches the bottom. When the last row is bound,
 * getView asks ScenicBiz for the next page and passes this adapter as the ready callback.
 * nofifyWhenCityScenicDataReady then posts to myHandler, which appends the rows, refreshes the
 * list and hides the progress layout. The loading and isLast flags limit requests to one at a time
 * and stop them after an empty page.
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
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.adapter.AsyncImageLoader;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.view.R;
import com.order.ego.view.StartEgo;
import com.order.ego.view.scenic.CurrentlyCityActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ScenicListAdapter extends BaseAdapter implements ScenicOfCityDataReadyInterface{

	FrameLayout progressBarLayout;
	/**
	 * Offset of the next page; it grows by pageSize before each request, so the first request asks
	 * for offset 8 with 8 items.
	 */
	private int mOffset = 0;
	private int pageSize = 8;
	/**
	 * Set once a page comes back null or empty; after that, reaching the end of the list no longer
	 * triggers a request.
	 */
	private boolean isLast = false;
	/**
	 * True from the moment a request is sent until its callback runs, so binding the last row
	 * again does not send a duplicate request.
	 */
	private boolean loading = false;
	private List<ScenicData> data;
	private LayoutInflater inflater;
	private Context context;
	private ListView listView ;
	private AsyncImageLoader imageLoader =null;
	ScenicData scenicData;
	View v;
	private ViewGroup viewGroup; 
	public  ScenicListAdapter(Context context,List<ScenicData> data,ListView listView,FrameLayout progressBarLayout){
		this.context =context;
		this.data = data;	
		imageLoader = new AsyncImageLoader();
		inflater = LayoutInflater.from(context);  
		this.listView =listView;
		this.progressBarLayout = progressBarLayout;
		v = inflater.inflate(R.layout.scenic_list_item, null);
	}
	
	/**
	 * 增加景点数据
	 * @param data
	 */
	public void addData(List<ScenicData> data){
		// With no list yet, the given list is adopted as is; otherwise its items are appended
		// after the current ones, so earlier positions stay the same.
		if(this.data == null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
	}
	
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Kept so myHandler can request focus on the list after a page is added.
		viewGroup = parent;
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.scenic_list_item, null);			
			holder = new ViewHolder();				
			holder.addressTextView = (TextView) convertView.findViewById(R.id.address);		
			holder.scenicNameTextView = (TextView) convertView.findViewById(R.id.scenic_name);
			holder.markterNote = (TextView) convertView.findViewById(R.id.market_note);
			holder.markterPrice = (TextView) convertView.findViewById(R.id.market_price);
			holder.egoPrice = (TextView) convertView.findViewById(R.id.ego_price);
			holder.imgScenic = (ImageView) convertView.findViewById(R.id.scenic_img);
			holder.scenicLinearLayout = (LinearLayout) convertView.findViewById(R.id.scenic_list_backgroud);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//背景图片区分
		holder.scenicLinearLayout.setBackgroundResource(getImageId(position));

		scenicData = data.get(position);

		/*
		 * 列表滚动到最后一条数据时，加载下一页景点数据
		 */
		if (position + 1 == data.size() && !loading && !isLast) {
			try {
				progressBarLayout.setVisibility(View.VISIBLE);
				ScenicBiz scenicBiz = new ScenicBiz(context);
				// The last row's ScenicData doubles as the query, carrying the recommend flag, the
				// new offset and the page size to ScenicBiz. StartEgo.isfree picks which list call
				// is made.
				mOffset += pageSize;
				scenicData.setRecommendFlag(CurrentlyCityActivity.recomendFlag);
				scenicData.setmOffset(mOffset);
				scenicData.setPageSize(pageSize);
				// Set before the call, so a callback that runs at once still leaves loading false
				// when it finishes.
				loading = true;
				if(StartEgo.isfree){
					scenicBiz.getFreeScenicList(scenicData, this);
				} else {
					scenicBiz.getScenicList(scenicData, this);
				}
				
			} catch (Exception e) {
				// Errors from building or sending the request are printed and not rethrown, so the
				// row still binds.
				e.printStackTrace();
			}
		}

		
		String scenicImgPath = scenicData.getScenicImg();
		String pathImgName = null;
		if (scenicImgPath != null ) {
			// The file name is the part after the last slash: "pics/spot/abc.jpg" gives "abc.jpg",
			// which is then looked up as "abc.jpg.icon".
			pathImgName = scenicImgPath.substring(scenicImgPath
					.lastIndexOf("/") + 1);
		}

		// 图片加载
		ImageView imageView = holder.imgScenic;
		if (imageView != null) {
			// The path becomes the view's tag so the async callback can find, via findViewWithTag,
			// the view still showing this path. A recycled view now tagged with another path is
			// not found and is left alone.
			imageView.setTag(scenicImgPath);
		}
		// A path that is null or 20 characters or shorter skips all lookups and shows the default
		// photo.
		if(scenicImgPath != null && scenicImgPath.length() > 20){
			//优先加载本地图片
			Bitmap bitmap = null;
			try {
				// 以.icon结尾的文件,当成icon来处理
				InputStream icon = context.getAssets().open(pathImgName + ".icon");
				bitmap = BitmapFactory.decodeStream(icon);
				icon.close();
			} catch (IOException e) {
				// do nothing
			}
			
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}else{
				// The second choice is a saved .icon file of the same name under
				// GlobalStatic.baseSaveUrl.
				if(new File(GlobalStatic.baseSaveUrl + "/" + 
						pathImgName+ ".icon").exists()){
					bitmap = BitmapFactory.decodeFile(GlobalStatic.baseSaveUrl + "/" + 
							pathImgName+ ".icon");
					imageView.setImageBitmap(bitmap);
				} else {
					// 异步加载图片
					Drawable cachedImage = imageLoader.loadDrawable(
						scenicImgPath,
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								// The target view is looked up by tag when the callback runs
								// rather than captured here, because the row may have been
								// recycled for another spot by then.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
	
								if (imageDrawable != null) {
									Bitmap bitmap = CommonUtil
											.drawableToBitmap(imageDrawable);
	
									if (imageViewByTag != null) {
										// Downloaded images get the framed corp treatment; images
										// from assets, from the save folder or returned at once by
										// the loader are shown unframed.
										imageViewByTag.setImageBitmap(corp(bitmap));
									}
	
									// 更新视图
									notifyDataSetChanged();
								}
							}
						});
					//默认使用本地图片
					if (cachedImage == null) {
						// With nothing returned yet, the default photo fills the row; the callback
						// sets the downloaded image on whichever view still carries this path.
						Bitmap defaultBitmap = CommonUtil.drawableToBitmap(context
								.getResources().getDrawable(
										R.drawable.img_default_photo));
						imageView.setImageBitmap(defaultBitmap);
					} else {
						Bitmap cachedBitmap = CommonUtil
								.drawableToBitmap(cachedImage);
						imageView.setImageBitmap(cachedBitmap);
					}
				}
			}
		}else{
			Bitmap defaultBitmap = CommonUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.img_default_photo));
			imageView.setImageBitmap(defaultBitmap);
		}
		holder.scenicNameTextView.setText(scenicData.getScenicName());
		// Both the market note and the market price are drawn with a strike-through; setFlags sets
		// the paint flags to exactly this value.
		holder.markterNote.getPaint().setFlags(            
				                   Paint.STRIKE_THRU_TEXT_FLAG );   
		holder.markterPrice.setText("￥" + scenicData.getScenic_ticket() + "元");
		holder.markterPrice.getPaint().setFlags(            
                   Paint.STRIKE_THRU_TEXT_FLAG );
		
		holder.egoPrice.setText("￥"+scenicData.getEgo_price()+"元");
		holder.addressTextView.setText(scenicData.getScenic_address());
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView scenicNameTextView;
		ImageView buyBtn;
		TextView markterNote;
		TextView markterPrice;
		TextView egoPrice;
		ImageView imgScenic;
		TextView addressTextView;
		LinearLayout scenicLinearLayout;
		ImageView indicater;
	}
	
	/**
	 * Built with no Looper argument, so messages run on the thread that created the adapter, and
	 * list changes happen there even if the data callback arrives on another thread. Message 1
	 * carries a map holding the adapter and the new page; message 2 only hides the progress
	 * layout.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				HashMap hsMap = (HashMap) msg.obj;
				ScenicListAdapter scenicListAdapter = (ScenicListAdapter) hsMap
						.get("scenicListAdapter");
				List<ScenicData> data = (List<ScenicData>) hsMap
						.get("listScenic");
				scenicListAdapter.addData(data);
				scenicListAdapter.notifyDataSetChanged();
				viewGroup.requestFocusFromTouch();
				// The progress layout is hidden through a second message, after the new rows are
				// in place.
				myHandler.sendEmptyMessage(2);
				break;
			case 2:
				progressBarLayout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called by ScenicBiz when a page arrives. It clears loading at once, then either queues the
	 * page for myHandler or, for a null or empty page, sets isLast so no further page is
	 * requested.
	 */
	public void nofifyWhenCityScenicDataReady(
			List<ScenicData> scenicDataListPendingAdd) {
		loading = false;
		if (scenicDataListPendingAdd != null
				&& scenicDataListPendingAdd.size() > 0) {
			HashMap map = new HashMap();
			map.put("scenicListAdapter", this);
			map.put("listScenic", scenicDataListPendingAdd);

			Message msg = Message.obtain(myHandler, 1, map);
			myHandler.sendMessage(msg);
		} else {
			isLast = true;
			myHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Returns a copy of the bitmap on a transparent canvas 5 pixels larger each way, with a soft
	 * black shadow. The canvas is always the larger one, so the image's top-left lands at (2,2): a
	 * 100x80 image gives a 105x85 canvas and destination rect (2,2,102,82). Null input gives null.
	 */
	public Bitmap corp(Bitmap bitmap){
		if(bitmap == null){
			return null;
		}
		int x = 0;
		int y = 0;
		int drwW = bitmap.getWidth() + 5;
		int drwH = bitmap.getHeight() + 5;
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		int l,t,w,h;
		w = drwW;
		h = drwH;
		l = x;
		t = y;
		if(drwW >= bmpW){
			l = (drwW - bmpW)/2;
			w = bmpW;
		} else {
			x = (bmpW - drwW)/2;
		}
		if(drwH >= bmpH){
			t = (drwH - bmpH)/2;
			h = bmpH;
		} else {
			y = (bmpH - drwH)/2;
		}
		Bitmap framed = Bitmap.createBitmap(drwW, drwH,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(framed);
		
		Paint paint = new Paint();
		Rect src = new Rect(x, y, x + w, y + h);
		Rect dst = new Rect(l, t, l + w, t + h);
		RectF rectF = new RectF(dst);
		
		paint.setAntiAlias(true);
		paint.setShadowLayer(3.0f, 0, 0, Color.BLACK);

		/*
		 * Draw the transparent background
		 */
		c.drawARGB(0, 0, 0, 0);
		// The rectangle is drawn first with the shadow layer; SRC_IN then paints the bitmap only
		// over pixels that the rectangle covered.
		c.drawRect(rectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		c.drawBitmap(bitmap, src, dst, paint);		
		return framed;
	}

	/**
	 * 按位置交替产生景点背景图片
	 * @param pos
	 * @return
	 */
	private int getImageId(int pos) {
		// Alternates backgrounds: position 0 gives index 1 and the plain background, position 1
		// gives index 0 and the selected one, and so on down the list.
		int index = (pos + 1) % 2;
		int id;
		switch (index) {
		case 0:
			id = R.drawable.order_item_backgroud_select;
			break;
		case 1:
			id = R.drawable.order_item_backgroud;
			break;
		case 2:
			id = R.drawable.order_item_backgroud_select;
			break;
		default:
			id = R.drawable.order_item_backgroud;
			break;
		}
		return id;
	}
}
