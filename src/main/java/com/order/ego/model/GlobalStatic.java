/*
 * Holds process-wide constants and mutable static state, such as the logged-in user, current city,
 * preference maps, save paths and last known location. Other classes read and write these fields
 * directly, with no synchronization or reset.
 */
package com.order.ego.model;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

//定义一个记住密码功能的时候的username和password，先定义在这里，以后在修改
public class GlobalStatic {

	public final static String RECOMMEND_VALUE = "2";
	public final static String ORDER = "order";
	public  final static String WDEP = "wdep";
	public final static String TRACK = "track";
	public static final String free = "1";
	public static final String APP_NAME = "景点门票";
	//记录当前的用户偶好设置
	public static Map<String,Integer>  map =new HashMap<String ,Integer>();//记录用户当前偶好设置
	//记录用户本地之前的设置
	public static Map<String,Integer>  localmap=new HashMap<String ,Integer>();
	
	public static String menu_username=null;//记录用户名字
	public  static String menu_password=null;//记录用户密码
	public static String menu_userId=null;//在登录的时候缓存用户id
	public static String cityname = "广州";
	public static String titelcityname = "广州";//城市名称
	
	public static String isdisplay = "0";
	public static String upgrade = "0";//是否更新
	public static String upgrade_link = "http://mobile.tickets.example//upgrade_order/upgrade_order.xml";
	public static String temp_intent = "";
	/**
	 * A single shared ScenicData slot, which stays null until a caller sets it.
	 */
	public static ScenicData data = null;
	public static String currentPageCityId = null;
	public static String currentPageCityName = null;
	public static boolean sdfla = true;
	
	public static String ORDER_MODUL="SCENERYORDER";
		
	//支付页面地址
	public static String tburl = "http://www.tickets.example/toPay.do?";
	public static String baseSaveUrl = "/sdcard/ego_order";
	/**
	 * Built once at class load from baseSaveUrl, giving "/sdcard/ego_order/temp/img/". Assigning
	 * baseSaveUrl later does not change this path or TUTORIALS_PATH.
	 */
	public static String tempPicture = baseSaveUrl+"/temp/img/";
	//解压路径
	public static String TUTORIALS_PATH = baseSaveUrl+"/zip/";
	
	public static int cardFlag = 1;
	
	/**
	 * Stays null until some caller stores a fix, so readers must handle the null case.
	 */
	public static Location location = null;
	public static String scenicCityId = null;
	public static String scenicCityName = null;
	
}
