/*
 * Holds one dish record as plain strings. Paired getters and setters fill and read it, with no
 * checks or conversion. It is Serializable, so whole instances can be passed between components.
 */
package com.order.ego.model;

import java.io.Serializable;

public class CateData  implements Serializable{
	private String cateId; // 菜品id
	private String cateName; // 菜品名称
	private String cateStatus;
	private String cateContent;
	private String cateImgPath;
	private String cateMaxImgPath;
	/**
	 * Links the dish to an eatery by an id string, and nothing here checks that the id exists.
	 */
	private String eateryId;
	/**
	 * The price is kept as text, so callers must parse it before any arithmetic or numeric
	 * sorting.
	 */
	private String catePrice;
	private String indexes;
	private String eateryContent;

	public String getCateContent() {
		return cateContent;
	}

	public void setCateContent(String cateContent) {
		this.cateContent = cateContent;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCateStatus() {
		return cateStatus;
	}

	public void setCateStatus(String cateStatus) {
		this.cateStatus = cateStatus;
	}

	public String getCateImgPath() {
		return cateImgPath;
	}

	public void setCateImgPath(String cateImgPath) {
		this.cateImgPath = cateImgPath;
	}

	public String getCateMaxImgPath() {
		return cateMaxImgPath;
	}

	public void setCateMaxImgPath(String cateMaxImgPath) {
		this.cateMaxImgPath = cateMaxImgPath;
	}

	public String getEateryId() {
		return eateryId;
	}

	public void setEateryId(String eateryId) {
		this.eateryId = eateryId;
	}

	public String getCatePrice() {
		return catePrice;
	}

	public void setCatePrice(String catePrice) {
		this.catePrice = catePrice;
	}

	public String getIndexes() {
		return indexes;
	}

	public void setIndexes(String indexes) {
		this.indexes = indexes;
	}

	public String getEateryContent() {
		return eateryContent;
	}

	public void setEateryContent(String eateryContent) {
		this.eateryContent = eateryContent;
	}

	/**
	 * Joins cateId, cateImgPath and cateContent with no separator. For example, id "5", path
	 * "a.png" and content "x" give "5a.pngx", and an unset field shows as "null".
	 */
	@Override
	public String toString() {
		return cateId+cateImgPath+cateContent;
	}

}
