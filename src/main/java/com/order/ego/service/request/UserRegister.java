package com.order.ego.service.request;

import com.order.ego.model.RegisterInfoData;
import com.order.ego.util.XmlUtil;

public class UserRegister {
    /**
     * Exceptions from XmlUtil are not caught here and reach the caller.
     */
    public static RegisterInfoData userRegister(String username) throws Exception{
    	RegisterInfoData info = XmlUtil.doRegisterGet(username);
    	return info;
    }
    /**
     * 
     * @param username
     * @return 密码重置信息
     * @throws Exception
     */
    public static RegisterInfoData userForgetPassword(String username) throws Exception{
    	// Same as registration: parse errors and network errors propagate.
    	RegisterInfoData info = XmlUtil.doForgetPasswordGet(username);
    	return info;
    }
}
