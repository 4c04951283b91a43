/*
 * Checks login input before querying. An empty username sends message 1 and an empty password
 * sends message 2; either case returns null without a network call.
 */
package com.order.ego.service.request;

import android.os.Handler;

import com.order.ego.model.LoginData;
import com.order.ego.util.XmlUtil;

public class UserLogin {
	public static LoginData userLogin(String username, String password, Handler handler)throws Exception {
		LoginData info = null;
		if (username.equals("")) {
			handler.sendEmptyMessage(1); // 用户名为空
		} else if (password.equals("")) {
			handler.sendEmptyMessage(2); // 登录密码为空
		} else {
			info = XmlUtil.doLoginGet(username, password);
		}
		return info;
	}

}
