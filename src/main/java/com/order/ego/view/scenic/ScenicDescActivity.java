/*
 * Shows one scenic spot's description and picture from the ScenicData passed in the "scenicData"
 * extra. The description is turned from its stored markers into HTML and loaded into a WebView.
 * The picture comes from a local ".icon" file when one exists; otherwise it comes from
 * AsyncImageLoader, with a default photo shown until the download arrives. Every bitmap goes
 * through corp, which draws it on a slightly larger canvas with a shadowed frame.
 */
package com.order.ego.view.scenic;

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
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.order.ego.adapter.AsyncImageLoader;
import com.order.ego.common.CommonUtil;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

import java.io.File;

public class ScenicDescActivity extends BaseScenicActivity {

	private ScenicData scenicData;
	
	private ImageView imgView;
	
	private AsyncImageLoader imageLoader = null;
	
/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_description);
		imageLoader = new AsyncImageLoader();
		// The extra is required, because getDesc is called on it without a null check.
		scenicData = (ScenicData) getIntent().getSerializableExtra("scenicData");
		WebView detail = (WebView) findViewById(R.id.scenic_detail);
		String desc = scenicData.getDesc();
		if(desc!=null){
			// The stored text uses "#-#-" for line breaks and "#+" for spaces. For example,
			// "a#-#-b" becomes "a<br>b", and four leading &nbsp; indent the first line.
			String strs = desc.replace("#-#-", "<br>").replace("#+", "&nbsp;");
			// The base URL is null. The four &nbsp; entities indent the first line of the text.
			detail.loadDataWithBaseURL(null, "&nbsp;&nbsp;&nbsp;&nbsp;"+strs, "text/html", "UTF-8", null);
		}
		imgView = (ImageView)findViewById(R.id.img_scenic);
		setImage(scenicData.getScenicDetailImg());
	}
	
	private void setImage(String imgPath){
		if(imgPath != null){
			String pathImgName = imgPath.substring(imgPath.lastIndexOf("/")+1);
			if (!new File(GlobalStatic.baseSaveUrl + "/" +pathImgName+ ".icon").exists()) {
				// A non-null return is drawn at once. Otherwise the default photo is shown below,
				// and the callback replaces it once the download finishes.
				Drawable cachedImage = imageLoader.loadDrawable(imgPath,

                            new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                    	// A failed download leaves whatever image is already
                                    	// shown.
                                    	if (imageDrawable != null) {
                                    		Bitmap b = CommonUtil.drawableToBitmap(imageDrawable);
                                    		imgView.setImageBitmap(corp(b));
                                    	} 
                                    }
                            });
//				初始化view
				if(cachedImage==null){
					Drawable drawable = getResources().getDrawable(R.drawable.desc_default_photo);
					Bitmap b = CommonUtil.drawableToBitmap(drawable);
					imgView.setImageBitmap(corp(b));
				}else{
					Bitmap b = CommonUtil.drawableToBitmap(cachedImage);
					imgView.setImageBitmap(corp(b));
				}
				
			}else{
				// If the cached file cannot be decoded, decodeFile gives null and corp returns
				// null.
				Bitmap bit=BitmapFactory.decodeFile(GlobalStatic.baseSaveUrl
						+"/" +pathImgName+ ".icon");
				imgView.setImageBitmap(corp(bit));
			}
		}else{
			Drawable drawable = getResources().getDrawable(R.drawable.desc_default_photo);
			Bitmap b = CommonUtil.drawableToBitmap(drawable);
			imgView.setImageBitmap(corp(b));
		}
	}
	
	/**
	 * Draws the bitmap centred on a slightly larger canvas with a shadowed frame.
	 * @param b source bitmap
	 * @return framed bitmap, or null if b is null
	 */
	public Bitmap corp(Bitmap b){
		int width;
		int height;
		int cropWidth;
		int cropHeight;
		int srcLeft;
		int dstLeft;
	    int srcTop;
	    int dstTop;
		// Everything below assumes a non-null source bitmap.
		if(b == null) return null;
		else{
			width = b.getWidth();
			height = b.getHeight();
			// The canvas is 5 px larger in each direction, which leaves a margin for the shadow.
			cropWidth = b.getWidth()+5;
			cropHeight = b.getHeight()+5;
			srcLeft = 0;
			dstLeft = 0;
		    srcTop = 0;
		    dstTop = 0; 
		    Bitmap framedImage = Bitmap.createBitmap(cropWidth, cropHeight, 
		                 Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(framedImage);
		    // 裁剪宽小于默认
		    if (cropWidth < width) {
		        srcLeft = ((width - cropWidth) / 2);
		    }else{
		    	// For a 100x80 bitmap the canvas is 105x85, and the offsets are (105-100)/2 = 2
		    	// and (85-80)/2 = 2. The image is drawn at (2,2)-(102,82), using the whole source.
		    	dstLeft = ((cropWidth - width) / 2);
		    	cropWidth = width;
		    }
		    // 裁剪高小于默认
		    if (cropHeight < height) {
		        srcTop = ((height - cropHeight) / 2);
		    }else{
		    	dstTop = ((cropHeight - height) / 2);
		    	cropHeight = height;
		    }
		    Paint p = new Paint();
		    Rect  dstRect = new Rect(dstLeft, dstTop, cropWidth+dstLeft, cropHeight+dstTop);
		    Rect srcRect = new Rect(srcLeft, srcTop, srcLeft+cropWidth, srcTop+cropHeight);
		    final RectF frameRect = new RectF(dstRect);
		    
		    p.setAntiAlias(true);
		    // A black shadow with radius 3 is drawn around the rectangle and falls into the
		    // margin.
		    p.setShadowLayer(3.0f, 0.0f, 0.0f, Color.BLACK);
		    // Clears the new bitmap to fully transparent before drawing.
		    canvas.drawARGB(0, 0, 0, 0);
		    canvas.drawRect(frameRect, p);
		    // 正常矩形效果
		    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		    //Drawing original bitmap over the rect
		    canvas.drawBitmap(b, srcRect, dstRect, p);
		    return framedImage;
		}
	}

}
