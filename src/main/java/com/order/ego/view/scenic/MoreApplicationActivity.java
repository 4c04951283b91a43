/*
 * Lists two downloadable apps and, when one is tapped, asks the bound DownLoadService to fetch the
 * matching APK and open the installer on it. The activity starts and binds the service in onResume
 * and unbinds it in onPause. The service's handler runs on the main thread and takes message
 * codes: 1 starts a worker thread that streams the file, 0 carries a progress percent into the
 * notification, and 2 shows a failure toast. The static maps and fields let the nested service
 * read the download URLs and record the temp file path without holding the activity.
 */
package com.order.ego.view.scenic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.order.ego.adapter.scenic.MoreApplicatinoAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class MoreApplicationActivity extends BaseScenicActivity {

	private ListView appListView;
	private Button backButton;
	
	/**
	 * Set only in onServiceConnected, so it stays null until the first bind completes; a click
	 * before then throws inside onItemClick and ends in its catch block.
	 */
	private DownLoadService downLoadService;
	
	Notification m_Notification;
	NotificationManager m_NotificationManager;
	Intent m_Intent;
	PendingIntent m_PendingIntent;
	/**
	 * Written by the download thread with the absolute path of the most recent temp APK.
	 */
	static String currentTempFilePath;
	
    /**
     * Static so the static DownLoadService can look up URLs by the same names that onItemClick
     * passes to startDownLoad.
     */
    static final Map<String, String> downloadUrls = new HashMap<String, String>();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		setContentView(R.layout.more_application_view);
		// These keys must match the strings in the onItemClick switch, or the service finds no URL
		// and reports that the download is not possible.
		downloadUrls.put("egoScenic", "http://app-host.example//mobileDownloadScenic.do");
		downloadUrls.put("egoStrategy", "http://app-host.example//mobileDownloadStrategy.do");
		appListView = (ListView) findViewById(R.id.gridview);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(myListener);
		// Parallel arrays: the index of each image and name is the list position that onItemClick
		// maps to a download key.
		Integer[]  mImageIds={R.drawable.application4, R.drawable.application3};
		String[]  names={"景点讲解导览","旅游景点攻略"};
        appListView.setOnItemClickListener(onItemClickListener);
        
        appListView.setAdapter(new MoreApplicatinoAdapter(this, mImageIds, names));
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
        Intent intent = new Intent(MoreApplicationActivity.this,DownLoadService.class);
        // Starting the service before binding keeps it alive after onPause unbinds, so a running
        // download continues while the activity is paused.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		// Paired with bindService in onResume, so each resume and pause cycle binds and unbinds
		// exactly once.
		unbindService(serviceConnection);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds because onBind always returns a DownLoadServiceBinder in this
			// process.
			downLoadService = ((DownLoadService.DownLoadServiceBinder)service).getService();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				if (!CommonUtil.checkNetwork(MoreApplicationActivity.this)) {
					Toast.makeText(MoreApplicationActivity.this,
							"哎呀,您的网络好像有点问题，请重试！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MoreApplicationActivity.this,
							"正准备下载，请稍后...",
							Toast.LENGTH_SHORT).show();
					// Position 0 downloads "egoScenic" and 1 downloads "egoStrategy"; any other
					// position does nothing.
					switch (position) {
						case 0:
							downLoadService.startDownLoad("egoScenic");
							break;
						case 1:
							downLoadService.startDownLoad("egoStrategy");
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	private View.OnClickListener myListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.backButton:
				MoreApplicationActivity.this.finish();
				break;
			}
		}
	};
	
	/**
	 * Static nested so the platform can create it without an activity instance; it shares state
	 * with the activity only through the static downloadUrls and currentTempFilePath.
	 */
	public static class DownLoadService extends Service {
        /**
         * One fixed id, so every notify and cancel call targets the same notification.
         */
        private static final int NOTIFICATION_ID = 18;

		Notification notification=null;
        NotificationManager manager=null;

        /**
         * Last percent reported by the worker thread. It is reset to 0 when 100 arrives, so the
         * next download reports from the start.
         */
        int _progress=0;

        boolean isDownloading=false;

        private Binder serviceBinder = new DownLoadServiceBinder();

        @Override
		public void onCreate() {
            super.onCreate();

            // One notification object is built here and reused, updated in place for every
            // progress message.
            notification=new Notification(R.drawable.app_icon,
              "正在下载...",System.currentTimeMillis());
            notification.contentView=new RemoteViews(getApplication().getPackageName(),
              R.layout.notify_content);
            notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
            notification.contentView.setTextViewText(R.id.textView1, "进度" + this._progress + "%");
            notification.contentIntent = PendingIntent.getActivity(this, 0, 
            		new Intent(this, MoreApplicationActivity.class), 0);
        
            manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Override
		public IBinder onBind(Intent intent) {
            return serviceBinder;
        }

        @Override
		public void onDestroy() {
            this.isDownloading=false;
            manager.cancel(NOTIFICATION_ID);
            super.onDestroy();
        }
        
        public void startDownLoad(String name) {
        	this.isDownloading=true;
            // Shows the notification with its current progress before the worker thread has read
            // any bytes.
            manager.notify(NOTIFICATION_ID, notification);
            
            // The download is started through the handler with the app key in msg.obj rather than
            // being run directly here.
            Message msg = new Message();
        	msg.what = 1;
        	msg.obj = name;
            handler.sendMessage(msg);
        }
        
        // what: 0 = progress update, 1 = start download of msg.obj, 2 = download not possible
        public Handler handler = new Handler() {
        	// Created on the thread that constructs the service, the main thread, so these UI and
        	// notification updates run there even when the worker thread posts them.
        	public void handleMessage(Message msg) {
        	switch (msg.what) {
	        	case 0:
	        		notification.contentView.setProgressBar(R.id.progressBar1, 100, msg.arg1,false);  
		            notification.contentView.setTextViewText(R.id.textView1, "进度" + msg.arg1 + "%");
		        	manager.notify(NOTIFICATION_ID, notification);
					// A percent of 100 finishes the download: progress is reset, the notification
					// removed and a completion toast shown.
					if (msg.arg1 == 100) {
						DownLoadService.this._progress = 0;
						manager.cancel(NOTIFICATION_ID);
						isDownloading=false;
						Toast.makeText(DownLoadService.this,"下载完毕", 1000).show();
					}
					break;
	        	case 1:
	        		final String fileName = (String) msg.obj;
					new Thread() {
						public void run() {
							// A name missing from the map yields null, which fails isNetworkUrl
							// and leads to message 2.
							String strPath = downloadUrls.get(fileName);
							try {
								if (URLUtil.isNetworkUrl(strPath)) {
									URL myURL = new URL(strPath);
									URLConnection conn = myURL.openConnection();
									conn.connect();
									InputStream is = conn.getInputStream();
									if (is == null)
										throw new RuntimeException("stream is null");
									// the installer must be able to read the file, so it is not kept in the app's own cache
									File myTempFile = File.createTempFile(fileName, ".apk", Environment.getExternalStorageDirectory());
									MoreApplicationActivity.currentTempFilePath = myTempFile.getAbsolutePath();
									FileOutputStream fos = new FileOutputStream(myTempFile);
									// Total size from the response header, used as the divisor for
									// the percent.
									int totalLength = conn.getContentLength();
									int curSize = 0;
									byte[] buf = new byte[128];
									int numread;
									int percent;
									while ((numread = is.read(buf)) > 0) {
										curSize += numread;
										// Float math avoids int overflow of curSize * 100 on large
										// files. For example, 2,000,000 of 4,000,000 bytes gives
										// 50.
										percent = (int) (curSize * 100f / totalLength);
										// report progress in steps of 5 percent
										if (percent != _progress && percent % 5 == 0) {
											// A percent is sent only once, since later chunks at
											// the same value fail the percent != _progress test. A
											// single 128-byte read can jump past a multiple of 5,
											// so a small file may skip some steps.
											_progress = percent;
											Message msg = new Message();
											msg.what = 0;
											msg.arg1 = _progress;
											handler.sendMessage(msg);
										}
										fos.write(buf, 0, numread);
									}
									// The output is closed before openFile so the installer reads
									// the complete file.
									fos.close();
									openFile(myTempFile);
									is.close();
								} else {
									handler.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Any I/O or URL failure removes the progress notification and
								// shows the "not possible" toast through message 2.
								manager.cancel(NOTIFICATION_ID);
								handler.sendEmptyMessage(2);
							}
						}
					}.start();
					break;
	        	case 2: 
	        		Toast.makeText(DownLoadService.this,"暂时无法下载", Toast.LENGTH_LONG).show();
	        		break;
        	}
        }
    	};
        
        public class DownLoadServiceBinder extends Binder {
        	
        	/**
        	 * Hands the activity the live service instance, so it can call startDownLoad directly.
        	 */
        	public DownLoadService getService() {
        		return DownLoadService.this;
        	}
        }
        
        final void openFile(File f) {
            Intent intent = new Intent();
            // NEW_TASK is required because the activity is started from a Service context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }
	
}
