/*
 * Declares the one callback a comment loader invokes; implementers must also handle a null list.
 */
package com.order.ego.common;

import com.order.ego.model.scenic.Comments;

import java.util.List;

/**
 * Callback handed a scenic spot's comments once they are loaded; null when there are none.
 */
public interface CommentsDataReadyInterface {
	public void nofifyWhenCommentsDataReady(List<Comments> commentsList);
}
