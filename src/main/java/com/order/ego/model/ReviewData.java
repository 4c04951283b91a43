/*
 * Plain holder for one scenic review: the spot it belongs to, its text, and who wrote it.
 */
package com.order.ego.model;

//景区点评
public class ReviewData {
	private String scenicId;
	private String content;
	/**
	 * Kept as free text; nothing here checks it against a user id.
	 */
	private String creator;

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

}
