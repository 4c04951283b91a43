/*
 * Shows the amount due for the order in the "orderData" extra and collects card and identity
 * fields. On submit it checks that every field is filled, then calls XmlUtil.doPayOrder on a
 * worker thread. Results come back through saleHandler codes: 3 shows the progress dialog, 1
 * reports success and closes the screen, 2 reports failure, and 4 dismisses the dialog.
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
import android.widget.TextView;
import android.widget.Toast;

import com.order.ego.model.ScenicOrder;
import com.order.ego.util.XmlUtil;
import com.order.ego.view.R;

public class PayInfoActivity extends Activity {
	private EditText cardNumberEditText;
	private EditText validityDateMonthEditText;
	private EditText validityDateYearEditText;
	private EditText cardNumEditText;
	private EditText nameEditText;
	private EditText phoneNumEditText;
	private Button submitButton;
	ScenicOrder scenicOrder;
	private TextView moneyTextView;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_info);
		progressDialog = new ProgressDialog(this);
		moneyTextView=(TextView)findViewById(R.id.moneyTextView);
		cardNumberEditText=(EditText)findViewById(R.id.cardNumberEditText);
		validityDateMonthEditText=(EditText)findViewById(R.id.validityDateMonthEditText);
		validityDateYearEditText=(EditText)findViewById(R.id.validityDateYearEditText);
		cardNumEditText=(EditText)findViewById(R.id.cardNumEditText);
		nameEditText=(EditText)findViewById(R.id.nameEditText);
		phoneNumEditText=(EditText)findViewById(R.id.phoneNumEditText);
		submitButton=(Button)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(myOnClickListener);
		
		scenicOrder = (ScenicOrder)getIntent().getSerializableExtra("orderData");
		// An empty count shows the unit price alone; otherwise count times price is shown, for
		// example "3" and "20" give "60元".
		if("".equals(scenicOrder.getCount()) ){
			moneyTextView.setText(scenicOrder.getPrice() + "元");
		}else{
			int money = Integer.parseInt(scenicOrder.getCount()) * Integer.parseInt(scenicOrder.getPrice());
			moneyTextView.setText(String.valueOf(money) + "元");
		}
	}
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
				if (validation()) {
					// Message 3 is queued before the thread starts, so the dialog appears before
					// any result message.
					saleHandler.sendEmptyMessage(3);
					new Thread() {
						public void run() {
							try {
									ScenicOrder orderInfo = XmlUtil
											.doPayOrder(scenicOrder);
									// Only a return flag of "1" counts as success; any other flag
									// or an exception sends message 2.
									if("1".equals(orderInfo.getReturnFlag())){
									Message msgMessage = Message.obtain(
											saleHandler, 1, orderInfo);
									saleHandler.sendMessage(msgMessage);
									}else{
										saleHandler.sendEmptyMessage(2);
									}
							} catch (Exception e) {
								e.printStackTrace();
								saleHandler.sendEmptyMessage(2);
							}
							// Sent on every path after the outcome message, so the dialog is
							// dismissed after message 1 or 2 is handled.
							saleHandler.sendEmptyMessage(4);
						}
					}.start();
				}
		}
	};
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
					Toast.makeText(PayInfoActivity.this,
							"支付成功，在我的订单可查看订单信息！", Toast.LENGTH_LONG).show();
					// Closing the screen only on success leaves the entered fields in place after
					// a failure, so the user can submit again.
					PayInfoActivity.this.finish();
				break;
			}
			case 2:{
				Toast.makeText(PayInfoActivity.this,
						"支付失败，服务器无响应！", Toast.LENGTH_LONG).show();
				break;
			}
			case 3:{
				if (progressDialog != null) {
					progressDialog.setMessage("正在付款，请稍等...");
					progressDialog.show();
				}
				break;
			}
			case 4: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
			}
		}
	};

	/**
	 * Fields are checked in screen order, and the first empty one gets its own toast. Only exact
	 * emptiness fails, so whitespace counts as filled and no format is checked.
	 */
	private boolean validation(){
		boolean flag = false;
		if("".equals(cardNumberEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入卡号",Toast.LENGTH_SHORT).show();
		}else if ("".equals(validityDateMonthEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入月份",Toast.LENGTH_SHORT).show();
		}else if ("".equals(validityDateYearEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入年份",Toast.LENGTH_SHORT).show();
		}else if ("".equals(cardNumEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入证件号码",Toast.LENGTH_SHORT).show();
		}else if ("".equals(nameEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
		}else if ("".equals(phoneNumEditText.getText().toString())){
			Toast.makeText(PayInfoActivity.this,"请输入电话",Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
}
