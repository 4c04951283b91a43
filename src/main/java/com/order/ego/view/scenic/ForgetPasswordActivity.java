/*
 * Password recovery screen. The submit button validates the phone number with
 * RigisterActivity.check, posts message 1 so mHandler shows the progress dialog, and starts a
 * RegisterThread from ForgetPasswordDialog with the entered number and the same dialog.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.order.ego.common.ForgetPasswordDialog;
import com.order.ego.view.R;

/**
 * 找回密码：输入手机号，新密码以短信发送
 */
public class ForgetPasswordActivity extends Activity {
	private EditText userName;
	private Button menu_register;
	private Button menu_rexit;
	private ProgressDialog progressDialog;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_rexit:
				finish();
				break;
			case R.id.menu_register:
				// check receives this screen and the input field; when it returns false nothing is
				// sent.
				if (RigisterActivity.check(ForgetPasswordActivity.this, userName)) {
					// The dialog is only queued for the main thread here, so the worker below may
					// start before it appears.
					mHandler.sendEmptyMessage(1);
					// A new ForgetPasswordDialog is built on every tap, and RegisterThread is
					// created as an inner instance of it.
					new Thread((new ForgetPasswordDialog(ForgetPasswordActivity.this, progressDialog))
							.new RegisterThread(userName.getText().toString())).start();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_forget_password);
		progressDialog = new ProgressDialog(this);
		userName = (EditText) findViewById(R.id.etRegUserName);
		menu_register = (Button) findViewById(R.id.menu_register);
		menu_rexit = (Button) findViewById(R.id.menu_rexit);
		menu_register.setOnClickListener(onClickListener);
		menu_rexit.setOnClickListener(onClickListener);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.setMessage("正在获取密码，请稍等...");
				progressDialog.show();
				break;
			}
		}
	};

}
