/*
 * Shows a read-only summary of the ScenicOrder passed in the "scenicOrder" extra and lets the user
 * choose a payment path with a radio group. Next checks the network, then posts message 1 to
 * saleHandler. The handler reads the isWapPay flag set by the radio listener. It either forwards
 * the order to WebPayActivity or goes to client payment through MobileSecurePayHelper and
 * AliPayInfo. Messages 4 and 5 show and hide a progress dialog when one exists.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.order.ego.alipay.AliPayInfo;
import com.order.ego.alipay.MobileSecurePayHelper;
import com.order.ego.common.CommonUtil;
import com.order.ego.model.ScenicOrder;
import com.order.ego.view.R;

public class OrderPayActivity extends Activity{
	private TextView scenic_name;
	private TextView tiketTypeTextView;
	private TextView scenic_price;
	private TextView all_price;
	private TextView playDate;
	private TextView takeUserName;
	private TextView takePhoneNumber;
	private TextView ticketEditText;
	private TextView idcard;
	private TextView postalCode;
	private TextView sendAdress;
	private TableRow tabCard;
	private ScenicOrder scenicOrder;
	private Button order_back;
	private Button nextButton;
	private RadioGroup pay;
	private RadioButton clientPay;
	private RadioButton wapPay;
	/**
	 * Defaults to the web path, so it applies if the user never touches the radio group;
	 * mChangeRadio keeps it in sync afterwards.
	 */
	private boolean isWapPay = true;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		// The intent must carry this extra; initView dereferences scenicOrder immediately.
		scenicOrder = (ScenicOrder)getIntent().getSerializableExtra("scenicOrder");
		initView();
	}
	
	public void initView(){
		scenic_name =  (TextView)findViewById(R.id.scenic_name);
		scenic_name.setText(scenicOrder.getScenicName());
		tiketTypeTextView =  (TextView)findViewById(R.id.tiketTypeTextView);
		tiketTypeTextView.setText(scenicOrder.getType());
		scenic_price = (TextView)findViewById(R.id.scenic_price);
		scenic_price.setText(scenicOrder.getPrice() + "元");
		all_price = (TextView)findViewById(R.id.all_price);
		all_price.setText(scenicOrder.getTotalPrice() + "元");
		playDate = (TextView)findViewById(R.id.playDate);
		playDate.setText(scenicOrder.getTime());
		takeUserName = (TextView)findViewById(R.id.takeUserName);
		takeUserName.setText(scenicOrder.getTakeUserName());
		takePhoneNumber = (TextView)findViewById(R.id.takePhoneNumber);
		takePhoneNumber.setText(scenicOrder.getTakePhoneNumber());
		ticketEditText = (TextView)findViewById(R.id.ticketEditText);
		ticketEditText.setText(scenicOrder.getCount() +"张");
		idcard = (TextView)findViewById(R.id.idcard);
		tabCard = (TableRow)findViewById(R.id.tabCard);
		String card=scenicOrder.getIdcard();
	    // The "".equals test is null-safe, so a null card hides the ID row just as an empty one
	    // does.
	    if(!"".equals(card)&& card!=null){
	    	tabCard.setVisibility(View.VISIBLE);
		    idcard.setText(card);
	    }else{
	    	tabCard.setVisibility(View.GONE);
	    }
	    sendAdress= (TextView)findViewById(R.id.sendAdress);
	    postalCode= (TextView)findViewById(R.id.postalCode);
	    postalCode.setText(scenicOrder.getPostalCode());
	    sendAdress.setText(scenicOrder.getSendAdress());
	    
	    String sendAdress_str=scenicOrder.getSendAdress();
	    String postalCode_str=scenicOrder.getPostalCode();
	    TableRow rowPostalCode=(TableRow)findViewById(R.id.rowPostalCode);
	    TableRow rowSendAdress=(TableRow)findViewById(R.id.rowSendAdress);	    
	    // The address and postal code rows are hidden only when both values are empty or null; if
	    // either has text, both rows stay visible.
	    if(("".equals(sendAdress_str) || sendAdress_str==null)&&("".equals(postalCode_str) || postalCode_str==null)){
	    	rowPostalCode.setVisibility(View.GONE);
	    	rowSendAdress.setVisibility(View.GONE);
	    }
	    
	    pay = (RadioGroup)this.findViewById(R.id.pay);
	    clientPay = (RadioButton)this.findViewById(R.id.clientPay);
	    wapPay = (RadioButton)this.findViewById(R.id.wapPay);
	    pay.setOnCheckedChangeListener(mChangeRadio);
	    order_back=(Button)findViewById(R.id.order_back);
	    order_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OrderPayActivity.this.finish();
			}
	    	
	    });
	    nextButton=(Button)findViewById(R.id.nextButton);
	    nextButton.setOnClickListener(nextListener);
	    
	}
	
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				// Finishing after forwarding means Back from the web payment page does not return
				// to this summary.
				if(isWapPay){
					Intent intent = new Intent();
			        intent.putExtra("scenicOrder",OrderPayActivity.this.scenicOrder);
			        intent.setClass(OrderPayActivity.this,WebPayActivity.class);
			        OrderPayActivity.this.startActivity(intent);
			        OrderPayActivity.this.finish();
				}else{
					MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(OrderPayActivity.this);
					mspHelper.detectMobile_sp();
					System.out.println("-----------------clientPay:");
					Toast.makeText(OrderPayActivity.this, "转向支付宝客户端页面...",
							Toast.LENGTH_LONG).show();
					AliPayInfo api = new AliPayInfo(OrderPayActivity.this);
					// Recomputes the total from the count and price strings, for example "2" and
					// "50" give 100. A non-numeric or empty value throws NumberFormatException,
					// which is not caught here.
					int total_money=Integer.parseInt(scenicOrder.getCount())*Integer.parseInt(scenicOrder.getPrice());
					scenicOrder.setTotalPrice(total_money);
					api.addAliPayInfo(scenicOrder);
				}
				break;
			}
			case 4: {
				if (progressDialog != null) {
					progressDialog.setMessage("正在提交订单，请稍等...");
					progressDialog.show();
				}
				break;
			}
			case 5: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			}
			}
		}
	};
	
	private View.OnClickListener nextListener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (!CommonUtil.checkNetwork(OrderPayActivity.this)) {
				Toast.makeText(OrderPayActivity.this, "哎呀，您的网络好像有点问题，无法支付订单",
						Toast.LENGTH_LONG).show();
			} else {
				System.out.println("-----------begin:");
				// The choice runs through the handler, so the payment path is taken on the main
				// thread after this click returns.
				saleHandler.sendEmptyMessage(1);
			}
		}
		
	};
	
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the two known button ids change the flag; any other id leaves the previous
			// choice in place.
			if (checkedId == wapPay.getId()) {
				isWapPay = true;
			} else if (checkedId == clientPay.getId()) {
				isWapPay = false;
			}
		}
	};

}
