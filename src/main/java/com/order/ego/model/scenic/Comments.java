/*
 * One user comment on a scenic spot: the spot id, the author's name, the text, the creation date
 * and a satisfaction value, all strings. Lists of these reach screens through
 * CommentsDataReadyInterface.
 */
package com.order.ego.model.scenic;

//景点评论
public class Comments {
	private String scenicId;
	private String userName;
	private String comments;
	/**
	 * The date is kept as text in whatever format the source supplies.
	 */
	private String createDate;
	private String satisfaction;// 满意度

	public String getScenicId() {
		return scenicId;
	}

	public void setScenicId(String scenicId) {
		this.scenicId = scenicId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

}
