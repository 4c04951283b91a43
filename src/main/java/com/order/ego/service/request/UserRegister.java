/*
 * Thin static entry points for registration and password reset. Each passes the username to its
 * XmlUtil call, returns the result and lets exceptions propagate.
 */
package com.order.ego.service.request;

import com.order.ego.model.RegisterInfoData;
import com.order.ego.util.XmlUtil;

public class UserRegister {
    public static RegisterInfoData userRegister(String username) throws Exception{
    	return XmlUtil.doRegisterGet(username);
    }
    /**
     * 
     * @param username
     * @return 密码重置信息
     * @throws Exception
     */
    public static RegisterInfoData userForgetPassword(String username) throws Exception{
    	return XmlUtil.doForgetPasswordGet(username);
    }
}
