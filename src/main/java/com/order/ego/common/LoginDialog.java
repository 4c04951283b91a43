/*
 * Builds an AlertDialog.Builder around the login layout. Its positive button starts a
 * LoginFailureHandler on a new thread with the typed name, password and id, and its cancel button
 * just dismisses. Logged-in user data lives in the static userData, which LoginFailureHandler also
 * writes on success.
 */
package com.order.ego.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.order.ego.model.UserData;
import com.order.ego.view.R;

/**
 * 登录界面
 * 
 */
public class LoginDialog extends Dialog {

	public EditText etUserName;
	public EditText etPassword;
	public String flag = "null";
	private Activity mContext;
	/**
	 * Static and shared by every instance; LoginFailureHandler's handler writes the logged-in data
	 * here on success.
	 */
	public static UserData userData;

	public LoginDialog(Activity context) {
		super(context);
		this.mContext = context;
	}

	public EditText getEtUserName() {
		return etUserName;
	}

	public EditText getEtPassword() {
		return etPassword;
	}

	public UserData getUserData() {
		return userData;
	}

	/**
	 * 登录界面加载
	 */
	public AlertDialog.Builder loginDialogStyle(final String id) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The EditText fields are set only here, so their getters return null until
		// loginDialogStyle has run.
		View loginView = inflater.inflate(R.layout.login, null);
		etUserName = (EditText) loginView.findViewById(R.id.etUserName);
		etPassword = (EditText) loginView.findViewById(R.id.etPassword);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.loginTitle);
		builder.setView(loginView);
		builder.setPositiveButton(R.string.loginTitle,
				new DialogInterface.OnClickListener() {

					/**
					 * 登录处理
					 */
					public void onClick(DialogInterface dialog, int which) {
						LoginFailureHandler loginFailureHandler = new LoginFailureHandler(
								mContext, etUserName.getText().toString(),
								etPassword.getText().toString(), id);
						new Thread(loginFailureHandler).start();
						// The thread was only just started, so this may still read null; the value
						// also reaches the static field later through the handler.
						userData = loginFailureHandler.getUserData();
					}
				});
		builder.setNegativeButton(R.string.cancel_1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// The caller shows the dialog from the returned builder.
		return builder;
	}
}
