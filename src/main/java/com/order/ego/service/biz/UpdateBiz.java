/*
 * Base for the XML update parsers. Subclasses implement parseXml and share a DOM factory, and they
 * take their database object through setDBBiz before parsing.
 */
package com.order.ego.service.biz;

import java.io.File;
import java.io.FilenameFilter;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 更新业务处理对象
 */
public abstract class UpdateBiz {

	protected Object biz;

	/**
	 * 解析下载内容，返回处理的条数
	 */
	public int update(String download) {
		int count = 0;
		try {
			// Any exception thrown by the subclass parser is printed, and update then returns 0.
			count = parseXml(download);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return count;
	}

	/**
	 * 解析下载的更新文档
	 */

	abstract protected int parseXml(String xml);

	protected DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

	// 禁止解析外部实体（不支持的解析器忽略）
	{
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (Exception e) {
		}
		try {
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
	}

	/**
	 * xml文件过滤器
	 */
	protected FilenameFilter xmlFileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			// This is a case-insensitive suffix test with no dot, so both "a.XML" and "axml" pass.
			return filename.toLowerCase().endsWith("xml");
		}
	};
	
	

	/**
	 * 设置业务类
	 * 
	 * @param biz
	 */
	public void setDBBiz(Object biz) {
		this.biz = biz;
	}

}
