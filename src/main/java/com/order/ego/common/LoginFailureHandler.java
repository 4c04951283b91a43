/*
 * Logs a user in on a background thread and turns the result into UI steps on the Handler's
 * thread. run calls UserLogin.userLogin; on a true result it builds UserData, stores the user id
 * in GlobalStatic.menu_userId and posts a bundle holding "success", otherwise it posts an error
 * flag. The handler treats any bundle without "success" as a wrong name or password. On success it
 * copies the credentials and user data into shared static fields, then routes by
 * GlobalStatic.temp_intent when scenicId is null, or just finishes the calling activity when it is
 * set.
 */
package com.order.ego.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.order.ego.model.GlobalStatic;
import com.order.ego.model.LoginData;
import com.order.ego.model.UserData;
import com.order.ego.service.request.UserLogin;
import com.order.ego.view.R;
import com.order.ego.view.scenic.BaseScenicActivity;
import com.order.ego.view.scenic.MainScenicActivity;

public class LoginFailureHandler extends BaseScenicActivity implements Runnable {

	private boolean isError;
	private Activity mContext;
	private String userName;
	private String password;
	public String scenicId;
	private UserData userData = null;
	/**
	 * Static and shared; the dialogs in this package set it to "comment" after a successful
	 * register or password request.
	 */
	public static String flag = "null";

	ProgressDialog dialog;

	/**
	 * This overload keeps a progress dialog that the handler dismisses on each outcome.
	 */
	public LoginFailureHandler(Activity mContext, String userName,
			String password, String scenicid, ProgressDialog dialog) {
		this.scenicId = scenicid;
		this.mContext = mContext;
		this.userName = userName;
		this.password = password;
		this.dialog = dialog;
	}

	/**
	 * Without a progress dialog, dialog stays null and every dismiss step is skipped.
	 */
	public LoginFailureHandler(Activity mContext, String userName,
			String password, String scenicid) {
		this.scenicId = scenicid;
		this.mContext = mContext;
		this.userName = userName;
		this.password = password;
	}

	public UserData getUserData() {
		return userData;
	}

	/**
	 * 提示登录状态的处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			isError = msg.getData().getBoolean("isError");
			String success = msg.getData().getString("success");
			String registerName = msg.getData().getString("userName");
			// Only the success branch in run puts "success", so both a refused login and an
			// exception land in the else branch.
			if (success != null) {
				Toast.makeText(mContext, R.string.loginSuccess, Toast.LENGTH_LONG).show();

				GlobalStatic.menu_username = userName;
				GlobalStatic.menu_password = password;
				LoginDialog.userData = userData;

				if (scenicId == null) {
					// "track" returns result code 8 and finishes; "order" sets result code 3
					// without finishing; anything else opens MainScenicActivity with flag "1" and
					// finishes.
					if(GlobalStatic.temp_intent.equals("track")){
						Intent ent  = new Intent();
						mContext.setResult(8,ent);
						mContext.finish();
					}else if(GlobalStatic.temp_intent.equals("order")){
						Intent ent  = new Intent();
						mContext.setResult(3,ent);
					}else{
						Intent intent = new Intent(mContext,MainScenicActivity.class);

						intent.putExtra("flag", "1");
						mContext.startActivity(intent);
						mContext.finish();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					mContext.finish();
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}

				Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void run() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		try {
			LoginData msgModel = UserLogin.userLogin(userName, password,
					mHandler);
			// A null result posts nothing, so no toast is shown and any progress dialog stays
			// open.
			if (msgModel != null) {
				if (msgModel.isResult()) {
					userData = new UserData();
					// Written on the worker thread before the message is posted, so the handler
					// can already read it.
					GlobalStatic.menu_userId = msgModel.getUser_id(); 
					userData.setUserName(msgModel.getUser_id());
					bundle.putString("success", msgModel.getUser_id());
					message.setData(bundle);
					mHandler.sendMessage(message);
				} else {
					isError = true;
					bundle.putBoolean("isError", isError);
					bundle.putString("userName", userName);
					message.setData(bundle);
					mHandler.sendMessage(message);

				}
			}
		} catch (Exception e) {
			isError = true;
			bundle.putBoolean("isError", isError);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}
	}
}
