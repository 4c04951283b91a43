/*
 * Requests a forgotten password on a background Runnable and reports the outcome through a Handler
 * that shows toasts. RegisterThread picks a user name, calls requestPassword, parses the returned
 * message as an integer code and posts what 1, 2 or 3 to mHandler. The id field chooses the source
 * of the name, and the optional ProgressDialog is dismissed when the thread ends.
 */
package com.order.ego.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.order.ego.model.RegisterInfoData;
import com.order.ego.service.request.UserRegister;
import com.order.ego.view.R;

/**
 * 找回密码界面
 * 
 */
public class ForgetPasswordDialog extends Dialog {
	private EditText userName;
	private EditText password;
	private EditText email;
	private boolean isError = false;
	private LinearLayout linearLayout;
	private ProgressDialog progressDialog;
	private String ruserName;
	private String rpassword;
	private String remail;
	public String flag = "null";
	public String id = "null";
	// This Activity
	private final Activity mContext;

	ProgressDialog dialog;

	/**
	 * Sets id to null so RegisterThread uses the name passed to it, and keeps the progress dialog
	 * so the thread can dismiss it when done.
	 */
	public ForgetPasswordDialog(Activity context, ProgressDialog dialog) {

		super(context);
		this.mContext = context;
		this.dialog = dialog;
		this.id = null;
	}
	/**
	 * A non-null id makes RegisterThread read the name from the userName field; no progress dialog
	 * is kept, so none is dismissed.
	 */
	public ForgetPasswordDialog(Activity context, String id) {
		super(context);
		this.mContext = context;
		this.id = id;
	}
	/**
	 * 找回密码提示信息的处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "成功获取密码，请注意查收短信", Toast.LENGTH_LONG).show();

				mContext.finish();
				// Checked after finish(); a flag of "comment" is copied into the static
				// LoginFailureHandler.flag.
				if (flag.equals("comment")) {
					LoginFailureHandler.flag = "comment";
				}
				break;
			case 2:
				Toast.makeText(mContext, "获取失败，该手机号不存在",
						Toast.LENGTH_LONG).show();
				break;

			case 3:
				Toast.makeText(mContext, R.string.RegisterToaskMeshFail,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 找回密码请求线程
	 */

	public class RegisterThread implements Runnable {
		private String givenUserName;

		public RegisterThread(String username) {
			this.givenUserName = username;

		}

		@Override
		public void run() {
			Message message = new Message();
			Bundle bundle = new Bundle();
			try {
				RegisterInfoData msgMode;

				if (id != null) {
					ruserName = userName.getText().toString();
					rpassword = password.getText().toString();
					remail = email.getText().toString();
					msgMode = requestPassword(userName.getText().toString());
				} else {
					ruserName = givenUserName;
					msgMode = requestPassword(givenUserName);
				}

				if (msgMode != null) {
					// A message of "2" parses to 2 and posts what 2; a non-numeric message throws
					// NumberFormatException, which the catch turns into what 3. A null result
					// posts nothing.
					int code = Integer.parseInt(msgMode.getMessage());
					if (code == 1) {
						mHandler.sendEmptyMessage(1);

					} else if (code == 2) {
						mHandler.sendEmptyMessage(2);
					}else{
						mHandler.sendEmptyMessage(3);
					}
				}
			} catch (Exception e) {
				// The failure is told as message 3; the bundle also carries the error flag.
				isError = true;
				message.what = 3;
				bundle.putBoolean("isError", isError);
				message.setData(bundle);
				mHandler.sendMessage(message);
			}
			// Reached after both success and failure, so the progress dialog closes either way.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 找回密码
	 * 
	 */
	private RegisterInfoData requestPassword(String username) throws Exception {
		return UserRegister.userForgetPassword(username);
	}
}
