/*
 * Checks a server-supplied version against the installed package, asks the user whether to update,
 * then downloads the package on a background thread and hands it to the system installer. downFile
 * fetches a version XML into a file chosen by getFile, readVersionXml parses it with
 * SAXVersionXML, and searchVersion compares versions and shows the prompt dialogs. update builds
 * the progress view and starts UpdateDownThread, whose downUpdateFile streams the bytes and
 * reports through updateHandler messages 0 (set maximum), 1 (progress), 2 (finished, install) and
 * -1 (failure). fileSize, downLoadFileSize, runflag and isDownloadComplete are shared by the
 * download thread and the UI thread; stopThread clears runflag to end the read loop, and every
 * retry sets it back to true first.
 */
package com.order.ego.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.order.ego.model.Version;
import com.order.ego.view.R;
import com.order.ego.view.StartEgo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 应用程序更新
 */
public class UpdateApplication {

	/**
	 * 版本信息实体
	 */
	private Version version;

	private Activity mContext;

	/**
	 * Set true once the update prompt is shown. It is cleared through handler message 1 three
	 * seconds after a non-forced cancel, and it is set from the force flag when the download
	 * completes; getISUpdate exposes it.
	 */
	private boolean isUpdate = false;

	/**
	 * 进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 显示下载的百分比的标示
	 */
	private TextView textView;

	/**
	 * Installed versionCode, filled by searchVersion; it stays 0 if the package lookup fails.
	 */
	private int versionCode;

	/**
	 * Installed versionName parsed as a double, so a name such as "1.2" compares numerically; it
	 * stays 0 if the lookup fails.
	 */
	private double versionName;

	/**
	 * 下载文件大小
	 */
	private int fileSize;

	/**
	 * 下载文件的名称
	 */
	private String fileName;

	/**
	 * 已下载的文件大小
	 */
	private int downLoadFileSize;

	/**
	 * Holds the latest download thread; each call to update replaces it with a new one.
	 */
	private Thread thread;

	/**
	 * 是否正在运行
	 */
	private boolean runflag = true;

	/**
	 * 提醒安装标志  true 表示下载完成
	 */
	private boolean isDownloadComplete = false;

	/**
	 * 更新提示对话框
	 */
	private AlertDialog.Builder builder;

	/**
	 * 接收版本文件下载失败的消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 arrives here from DownThread when the version file request fails or throws;
			// no branch acts on it.
			switch (msg.what) {
			case 1:
				break;
			default:
				break;
			}
		}
	};

	Timer timer = new Timer();

	/**
	 * 延迟向 handler 发送消息
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread, so it changes isUpdate only by posting to handler, which
			// runs on the thread that created it.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	/**
	 * what 1 clears isUpdate, so getISUpdate reports false again after the delayed task fires.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isUpdate = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新界面
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, which lets the download thread drive
			// the progress bar and text through sendMsg.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progressBar.setMax(fileSize);
					break;
				case 1:
					progressBar.setProgress(downLoadFileSize);
					// Integer percentage; for example, fileSize 2048 and downLoadFileSize 512 give
					// 512*100/2048 = 25, shown as "25%".
					int result = downLoadFileSize * 100 / fileSize;
					textView.setText(result + "%");
					break;
				case 2:
					// Marks completion so that a later "continue update" in downDialog installs
					// the file instead of downloading it again.
					isDownloadComplete = true;
					// 非强制更新交给安装程序后不再停留在启动画面
					isUpdate = "1".equals(version.getForce());
					// version is the field set by downFile, so its force value decides whether
					// isUpdate stays true.
					install();
					Toast.makeText(mContext, mContext.getString(R.string.downloadComplete), Toast.LENGTH_LONG).show();
					break;
				case -1:
					Toast.makeText(mContext, mContext.getString(R.string.downloadFail), Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Must be an Activity, because dialogs, resources, startActivity and runOnUiThread all go
	 * through it.
	 */
	public UpdateApplication(Activity context) {
		mContext = context;
	}

	/**
	 * 是否在更新
	 * 
	 * @return
	 */
	public boolean getISUpdate() {
		return isUpdate;
	}

	/**
	 * 版本比较，发现新版本时提示更新
	 * 
	 * @param currentVersion
	 */
	public void searchVersion(final Version currentVersion) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
			// The installed versionName must parse as a double; a value such as "1.2.3" throws
			// NumberFormatException, which is not caught here.
			versionName = Double.parseDouble(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 比较服务器版本与当前版本
		if (Integer.parseInt(currentVersion.getVersionCode()) > versionCode || (Double.parseDouble(currentVersion.getVersionName())) > versionName) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(mContext.getString(R.string.updatePrompt));
			builder.setMessage("景点门票" + mContext.getString(R.string.discoveredNewVersion) + currentVersion.getVersionName() + mContext.getString(R.string.isUpdate));
			// 更新
			builder.setPositiveButton(mContext.getString(R.string.exit_confirm), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts the download with the server's package path and its force flag, where
					// 1 means forced.
					update(currentVersion.getAppPath(), Integer.parseInt(currentVersion.getForce()));
				}
			});
			// 取消
			builder.setNeutralButton(mContext.getString(R.string.exit_cancel), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A forced update offers only two choices, exiting the process or continuing
					// the update; a non-forced cancel clears isUpdate after 3000 ms.
					final int force = Integer.parseInt(currentVersion.getForce());
					if (force == 1) {
						AlertDialog.Builder b = new AlertDialog.Builder(mContext);
						b.setTitle(mContext.getString(R.string.updatePrompt));
						b.setMessage(mContext.getString(R.string.must));
						b.setPositiveButton(mContext.getString(R.string.exit_confirm), new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Process.killProcess(Process.myPid());
							}
						});
						b.setNegativeButton(mContext.getString(R.string.conUpdate), new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								update(currentVersion.getAppPath(), force);
							}
						});
						b.setCancelable(false);
						b.create().show();
					} else {
						timer.schedule(task, 3000);
					}
				}
			});
			builder.setCancelable(false);
			builder.create().show();
			// Set right after show(), since show() returns at once without waiting for the user's
			// choice.
			isUpdate = true;
		}
	}

	/**
	 * 读取版本信息配置文件
	 * 
	 * @param fileName
	 * @return
	 */

	public Version readVersionXml(String fileName) {
		// Returns null if anything fails, including a missing file or a parse error.
		Version version = null;

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser saxParser = spf.newSAXParser();
			SAXVersionXML han = new SAXVersionXML();
			File file = getFile(fileName);
			FileInputStream inputStream = new FileInputStream(file);
			saxParser.parse(inputStream, han);
			inputStream.close();
			version = han.getVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param fileName
	 * @throws InterruptedException
	 */
	public void downFile(URL url, String fileName) throws InterruptedException {
		// Runs the fetch on the calling thread, despite its name. DownThread reports errors
		// instead of throwing them, so the existence of the file is what decides whether parsing,
		// deletion and comparison follow.
		DownThread(url, fileName);

		File file = getFile(fileName);
		if (file.exists()) {
			version = readVersionXml(fileName);
			// 删除文件
			file.delete();
			// 版本信息比较
			searchVersion(version);
		}

	}

	/**
	 * 获取SD卡配置目录文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return File 对象
	 */
	public File getFile(String fileName) {
		File file;
		// Uses the external storage root while it is mounted, otherwise the app's data directory.
		// The same name can therefore resolve to different places if the mount state changes
		// between calls.
		if (getPath()) {
			// 优先保存在SD卡上
			file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
		} else {
			// 然后是保存在内存上
			file = new File(mContext.getApplicationInfo().dataDir + "/" + fileName);
		}
		return file;
	}

	/**
	 * 判断SD卡是否已挂载
	 * 
	 * @return 是否存在SD卡
	 */
	public boolean getPath() {
		String sdStatus = Environment.getExternalStorageState();

		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			// 有SD卡
			return true;
		} else
			return false;
	}

	/**
	 * 下载处理
	 * 
	 * @param url
	 * @param fileName
	 */
	public void DownThread(URL url, String fileName) {
		try {

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 2000 ms connect timeout. Any exception, including one from getInputStream, is posted
			// to mHandler as what 1 and not rethrown.
			conn.setConnectTimeout(2000);
			if (conn.getResponseCode() != 200) {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			InputStream is = conn.getInputStream();
			File file = getFile(fileName);
			readAsFile(is, file);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 把数据写入文件
	 * 
	 * @param is
	 * @param file
	 */

	public void readAsFile(InputStream is, File file) throws IOException {

		// Copies in 1 KB chunks until read returns -1. The finally block closes both streams even
		// on failure, so the caller's stream is always consumed and closed.
		OutputStream os = new FileOutputStream(file);
		byte[] b = new byte[1024];
		try {
			while (true) {
				int n = is.read(b);
				if (n == -1) {
					break;
				}
				os.write(b, 0, n);
			}
		} finally {
			os.close();
			is.close();
		}
	}

	/**
	 * 更新
	 * 
	 * @param downUrl
	 * @param force
	 *            1强制更新,0非强制
	 */
	public void update(String downUrl, int force) {	
		// Inflates views and shows a dialog, so it must run on the UI thread.
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		View v = layoutInflater.inflate(R.layout.download_pro, null);
		progressBar = (ProgressBar) v.findViewById(R.id.down_progress);
		// The progress bar is half the screen width plus 50 px; for example, 720 px gives 410 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((width / 2) + 50), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(params);
		textView = (TextView) v.findViewById(R.id.tvProgress);
		downDialog(v, force);
		// 下载线程
		thread = new Thread(new UpdateDownThread(downUrl));
		thread.start();
	}

	/**
	 * 下载对话框
	 * 
	 * @param view
	 */
	public void downDialog(View view, final int force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.downing));
		builder.setView(view);
		builder.setNegativeButton(mContext.getString(R.string.cancel_1), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A forced cancel stops the download and asks whether to exit or continue; a
				// non-forced cancel stops it and clears isUpdate after 3000 ms.
				if (force == 1) {
					// 停止下载
					stopThread();
					// 重置已下载大小
					downLoadFileSize = 0;
					AlertDialog.Builder b = new AlertDialog.Builder(mContext);
					b.setTitle(mContext.getString(R.string.WarmReminder));
					b.setMessage(mContext.getString(R.string.WarmReminderMessage));
					b.setPositiveButton(mContext.getString(R.string.exit_confirm), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Process.killProcess(Process.myPid());
						}
					});
					b.setNegativeButton(mContext.getString(R.string.conUpdate), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A completed download is installed directly. Otherwise runflag is
							// reset before update, so the new thread's loop runs, and the download
							// restarts with the path from the version field.
							if (isDownloadComplete) {
								install();
							} else {
								runflag = true;
								update(version.getAppPath(), force);
							}
						}
					});
					b.create().show();
				} else {
					timer.schedule(task, 3000);
					// 停止下载
					stopThread();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 安装 下载完成
	 */
	void install() {
		// fileName is set only by downUpdateFile, and getFile recomputes the location from the
		// current mount state.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(getFile(fileName)), "application/vnd.android.package-archive");
		// 跳转
		mContext.startActivity(intent);
	}

	/**
	 * 发送信息
	 * 
	 * @param msgWhat
	 */
	private void sendMsg(int msgWhat) {
		// Posts to updateHandler, so the UI changes run on that handler's thread instead of the
		// download thread.
		Message message = new Message();
		message.what = msgWhat;
		updateHandler.sendMessage(message);
	}

	/**
	 * 下载更新文件
	 * 
	 * @param urlPath
	 * @throws IOException
	 */
	public void downUpdateFile(String urlPath) throws IOException {
		InputStream inputStream = null;
		// 名称
		fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
		URL url = new URL(urlPath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(6 * 1000);
		// 6000 ms connect timeout. Only HTTP 200 downloads anything; any other code returns
		// without sending a message.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			inputStream = conn.getInputStream();
			fileSize = conn.getContentLength();
			// The content length is -1 when the server does not send it. The RuntimeException
			// thrown here is not an IOException, so run does not catch it and the thread ends.
			if (fileSize < 0) {
				throw new RuntimeException("无法获知文件大小 ");
			}
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}
			File file = getFile(fileName);
			OutputStream outputStream = new FileOutputStream(file);
			byte buf[] = new byte[1024];
			// Resets the count and sends 0 first, so the progress maximum is set before any
			// progress messages arrive.
			downLoadFileSize = 0;
			sendMsg(0);
			// Ends at end of stream, when read returns 0 or less, or when stopThread clears
			// runflag after a cancel or a network loss.
			while (runflag) {
				int numRead = inputStream.read(buf);
				if (numRead <= 0) {
					break;
				}
				outputStream.write(buf, 0, numRead);
				downLoadFileSize += numRead;
				sendMsg(1);
				// 网络异常终止进程，在界面线程提示
				if (!StartEgo.mIsNetworkAvailable) {
					stopThread();
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							updateError();
						}
					});
				}
			}
			// A completion message is sent only when the loop ended without being stopped, that
			// is, after a full read.
			if (runflag) {
				sendMsg(2);
			}
			try {
				outputStream.close();
				inputStream.close();
			} catch (Exception e) {
				sendMsg(-1);
			}
		}
	}

	/**
	 * 网络出现异常弹出提示框
	 */
	public void updateError() {
		// Retry clears the count and runflag, then restarts with the path and force flag from the
		// version field.
		stopThread();
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setMessage(mContext.getString(R.string.NetworkAnomalies));
		b.setPositiveButton(mContext.getString(R.string.retry), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadFileSize = 0;
				runflag = true;
				update(version.getAppPath(), Integer.parseInt(version.getForce()));
			}
		});
		b.create().show();
	}

	private void stopThread() {
		// Only clears the flag; the thread exits at its next loop check, after the current read
		// returns.
		runflag = false;
	}

	// 下载线程
	class UpdateDownThread implements Runnable {
		public String downUrl;

		public UpdateDownThread(String url) {
			downUrl = url;
		}

		public void run() {
			try {
				// IOException is reported as message -1; any other exception ends the thread
				// without a message.
				downUpdateFile(downUrl);
			} catch (IOException e) {
				sendMsg(-1);
			}
		}
	}

}
