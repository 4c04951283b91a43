/*
 * Shows a phone-number and password login form when no user name is stored in GlobalStatic, and
 * otherwise a list of that user's scenic orders. onResume picks the layout again each time the
 * activity comes forward. Login runs a LoginFailureHandler on a background thread. When listing
 * orders, both UpdateOrderThread (online) and ScenicBiz (offline) are given this activity as the
 * callback; nofifyWhenOrderDataReady then forwards the list to myHandler, which builds the
 * adapter. Tapping an order opens DetailOrderActivity, and the change-password button opens
 * ChangePwdActivity.
 */
package com.order.ego.view.scenic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.order.ego.adapter.scenic.ScenicOrderListAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.LoginFailureHandler;
import com.order.ego.common.OrderDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.service.UpdateOrderThread;
import com.order.ego.view.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseScenicActivity implements
		OrderDataReadyInterface {

	// 声明用户名与密码
	private EditText etUserName;
	private EditText etPassword;
	private Button menu_login;

	private ProgressDialog progressDialog;
	private String scenicId;
	private ScenicOrderListAdapter adapter;
	private ListView orderListView;
	private Button btnChangePwd;
	/**
	 * Holds the last order tapped in the list; the offline branch of onResume uses its own local
	 * of the same name instead.
	 */
	private ScenicOrder scenicOrder;

	private OnClickListener onClickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_login:
				// Login starts only when every field passes check(); otherwise check has already
				// shown a toast.
				if (check()) {
					progressDialog.setMessage("正在登陆，请稍等...");
					progressDialog.show();
					LoginFailureHandler loginFailureHandler = new LoginFailureHandler(
							LoginActivity.this, etUserName.getText().toString(),
							etPassword.getText().toString(), scenicId,
							progressDialog);
					// The login work runs off the UI thread. It gets the typed credentials, the
					// scenicId taken from the launching intent, and the dialog shown just above.
					new Thread(loginFailureHandler).start();
				}
				break;
			case R.id.menu_gotoregister:
				Intent intent = new Intent(LoginActivity.this,
						RigisterActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_forget:
				Intent intentForget = new Intent(LoginActivity.this,
						ForgetPasswordActivity.class);
				startActivity(intentForget);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is created here, before onResume builds any views, because the login click
		// listener expects it to exist.
		progressDialog = new ProgressDialog(LoginActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This test runs on every resume, so coming back once menu_username has been set switches
		// the screen from the login form to the order list.
		if (GlobalStatic.menu_username != null) {
			setContentView(R.layout.scenic_order_list);
			btnChangePwd = (Button) this.findViewById(R.id.change_pwd);
			btnChangePwd.setOnClickListener(onChangePwdListener);
			orderListView = (ListView) this
					.findViewById(R.id.scenicOrderListView);
			orderListView.setOnItemClickListener(onItemClickListener);
			try {
				if (CommonUtil.checkNetwork(this)) {
					// When online, message 2 starts the update thread through the handler. When
					// offline, orders are read through ScenicBiz for the stored user id.
					this.myHandler.sendEmptyMessage(2);
				} else {
					ScenicBiz sb = new ScenicBiz(this);
					ScenicOrder scenicOrder = new ScenicOrder();
					scenicOrder.setUserId(GlobalStatic.menu_userId);
					sb.getOrderList(scenicOrder, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			setContentView(R.layout.menu_login);
			scenicId = getIntent().getStringExtra("scenicId");
			etUserName = (EditText) findViewById(R.id.etUserName);
			etUserName.setText(MainScenicActivity.userPone);
			etPassword = (EditText) findViewById(R.id.etPassword);
			// 登陆按钮事件
			menu_login = (Button) findViewById(R.id.menu_login);
			menu_login.setOnClickListener(onClickListener);
			findViewById(R.id.menu_gotoregister).setOnClickListener(
					onClickListener);
			findViewById(R.id.menu_forget).setOnClickListener(onClickListener);
		}

	}

	private boolean check() {
		boolean valid = false;
		if (!CommonUtil.checkNetwork(this)) {
			Toast.makeText(this, "哎呀,您的网络好像有点问题，请重试！",
					Toast.LENGTH_LONG).show();
		} else if (etUserName.getText().toString().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else {
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
			Matcher m = p.matcher(etUserName.getText().toString());
			if (!m.matches()) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			} else if (etPassword.getText().toString().equals("")) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			} else {
				valid = true;
			}
		}
		return valid;
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 carries the order list from nofifyWhenOrderDataReady. The dialog is
				// dismissed once the adapter is set.
				List<ScenicOrder> orderList = (List<ScenicOrder>) msg.obj;
				adapter = new ScenicOrderListAdapter(LoginActivity.this,
						orderList);
				orderListView.setAdapter(adapter);
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
				break;
			case 2:
				new UpdateOrderThread(LoginActivity.this, LoginActivity.this)
						.start();
				// The dialog is shown only if one is not already showing, so repeated refreshes do
				// not stack dialogs.
				if (!isShowing()) {
					showProgressDialog("正在更新订单列表，请稍后。");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void nofifyWhenOrderDataReady(List<ScenicOrder> data) {
		if (data == null) {
			if (!CommonUtil.checkNetwork(this)) {
				// The callback may come on the update thread, and a toast needs the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(LoginActivity.this, "哎呀,您的网络好像有点问题，请重试！",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		// The message is sent even when data is null, so handler case 1 still runs and dismisses
		// the progress dialog.
		Message msg = Message.obtain(myHandler, 1, data);
		myHandler.sendMessage(msg);
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			scenicOrder = (ScenicOrder) parent.getAdapter().getItem(
					position);

			if (scenicOrder != null) {
				showProgressDialog(LoginActivity.this.getApplicationContext()
						.getResources().getString(R.string.loading));
				Intent intent = new Intent();
				intent.putExtra("scenicOrder", scenicOrder);
				intent.setClass(LoginActivity.this, DetailOrderActivity.class);
				startActivity(intent);
				// The dismiss is sent right after starting the detail screen, so the loading
				// dialog does not stay on this activity.
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			}

		}
	};

	private OnClickListener onChangePwdListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, ChangePwdActivity.class);
			startActivity(intent);
		}
	};
	
}
