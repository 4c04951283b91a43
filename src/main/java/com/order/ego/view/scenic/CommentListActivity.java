/*
 * Lists the comments on one scenic spot, which arrives as the serializable "scenicData" extra, and
 * lets a logged-in user add a comment. With a network, getServiceCommentList posts message 2 and
 * shows the progress dialog; the handler then starts an UpdateCommentThread. Offline, ScenicBiz
 * reads the comments from the local database, with this activity as the callback.
 * nofifyWhenCommentsDataReady posts message 1, whose handler fills the list or shows a toast, then
 * dismisses the dialog through the base class's mySuperHandler. When AddCommentActivity returns
 * RESULT_OK, the comments are fetched again.
 */
package com.order.ego.view.scenic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.order.ego.adapter.scenic.CommentsListAdapter;
import com.order.ego.common.CommentsDataReadyInterface;
import com.order.ego.common.CommonUtil;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.model.scenic.Comments;
import com.order.ego.service.UpdateCommentThread;
import com.order.ego.view.R;

import java.util.List;

/**
 * 景区点评列表
 */
public class CommentListActivity extends BaseScenicActivity implements CommentsDataReadyInterface{
	private ListView commentsListView ;
	private Button commentButton ;
	private ScenicData scenicData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		this.commentsListView=(ListView) this.findViewById(R.id.comment_listview);
		this.commentButton=(Button) this.findViewById(R.id.comment_button);
		commentButton.setOnClickListener(onCommentClick);
		// scenicData is kept in a field because the comment button and the refresh after a new
		// comment both read its scenic id again.
		scenicData = (ScenicData) getIntent().getSerializableExtra("scenicData");
	try {
		if (CommonUtil.checkNetwork(this)){
			getServiceCommentList(scenicData.getScenicId());
		}
		else{
			//加载本地数据库
			Comments comments = new Comments();
			comments.setScenicId(scenicData.getScenicId());
			ScenicBiz sb =new ScenicBiz(this);
			sb.getCommentsList(comments, this);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private View.OnClickListener onCommentClick = new View.OnClickListener() 
	{
		public void onClick(View v) {
			// A null or empty menu_username counts as logged out and sends the user to
			// LoginActivity without a result; only AddCommentActivity is started for a result,
			// with request code 0.
			if(GlobalStatic.menu_username == null||"".equals(GlobalStatic.menu_username)){
				Intent intent=new Intent();
	        	intent.putExtra("scenicId", scenicData.getScenicId());
				intent.setClass(CommentListActivity.this, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent=new Intent();
	        	intent.putExtra("scenicId", scenicData.getScenicId());
				intent.setClass(CommentListActivity.this, AddCommentActivity.class);
				startActivityForResult(intent, 0);
			}
		}
		
	};

	Handler myHandler = new Handler(){ 
		//重写消息处理函数
        public void handleMessage(Message msg){ 
		     switch(msg.what){
		     case 1: 
		    	 List<Comments> commentsList=(List<Comments>)msg.obj;
		    	 // A null or empty list shows a toast and leaves any earlier adapter in place; the
		    	 // dialog is dismissed in both cases.
		    	 if (commentsList != null && commentsList.size() >0) {
		    	 CommentsListAdapter commentsListAdapter=new CommentsListAdapter(
		    			 CommentListActivity.this,commentsList);
		    	 commentsListAdapter.notifyDataSetChanged();
		    	 commentsListView.setAdapter(commentsListAdapter);
		    	 // Sizes the list to its full content height, so every row is laid out at once
		    	 // instead of scrolling inside the list.
		    	 setDefaultHight(commentsListAdapter, commentsListView);
		    	 }
		    	 else {
					Toast.makeText(CommentListActivity.this, "暂无点评数据", Toast.LENGTH_LONG).show();
				}
		    	 //关闭加载等待框
		    	 mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
		         break;
		     case 2:
		    	 String scenicId=(String) msg.obj;
		    	 // UpdateCommentThread runs as a separate thread, so the handler returns at once
		    	 // and the UI thread is not blocked during the refresh.
		    	 new UpdateCommentThread(scenicId, CommentListActivity.this, CommentListActivity.this).start();
		    	 break;
		     }
		     super.handleMessage(msg); 
       } 
	};
	
	@Override
	public void nofifyWhenCommentsDataReady(List<Comments> data) {
		// Unlike the city screen, this one stays open, and message 1 is sent even after the toast,
		// so the handler still dismisses the dialog.
		if (data==null&&!CommonUtil.checkNetwork(this)) {
    		// The callback may come on the update thread, and a toast needs the UI thread.
    		runOnUiThread(new Runnable() {
    			public void run() {
    				Toast.makeText(CommentListActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
    			}
    		});
		}
    		Message msg = Message.obtain(myHandler,1,data); 
			myHandler.sendMessage(msg); 
	}
	
	public void getServiceCommentList(String scenicId){
		// The fetch is queued as a message and the dialog is shown right away; the isShowing check
		// stops a second dialog from stacking when a refresh starts while one is already up.
		Message msgMessage= Message.obtain(myHandler,2,scenicId); 
		myHandler.sendMessage(msgMessage); 
		//调用加载等待框
		if(!isShowing()) {
			showProgressDialog("正在更新评论信息，请稍后。");
		}
	}
	/**
     * 动态设置list长度
     **/
    private void setDefaultHight(BaseAdapter adapter, ListView listView) {
    	// Example: three rows measuring 100, 120 and 80 px with a 2 px divider give 300 + 2 × 2 =
    	// 304 px. The only caller passes a non-empty list, so count - 1 is never negative.
    	int totalHeight=0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			// Passing 0 for both measure specs means UNSPECIFIED, so each row reports its natural
			// height with no width limit; rows whose height depends on the width are measured as
			// if unconstrained.
			listItem.measure(0, 0);// 计算子项View 的宽高
			totalHeight=totalHeight+listItem.getMeasuredHeight();// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();// listView.getLayoutParams()获取当前控件的布局对象;
		params.height = totalHeight+ (listView.getDividerHeight() * (count - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度;params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only resultCode is checked. RESULT_OK is -1, so it cannot clash with the result code 1
    	// that this screen treats as a failed comment.
    	switch (resultCode) {
    	
		case RESULT_OK:
			Toast.makeText(this, "评论成功！", Toast.LENGTH_LONG).show();
			//更新当前界面的数据
			getServiceCommentList(scenicData.getScenicId());
			break;
		case 1:
    		Toast.makeText(this, "评论失败！", Toast.LENGTH_LONG).show();
			break;
		}
    }
}
