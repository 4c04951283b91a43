/*
 * Collects a scenic-spot ticket order from a form, validates it, and submits it on a background
 * thread; it then either opens the payment screen or closes. onCreate fills the form from the
 * launching Intent's extras and shows the optional postal, address and ID-card rows. Tapping the
 * date field opens a DatePickerDialog through a handler message, and the chosen date is written
 * back as yyyy-MM-dd. The next button runs validation, builds a ScenicOrder and calls
 * XmlUtil.doAddOrder off the UI thread. The outcome comes back as saleHandler message codes 1 to
 * 5, and every UI change after submission goes through them.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.order.ego.common.CommonUtil;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.util.XmlUtil;
import com.order.ego.view.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 景点门票预订.
 * @ClassName: BookTicketsActivity 
 */
public class BookTicketsActivity extends Activity{
	/**
	 * 按钮.
	 */
	private Button btnBack,nextButton;//返回按钮和下一步按钮
	private TextView tvName,tiketTypeTextView,tvPrice;
	private EditText playDate,ticketEditText,takeUserName,takePhoneNumber,postalCode,sendAdress,idcard;//数量,联系人,电话号码
	/**
	 * 布局
	 */
	private TableRow rowPostalCode,rowSendAdress,rowIdCard;
	/**
	 * These hold Intent extras read in onCreate. They are compared only with the literals "1" or
	 * "2", so a null or any other value falls into the default branches.
	 */
	private String scenicId;//景点ID
	private String ticketTypeId;//门票类型ID
	private String showidcard;//是否显示身份证
	private String sceneryType;//票预订类型（是否是邮寄票）
	private String isPay;//支付方式
	/**
	 * The submit thread writes this from the server reply; toPay reads it later on the UI thread
	 * when message 1 is handled.
	 */
	private String orderCode;//订单编号
	private ProgressDialog progressDialog;
	/**
	 * 对象.
	 */
	private ScenicOrder scenicOrder;
	
	/**
	 * This code makes saleHandler open the date dialog; codes 1 to 5 are bare literals shared by
	 * the submit thread and handleMessage.
	 */
	private static final int SHOW_DATAPICK = 0;  
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * This is the date the picker opens at. It is set to today on every date-field click and to
	 * the picked date in mDateSetListener; the month is 0-based, as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private View.OnClickListener playDateListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			 // Reset to today on every click, so the picker does not open at a date picked
			 // earlier.
			 final Calendar c = Calendar.getInstance(Locale.CHINA);  
			 mYear = c.get(Calendar.YEAR); //获取当前年份
			 mMonth = c.get(Calendar.MONTH);//获取当前月份
			 mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码   
			 
			 // showDialog runs from handleMessage: onCreateDialog builds the dialog the first
			 // time, and onPrepareDialog applies these fields on every opening.
			 Message msg = new Message();  
			 msg.what = SHOW_DATAPICK;  
			 saleHandler.sendMessage(msg);	
		}
	};

	/**
	 * 下一步.
	 */
	private View.OnClickListener nextListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(validation()){
				if(!CommonUtil.checkNetwork(BookTicketsActivity.this)){
		    		Toast.makeText(BookTicketsActivity.this, "哎呀，您的网络好像有点问题，无法提交订单", Toast.LENGTH_LONG).show();
		    	}else{
		    		//显示提交对话框
		    		saleHandler.sendEmptyMessage(4);
		    		// The order built here carries no postal code, address or ID card; only toPay
		    		// adds those.
		    		scenicOrder = new ScenicOrder();
		    		scenicOrder.setScenicId(scenicId);
		    		scenicOrder.setScenicName(tvName.getText().toString());
		    		scenicOrder.setPrice(tvPrice.getText().toString());
		    		scenicOrder.setCount(ticketEditText.getText().toString());
		    		scenicOrder.setTime(playDate.getText().toString());
		    		scenicOrder.setTakeUserName(takeUserName.getText().toString());
		    		scenicOrder.setTakePhoneNumber(takePhoneNumber.getText().toString());
		    		scenicOrder.setType(tiketTypeTextView.getText().toString());
		    		scenicOrder.setUserId(GlobalStatic.menu_userId);
		    		scenicOrder.setTicketTypeId(ticketTypeId);
		    		scenicOrder.setPaywayId(isPay);
		    		// The network call runs off the UI thread and reports only through handler
		    		// messages, so this thread never touches views.
		    		new Thread(){
		    			public void run(){
		    				try{
		    					ScenicOrder orderInfo = XmlUtil.doAddOrder(scenicOrder);
		    					// Saved for toPay, which reads it when message 1 is handled.
		    					orderCode = orderInfo.getOrderCode();
		    					scenicOrder.setId(orderInfo.getOrderCode());
			    				// ReturnFlag "1" is success and passes the reply as msg.obj. "3"
			    				// means no stock for the date. "2", any other value or an
			    				// exception all give failure code 2.
			    				if("1".equals(orderInfo.getReturnFlag())){
			    					Message msgMessage = Message.obtain(saleHandler, 1,orderInfo);
			    					saleHandler.sendMessage(msgMessage);
			    				}else if("2".equals(orderInfo.getReturnFlag())){
			    					//预订失败
			    					saleHandler.sendEmptyMessage(2);
			    				}else if("3".equals(orderInfo.getReturnFlag())){
			    					//无门票库存
			    					saleHandler.sendEmptyMessage(3);
			    				}else{
			    					//预订失败
			    					saleHandler.sendEmptyMessage(2);
			    				}
		    				}catch(Exception e){
		    					// Whatever happened, code 5 is still sent after the outcome
		    					// message to close the progress dialog.
		    					e.printStackTrace();
		    					//预订失败
		    					saleHandler.sendEmptyMessage(2);
		    				}
		    				//取消提交对话框
		    				saleHandler.sendEmptyMessage(5);
		    			}
		    		}.start();
		    	}
			}
			
		}
		
	};
	
	private View.OnClickListener backListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	
	/**
	 * Runs on the UI thread. Codes: 0 opens the date picker, 1 success, 2 failure, 3 no tickets
	 * for the date, 4 shows progress, 5 hides it.
	 */
	Handler saleHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			// On success, isPay "2" goes on to the payment screen; any other pay way treats the
			// booking as finished and closes the screen.
			case 1:
	    		//跳入支付界面  显示预订成功
				if("2".equals(isPay)){
					toPay();
				}else{
					Toast.makeText(BookTicketsActivity.this, "预订成功，在我的订单可查看订单信息！", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 2:
				Toast.makeText(BookTicketsActivity.this, "预订失败！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(BookTicketsActivity.this, "预订失败，该日期没有门票出售！", Toast.LENGTH_LONG).show();
				break;
			//提交显示进度对话框
			case 4:
				if(progressDialog != null){
					progressDialog.setMessage("正在提交订单，请稍等...");
					progressDialog.show();
				}
				break;
			//取消进度对话框
			case 5:
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_order);
		progressDialog = new ProgressDialog(this);
		tvName = (TextView) findViewById(R.id.scenic_name);
		tiketTypeTextView = (TextView) findViewById(R.id.tiketTypeTextView);
		tvPrice = (TextView) findViewById(R.id.scenic_price);
		btnBack = (Button) findViewById(R.id.order_back);
		nextButton = (Button) findViewById(R.id.nextButton);
		playDate = (EditText) findViewById(R.id.playDateEditText);
		ticketEditText = (EditText) findViewById(R.id.ticketEditText);
		takeUserName = (EditText) findViewById(R.id.takeUserName);
		takePhoneNumber = (EditText) findViewById(R.id.takePhoneNumber);
		rowPostalCode = (TableRow) findViewById(R.id.rowPostalCode);
		rowSendAdress = (TableRow) findViewById(R.id.rowSendAdress);
		// rowInfo is needed only for its visibility, so it stays a local.
		TableRow rowInfo = (TableRow) findViewById(R.id.rowInfo);
		rowIdCard = (TableRow) findViewById(R.id.rowIdCard);
		postalCode = (EditText) findViewById(R.id.postalCode);
		sendAdress = (EditText) findViewById(R.id.sendAdress);
		idcard = (EditText) findViewById(R.id.idcard);
		
		btnBack.setOnClickListener(backListener);
		nextButton.setOnClickListener(nextListener);
		playDate.setOnClickListener(playDateListener);
		// Any extra may be absent. The literal-first comparisons below leave the default layout
		// when a value is null.
		scenicId = getIntent().getStringExtra("scenicId");
		String scenicName = getIntent().getStringExtra("scenicName");
		String scenicPrice = getIntent().getStringExtra("scenicPrice");
		String tiketType = getIntent().getStringExtra("tiketType");
		ticketTypeId = getIntent().getStringExtra("ticketTypeId");
		showidcard = getIntent().getStringExtra("showidcard");
		sceneryType = getIntent().getStringExtra("sceneryType");
		isPay = getIntent().getStringExtra("isPay");
		// isPay "1" changes only the next button's background.
		if("1".equals(isPay)){
			nextButton.setBackgroundResource(R.drawable.book_button_selector);
		}
		// sceneryType "2" shows the postal code, address and info rows, and showidcard "1" shows
		// the ID-card row. validation requires these fields only when isPay is also "2".
		if("2".equals(sceneryType)){
			rowPostalCode.setVisibility(View.VISIBLE);
			rowSendAdress.setVisibility(View.VISIBLE);
			rowInfo.setVisibility(View.VISIBLE);
		}
		if("1".equals(showidcard)){
			rowIdCard.setVisibility(View.VISIBLE);
		}
		//赋默认值
		takePhoneNumber.setText(GlobalStatic.menu_username);
		// Both contact fields start from GlobalStatic.menu_username and can be edited before
		// validation.
		takeUserName.setText(GlobalStatic.menu_username);
		// The default is tomorrow, which always passes checkPlayDate.
		playDate.setText(getPlayDate());
		tvName.setText(scenicName);
		tvPrice.setText(scenicPrice);
		if(tiketType != null && !"".equals(tiketType)){
			tiketTypeTextView.setText(tiketType);
		}
	}
	/*
	 * 默认游玩日期（明天）
	 */
	private static String getPlayDate(){
		// Calendar.add rolls over month and year ends, so the last day of a month becomes the
		// first of the next; the format uses the default locale.
		Date mDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cd = Calendar.getInstance();
		cd.setTime(mDate);
		cd.add(Calendar.DATE, 1);
		return sdf.format(cd.getTime());
	}
	
	/**
	 * Checks the fields in a fixed order and toasts only the first failure; it returns true only
	 * when every check passes. Postal code, address and ID card are required only when isPay is
	 * "2", so with other pay ways they may stay empty even if their rows are visible.
	 */
	private boolean validation(){
		boolean flag=false;
		// Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or
		// 5-9, followed by eight digits. For example, 138 plus eight digits matches; numbers
		// starting 154 or 170 do not.
		Pattern p=Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m=p.matcher(takePhoneNumber.getText().toString());
		// The count is parsed as an int and capped at 20; zero passes this check.
		if("".equals(ticketEditText.getText().toString())){
			Toast.makeText(BookTicketsActivity.this, "请输入门票数量", Toast.LENGTH_SHORT).show();
		}else if(Integer.parseInt(ticketEditText.getText().toString()) > 20){//上限20张
			Toast.makeText(BookTicketsActivity.this, "预定数量不能超过20张，如有需要请联系客服，谢谢！", Toast.LENGTH_SHORT).show();
		}else if("".equals(playDate.getText().toString())){
			Toast.makeText(BookTicketsActivity.this, "请选择游玩日期", Toast.LENGTH_SHORT).show();
		}else if(!checkPlayDate(playDate.getText().toString())){
			Toast.makeText(BookTicketsActivity.this, "您选择的游玩日期无效", Toast.LENGTH_SHORT).show();
		}else if("".equals(takeUserName.getText().toString())){
			Toast.makeText(BookTicketsActivity.this, "请输入取票人姓名", Toast.LENGTH_SHORT).show();
		}else if("".equals(takePhoneNumber.getText().toString())){
			Toast.makeText(BookTicketsActivity.this, "请输入取票人电话", Toast.LENGTH_SHORT).show();
		}else if(!m.matches()){
			Toast.makeText(BookTicketsActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
		}else if("".equals(postalCode.getText().toString()) && "2".equals(isPay) && "2".equals(sceneryType)){
			Toast.makeText(BookTicketsActivity.this, "请输入邮编", Toast.LENGTH_LONG).show();
		}else if("".equals(sendAdress.getText().toString()) && "2".equals(isPay) && "2".equals(sceneryType)){
			Toast.makeText(BookTicketsActivity.this, "请输入邮寄地址", Toast.LENGTH_LONG).show();
		}else if("".equals(idcard.getText().toString()) && "2".equals(isPay) && "1".equals(showidcard)){
			Toast.makeText(BookTicketsActivity.this, "请输入身份证号", Toast.LENGTH_LONG).show();
		}else{
			flag=true;
		}
		return flag;
	}
	/*
	 * 支付
	 */
	private void toPay(){
		// Rebuilds the order from the current form, plus orderCode from the submit thread and the
		// postal, address and ID fields. It then starts OrderPayActivity with the order and closes
		// this screen.
		Intent intent = new Intent();
		scenicOrder = new ScenicOrder();
		scenicOrder.setScenicId(scenicId);
		scenicOrder.setScenicName(tvName.getText().toString());
		scenicOrder.setPrice(tvPrice.getText().toString());
		scenicOrder.setCount(ticketEditText.getText().toString());
		scenicOrder.setTime(playDate.getText().toString());
		scenicOrder.setTakeUserName(takeUserName.getText().toString());
		scenicOrder.setTakePhoneNumber(takePhoneNumber.getText().toString());
		scenicOrder.setType(tiketTypeTextView.getText().toString());
		scenicOrder.setUserId(GlobalStatic.menu_userId);
		scenicOrder.setTicketTypeId(ticketTypeId);
		scenicOrder.setPaywayId(isPay);
		scenicOrder.setOrderCode(orderCode);
		scenicOrder.setPostalCode(postalCode.getText().toString());
		scenicOrder.setSendAdress(sendAdress.getText().toString());
		scenicOrder.setIdcard(idcard.getText().toString());
		scenicOrder.setId(orderCode);
		//计算总价
		int total_money = Integer.parseInt(scenicOrder.getCount()) * Integer.parseInt(scenicOrder.getPrice());
		// The total is count times price as whole numbers; for example, 3 tickets at 40 give 120.
		scenicOrder.setTotalPrice(total_money);
		intent.putExtra("scenicOrder",scenicOrder);
		intent.setClass(BookTicketsActivity.this, OrderPayActivity.class);
		startActivity(intent);
		Toast.makeText(BookTicketsActivity.this, "订单提交成功", Toast.LENGTH_LONG).show();
		// Closes the progress dialog here as well; the submit thread's own message 5 arrives after
		// message 1.
		saleHandler.sendEmptyMessage(5);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null. Android calls this once
		// per id, so later openings get their date from onPrepareDialog.
		Dialog dialog = null;  
		 switch (id) {
		 case DATE_DIALOG_ID:  
		    dialog = new DatePickerDialog(this, 
		            mDateSetListener,  
		            mYear, mMonth, mDay); 
		    
		    break;
		 }
		 return dialog; 
	}
	
	/**  
	* 更新日期显示  
	*/  
	private void updateDisplay() {
		// Writes yyyy-MM-dd with zero padding. For example, mMonth 2 and mDay 5 give "-03-05", the
		// format checkPlayDate parses.
		playDate.setText(
	    new StringBuilder()
		// Month is 0 based so add 1  
		.append(mYear).append("-")
		.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
		.append("-")
		.append((mDay < 10) ? "0" + mDay : mDay));
       
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		 // Runs before every display and moves the reused dialog to the date playDateListener set.
		 switch (id) {
		 case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		 }
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){  

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
			// Stored before updateDisplay reads these fields.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
   /**
    * 检查日期的合法性
    * @Title: checkPlayDate 
    * @param strPlayDate
    * @return
    */
	private boolean checkPlayDate(String strPlayDate){
		// Accepts today or a later date. A parsed date is midnight, so today fails after() and
		// passes through the string comparison instead; unparsable text is caught and gives false.
		boolean checkFlag = false;
			try{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA); 
				Date nowdate = new Date();
				String strNowDate = sdf.format(nowdate);
				Date playDate = sdf.parse(strPlayDate);
				boolean flag = playDate.after(nowdate);
				if(flag || strPlayDate.equals(strNowDate)){
					checkFlag = true;
				}
			}catch(Exception e){}
		return checkFlag;
	}
	
	private boolean checkPlayTime(String strPlayDate){
		// Returns false only when the date is today and the current hour is 9 or later; any other
		// date, or an exception, gives true.
		boolean flag = true;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA); 
			Date nowdate = new Date();
			String strNowDate = sdf.format(nowdate);
			if(strPlayDate.equals(strNowDate)){
				//判断时间
				if(nowdate.getHours() >= 9){
					flag = false;
				}
			}
		}catch(Exception e){
		}
		return flag;
	}
}
