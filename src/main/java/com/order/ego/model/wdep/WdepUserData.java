package com.order.ego.model.wdep;

//用户
public class WdepUserData {

}
