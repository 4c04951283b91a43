/*
 * Builds, without touching the disk, a File in the same folder whose name has a known image
 * extension removed.
 */
package com.order.ego.util;

import java.io.File;

/**
 * 解压文件改名：图片去掉扩展名保存（pic.jpg 存为 pic），其它文件名不变
 */
public class ReNameFile {

	private static final String[] IMAGE_TYPES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	public static File reNameTo(File file) {
		String name = file.getName();
		for (String type : IMAGE_TYPES) {
			// Matching ignores case, so PIC.JPG becomes PIC; a bare ".png" keeps its name because
			// nothing would be left.
			if (name.toLowerCase().endsWith(type) && name.length() > type.length()) {
				return new File(file.getParentFile(), name.substring(0, name.length() - type.length()));
			}
		}
		return file;
	}
}
