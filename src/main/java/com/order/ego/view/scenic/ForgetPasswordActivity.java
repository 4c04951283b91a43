package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.order.ego.common.CommonUtil;
import com.order.ego.common.ForgetPasswordDialog;
import com.order.ego.view.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
				if (check()) {
					mHandler.sendEmptyMessage(1);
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

	/**
	 * 用来检测用户输入
	 */
	private boolean check() {
		boolean flag = false;
		if (!CommonUtil.checkNetwork(this)) {
			Toast.makeText(this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
		} else if (userName.getText().toString().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
			Matcher m = p.matcher(userName.getText().toString());
			if (!m.matches()) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}
}
