/*
 * Downloads images off the UI thread and remembers them. loadDrawable answers from a URL-keyed map
 * of soft references, or starts a thread that runs loadImageFromUrl and posts the result back
 * through a Handler to the calling thread, where it is cached and passed to the callback.
 * loadImageFromUrl reads the whole response into memory and decodes it. Only when decoding
 * succeeds does it hand the same bytes to saveIcon, which names the file after the last path
 * segment of the URL.
 */
package com.order.ego.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.order.ego.model.GlobalStatic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片
 * Loads an image URL on its own thread, keeps it in a memory cache and saves it as
 * baseSaveUrl + "/<file name>.icon", the file the callers look for before they ask here.
 */
public class AsyncImageLoader {

	/**
	 * Soft references let the system reclaim drawables under memory pressure; an entry whose
	 * referent was cleared stays in the map and counts as a miss.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;

	public AsyncImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Returns the cached drawable at once. Otherwise returns null and later calls imageCallback on
	 * the calling (UI) thread, with a null drawable when the download fails.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			// A key can map to a cleared reference, so the drawable is checked for null before
			// use.
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		// A Handler built with no arguments binds to the current thread's Looper, so handleMessage
		// runs on the caller's thread and the caller must have a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				Drawable drawable = (Drawable) message.obj;
				// Only a loaded image is cached, so a failed one is tried again next time.
				if (drawable != null) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				imageCallback.imageLoaded(drawable, imageUrl);
			}
		};
		// Every miss starts its own thread, so two calls for the same URL before the first
		// finishes download it twice.
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// The drawable, possibly null, travels in obj; the what value 0 is not inspected.
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	/**
	 * 下载图片并保存为.icon文件
	 */
	public static Drawable loadImageFromUrl(String imageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 gives null without reading a body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			byte[] data = bos.toByteArray();
			// Decoding from a copy of the buffered bytes leaves data intact for writing to disk
			// unchanged.
			Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(data), "src");
			if (drawable != null) {
				// Example: a URL ending in /img/a.png gives a.png, saved as a.png.icon; a URL with
				// no slash gives lastIndexOf -1, so the whole string becomes the name.
				saveIcon(imageUrl.substring(imageUrl.lastIndexOf("/") + 1), data);
			}
			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Creates the save directory when it is missing and overwrites any earlier file of the same
	 * name.
	 */
	private static void saveIcon(String imgName, byte[] data) {
		try {
			File dir = new File(GlobalStatic.baseSaveUrl);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(new File(dir, imgName + ".icon"));
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			// 保存失败不影响显示
			e.printStackTrace();
		}
	}

	/**
	 * Receives the drawable, or null on failure, together with the URL it was requested for.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
