package com.order.ego.common;

/**
 * 应用配置常量
 */
public class AppConfig {
	//景点详情数据标志
	public static final int SCENIC_FLAG_DETAIL = 1;
}
