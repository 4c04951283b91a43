/*
 * Screen where the user enters a mobile number to register. A click on the register button runs
 * check, which looks at the network, then at empty input, then at the number's format. When all
 * three pass, the click queues message 1 so mHandler shows the shared progressDialog. It then
 * starts a RegisterDialog.RegisterThread on a new thread, passing it the same dialog and the typed
 * number. MainScenicActivity.userPone is given the typed text after the check, whatever the check
 * returned. The exit button just finishes the activity.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.order.ego.common.CommonUtil;
import com.order.ego.common.RegisterDialog;
import com.order.ego.view.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RigisterActivity extends Activity {
	private EditText userName;
	/**
	 * Starts the registration when clicked, and only after check passes.
	 */
	private Button menu_register;
	private Button menu_rexit;
	/**
	 * Created in onCreate. The same instance is shown by mHandler and passed to RegisterDialog, so
	 * that thread's code works with the dialog the user sees.
	 */
	private ProgressDialog progressDialog;
	
	 private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.menu_rexit:
					finish();
					break;
				case R.id.menu_register:
					if (check(RigisterActivity.this, userName)) {
						// Message 1 is queued before the worker thread starts, so the progress
						// message is set and the dialog is shown on the main looper.
						mHandler.sendEmptyMessage(1);
						new Thread((new RegisterDialog(RigisterActivity.this, progressDialog))
								        .new RegisterThread(userName.getText().toString())).start();
					}
					MainScenicActivity.userPone=userName.getText().toString();
					break;

				}
			}

	
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_register);
		progressDialog = new ProgressDialog(this);
		userName = (EditText) findViewById(R.id.etRegUserName);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		LinearLayout.LayoutParams userNameParams;
		LinearLayout.LayoutParams pwdParams;
		LinearLayout.LayoutParams btnParams;

		if (width == 640) {
			userNameParams = new LinearLayout.LayoutParams(140, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else if (width == 480) {
			userNameParams = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
			pwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			userNameParams = new LinearLayout.LayoutParams(70, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		menu_register = (Button) findViewById(R.id.menu_register);
		menu_rexit = (Button) findViewById(R.id.menu_rexit);
		menu_register.setOnClickListener(onClickListener);
		menu_rexit.setOnClickListener(onClickListener);
	}
	  /**
	   * Runs on the thread that created the activity. Message 1 is the only case handled, and it
	   * shows the registration progress dialog.
	   */
	  Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 在这做个ProgressDialog处理;
				switch (msg.what) {
				case 1:
					progressDialog.setMessage("正在注册，请稍等...");
					progressDialog.show();
					break;
				}
			}
		};
		/**
		 * 用来检测用户输入
		 */
		static boolean check(Activity activity, EditText userName) {
			// The result stays false unless every check passes. Only the first failing check shows
			// a toast, in this order: network, empty input, then number format.
			boolean flag = false;
			if (!CommonUtil.checkNetwork(activity)) {
				Toast.makeText(activity, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
			} else if (userName.getText().toString().equals("")) {
				Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_LONG).show();
			} else {
				// Accepts exactly 11 digits starting with 13x, with 15x except 154, or with 180 or
				// 185 to 189. For example, "13812345678" matches, while "15412345678" fails and
				// shows the format toast.
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
				Matcher m = p.matcher(userName.getText().toString());
				if (!m.matches()) {
					Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
				} else {
					flag = true;
				}
			}
			return flag;
		}
	
	
	

}
