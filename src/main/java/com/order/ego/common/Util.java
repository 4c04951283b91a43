/*
 * Static helpers used across the app: IDs built from a timestamp, request timing, a cached screen
 * density, ready-made dialogs and toasts, a network check, SharedPreferences read and write from a
 * map, process termination and an email pattern check. The timing helpers share the static
 * requestStartTime and requestEndTime fields: setStartTime is called before a request, setEndTime
 * when parsing of the response begins, and getResponseTime then yields the difference in seconds.
 * The dialog helpers only build dialogs, and the caller must call show(); the toast helpers show
 * immediately.
 */
package com.order.ego.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.UserData;
import com.order.ego.view.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Util {
	public final static boolean DEBUG_V = true;

	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS");
	private static Random random = new Random();

	/**
	 * A 17-digit timestamp down to the millisecond, followed by three random digits, for 20 digits
	 * in all. Two calls in the same millisecond produce the same ID with a chance of 1 in 1000.
	 */
	public static String getUID() {
		return sdf.format(new Date()) + random.nextInt(10) + random.nextInt(10)
				+ random.nextInt(10);
	}

	/**
	 * 
	 * 获取当前系统运行毫秒数
	 * return  当前系统运行毫秒数
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	// 服务器记录当前请求发起毫秒数
	public static long requestStartTime = 0;
	// 服务器记录当前请求结束毫秒数
	public static long requestEndTime = 0;

	/**
	 * 
	 * 
	 *  设置请求发起时间，放在系统访问服务器数据的方法第一步执行
	 */
	public static void setStartTime() {
		Util.requestStartTime = System.currentTimeMillis();
	}

	/**
	 * 
	 * 设置服务器返回结果时间，设置在系统解析服务器数据方法第一步实现
	 * 
	 */
	public static void setEndTime() {
		Util.requestEndTime =  System.currentTimeMillis();
	}

	/**
	 * 将当前毫秒数转换为秒数
	 * @param timeInMillis  毫秒数
	 * @return  毫秒数对应的秒数
	 */
	public static float millisToScecond(long timeInMillis) {
		// Float division; for example, 1500 gives 1.5.
		return timeInMillis / 1000f;
	}
	/**
	 * 
	 * 获取秒数差值
	 * return 两个时间差转换为秒数，默认为0
	 */
	public static float getResponseTime() {
		// For example, start 1000 and end 3250 give 2.25. The result is negative if setEndTime has
		// not been called since the last setStartTime.
		return millisToScecond(Util.requestEndTime - Util.requestStartTime);
	}

	//格式化服务器响应时间
	public static String getResponseFormatTime() {
		float response = getResponseTime(); //记录服务器响应时间消耗
		// Five decimal places, so 2.25 becomes "2.25000". The default locale decides the decimal
		// separator.
		return String.format("%.05f", response);
	}

	/**
	 * -1 marks "not read yet". After the first call the value is cached, and the context passed
	 * later is ignored.
	 */
	private static float sDensity = -1;

	/**
	 * 获取当前屏幕密度
	 * @param context    上下文对象
	 * @return
	 */
	public static float getDensity(Context context) {
		if (-1 == sDensity) {
			Log.v("Configuration", "retrieve density...");
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			sDensity = metrics.density;
		}
		return sDensity;
	}

	// 系统信息对话框显示，提供显示页面样式，内容，context 上下文对象，
	public static Dialog showDialog(int msg, Context context) {
		// The empty listener still closes the dialog, because clicking a button dismisses it.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.msgTitle).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		return dialog;
	}

	//居中显示短时提示
	public static Toast showToast(String msg, Context context) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centered on screen and already shown when it is returned; the return value lets the
		// caller cancel it.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
	//居中显示短时提示
	public static Toast showToast(int msg, Context context) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}

	//带重置、确定按钮的弹出框
	public static Dialog showNDialog(int msg, Context context) {
		// Both buttons only close the dialog.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.msgTitle)
				.setMessage(msg)
				.setNegativeButton(R.string.btn_reset,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(R.string.queding,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		return dialog;
	}

	//弹出提示框，msg为显示内容
	public static Dialog showDialog(String msg, Context context) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.msgTitle).setMessage(msg)
				.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		return dialog;
	}

	public static Dialog showDialog(int title, int msg, Context context) {
		Dialog dialog;
		// The version title reads the version from the sysparameter table. If no row is found or
		// the query fails, the message shows "null"; the database is closed in every case.
		if (title == R.string.version_title) {
			// ---------------------start 获取数据库系统版本号
			DatabaseOpeation db = new DatabaseOpeation(context);
			SQLiteDatabase database = db.getWritableDatabase();
			String sql = "select sysValue from sysparameter where syskey=?";
			String version = null;
			try {
				Cursor cursor = database
						.rawQuery(sql, new String[] { "version" });
				// Only the first matching row is used.
				if (cursor.moveToNext()) {
					version = cursor.getString(cursor
							.getColumnIndex("sysValue"));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.close();
				}
			}
			// ---------------------end 获取数据库系统版本号
			dialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage("软件版本：" + version + " \n" + context.getString(msg))
					.setPositiveButton(R.string.queding,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
		} else {
			dialog = new AlertDialog.Builder(context).setTitle(title)
					.setMessage(msg)
					.setPositiveButton(R.string.queding,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
		}
		return dialog;
	}

	public static Dialog showDialog(String title, String msg, Context context) {
		Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		return dialog;
	}

	public static Dialog showDialog(String title, String msg, Context context,
			DialogInterface.OnClickListener okbtnListener) {
		// Cancel only closes the dialog, while the confirm button runs the caller's listener.
		Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(R.string.queding, okbtnListener).create();
		return dialog;
	}

	public static ProgressDialog createProgressDialog(Activity activity) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(false);
		// Cannot be cancelled by the user, so the caller must dismiss it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/*
	 * 判断网络的连接状态
	 */
	public static boolean hasInternet(Activity activity) {
		// Returns false only when there is no active network, or when the active one is neither in
		// state CONNECTED nor reports isConnected.
		boolean flag = true;
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
			if (!(info != null && info.isConnected())) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 给SharedPreferences赋值
	 * @param context
	 * @param key
	 * @param mode
	 * @param userData
	 */
	public static void setSharedData(Context context, String key, int mode,
			Map userData) {
		// key names the preferences file. Each value is written by its runtime type (Integer,
		// Boolean, String, Float, Long, or UserData through toString). Values of any other type,
		// and null values, are skipped silently. commit writes synchronously.
		SharedPreferences shared = context.getSharedPreferences(key, mode);
		SharedPreferences.Editor edit = shared.edit();
		Iterator iter = userData.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String skey = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Integer) { // 整型 
				int ivalue = Integer.parseInt(entry.getValue().toString());
				edit.putInt(skey, ivalue);
			} else if (entry.getValue() instanceof Boolean) {// 布尔值 
				boolean bvalue = Boolean.parseBoolean(entry.getValue().toString());
				edit.putBoolean(skey, bvalue);
			} else if (entry.getValue() instanceof String) {// 字符串 
				edit.putString(skey, entry.getValue().toString());
			} else if (entry.getValue() instanceof Float) {//float类型 
				float fvalue = Float.parseFloat(entry.getValue().toString());
				edit.putFloat(skey, fvalue);
			} else if (entry.getValue() instanceof Long) {//long类型
				long lvalue = Long.parseLong(entry.getValue().toString());
				edit.putLong(skey, lvalue);
			} else if (entry.getValue() instanceof UserData) { // 对象 
				edit.putString(skey, entry.getValue().toString());
			}
		}
		edit.commit();
	}

	/*
	 * 将SharedPreferences 放到map 类型的返回
	 */
	public static Map getDataByShared(Context context, String key,
			int       mode) {
		SharedPreferences shared = context
				.getSharedPreferences(key, mode);
		// Returns every stored entry, each with the type it was written with.
		Map values = shared.getAll();
		return values;
	}

	/*
	 * 读取屏幕的显示参数，当前返回 null
	 */
	public Map<Integer, Integer> getScreenSize(Activity ac) {
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return null;
	}

	/**
	 * 系统退出
	 */
	public static void killApp(Activity activity) {
		// Calls restartPackage for this package, then System.exit(0) ends the VM, so this method
		// does not return normally.
		ActivityManager activityMan = getActivityManager(activity);
		activityMan.restartPackage(activity.getPackageName()); //杀掉当前包名
		System.exit(0); 
	}

	/**
	 * 获取系统中分配给应用程序的资源管理对象
	 */
	public static AssetManager getAssetsManger(Context context) {
		return context.getAssets();
	}

	public static void killprocess(Context context) {
		ActivityManager activityMan = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> process = activityMan
				.getRunningAppProcesses();
		// Kills every running process whose name exactly equals the package name. If one of them
		// is the caller's own process, this call does not return.
		int len = process.size();
		for (int i = 0; i < len; i++) {
			if (process.get(i).processName
					.equals(context.getPackageName())) {
				android.os.Process.killProcess(process.get(i).pid);
			}

		}
	}

	/**
	 * 获取系统的 ActivityManager
	 */
	public static ActivityManager getActivityManager(Activity activity) {
		return (ActivityManager) activity
				.getSystemService(Activity.ACTIVITY_SERVICE);
	}

	public static boolean isEmail(String strEmail) {
		String strPattern = ".+@.+\\..+";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
}
