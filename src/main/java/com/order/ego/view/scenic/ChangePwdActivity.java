/*
 * Lets a signed-in user change their password. The form is checked locally against
 * GlobalStatic.menu_password and a format rule. A background thread then sends the old and new
 * passwords as URL query parameters through WdepUserUtil.isUpdateSuccess. mHandler codes show and
 * hide the progress dialog and report the result; on success the new password is stored in
 * GlobalStatic and the screen closes.
 */
package com.order.ego.view.scenic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.order.ego.model.GlobalStatic;
import com.order.ego.util.wdep.WdepUserUtil;
import com.order.ego.view.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码.
 * @ClassName: ChangePwdActivity 
 */
public class ChangePwdActivity extends BaseScenicActivity{
	
	/**
	 * 输入旧密码框,新密码框,确认密码框.
	 */
	private EditText oldpwd,newpwd1,newpwd2;
	/**
	 * 密码
	 */
	private String opwd,pwd1,pwd2;
	
	private ProgressDialog progressDialog;
	
	private WdepUserUtil wdepUserUtil;
	
	/**
	 * 修改密码.
	 */
	private View.OnClickListener changePwdClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Copied into fields so that getPwdUrl on the background thread and the success
			// handler use the same values checked here.
			opwd = oldpwd.getText().toString();
			pwd1 = newpwd1.getText().toString();
			pwd2 = newpwd2.getText().toString();
		
			if(check(opwd,pwd1,pwd2)){
				mHandler.sendEmptyMessage(1);
				// Created on first use and reused for later attempts.
				if(wdepUserUtil == null){
					wdepUserUtil = new WdepUserUtil();
				}
				new Thread(){
					public void run(){
						try{
							 if(wdepUserUtil.isUpdateSuccess(getPwdUrl())){
								 mHandler.sendEmptyMessage(3);
							 }else{
								 mHandler.sendEmptyMessage(4);
							 }
						 }catch(Exception e){
							 e.printStackTrace();
							 mHandler.sendEmptyMessage(4);
						 }
						 // Sent after the success or failure code, so the dialog closes whatever
						 // the outcome.
						 mHandler.sendEmptyMessage(2);
					}
				}.start();
			}
		}
	};
	
	/**
	 * 进度对话框的显示(1)与关闭(2)，修改成功(3)与失败(4).
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				progressDialog.setMessage("正在修改密码，请稍等...");
				progressDialog.show();
				break;
			case 2:
				progressDialog.dismiss();
				break;
			case 3:
				Toast.makeText(ChangePwdActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
				// Keeps the in-memory password in step, so a later change must give this one as
				// the old password.
				GlobalStatic.menu_password=pwd1;
				finish();
				break;
			case 4:
				Toast.makeText(ChangePwdActivity.this, "网络繁忙", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 返回
	 */
	private Button back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdep_updatepwd);
		progressDialog = new ProgressDialog(this);
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd1 = (EditText) findViewById(R.id.newpwd1);
		newpwd2 = (EditText) findViewById(R.id.newpwd2);
		Button update_pwd = (Button) findViewById(R.id.update_pwd);
		update_pwd.setOnClickListener(changePwdClick);
		back = (Button) findViewById(R.id.menu_rexit);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 校验.
	 * @param opwd 旧密码
	 * @param pwd1 新密码
	 * @param pwd2 重复新密码
	 * @return
	 */
	public boolean check(String opwd,String pwd1,String pwd2){
		boolean result = false;
		// The old password is compared with the stored one locally, before any network call.
		if(!GlobalStatic.menu_password.equals(opwd)){
			Toast.makeText(ChangePwdActivity.this, "输入的旧密码不符", Toast.LENGTH_LONG).show();
		}else if(pwd1 == null || "".equals(pwd1)){
			Toast.makeText(ChangePwdActivity.this, "新密码不能为空", Toast.LENGTH_LONG).show();
		}else{
			Pattern pattern=null;
			Matcher matcher=null;
			// Requires six to ten word characters (letters, digits or underscore); for example, a
			// five-character value or an eleven-character value both fail.
			pattern=Pattern.compile("\\w{6,10}");
			matcher=pattern.matcher(pwd1);
			
			if(!matcher.matches()){
				Toast.makeText(ChangePwdActivity.this, "密码长度大于6位", Toast.LENGTH_LONG).show();
			}else if(!pwd1.equals(pwd2)){
				Toast.makeText(ChangePwdActivity.this, "两次输入密码不一致,大小写敏感", Toast.LENGTH_LONG).show();
			}else{
				result = true;
			}
		}
		return result;
	}
	
	private String getPwdUrl() throws UnsupportedEncodingException{
		// Builds a URL with userName, oldPassword and password query parameters, each value passed
		// through encode.
		StringBuffer url = new StringBuffer("");
		url.append("http://mobile.tickets.example//updatePassword.do?");
		url.append("userName=" + encode(GlobalStatic.menu_username));
		url.append("&oldPassword=" + encode(opwd));
		url.append("&password=" + encode(pwd1));
		return url.toString();
	}
	
	/**
	 * 对URL参数值编码，null按"null"处理.
	 */
	private static String encode(String value) throws UnsupportedEncodingException{
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
}
