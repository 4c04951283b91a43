/*
 * Builds the local path of an explanation mp3 as baseSaveUrl/mp3/scenicId/explainId, creating the
 * scenic folder first.
 */
package com.order.ego.common;

import com.order.ego.model.GlobalStatic;

import java.io.File;

/**
 * 本地配置文件
 * 
 */
public class SystemConfig {
	/*
	 * 获取讲解mp3文件路径，目录不存在时创建
	 */
	public static String getExplainMp3File(String scenicId,
			String explainId) {
		String path = GlobalStatic.baseSaveUrl + "/mp3/" + scenicId + "/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			// Creates the whole missing chain, e.g. base/mp3/12/ when only base exists.
			filePath.mkdirs();
		}
		return path + explainId;
	}
}
