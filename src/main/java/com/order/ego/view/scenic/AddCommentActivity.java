/*
 * Screen for posting a review of the scenic spot whose id arrives in the scenicId extra. The
 * publish button checks the text, shows a progress dialog and sends the review on a worker thread.
 * That thread hands the server's reply to mHandler, which closes the dialog, sets the result and
 * finishes.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.order.ego.model.GlobalStatic;
import com.order.ego.service.request.CommentOfScenic;
import com.order.ego.view.R;

/**
 * 发表点评：成功返回RESULT_OK，失败返回1
 */
public class AddCommentActivity extends Activity {
	private EditText etCommentContent;
	private String scenicId;
	private ProgressDialog progressDialog;

	private View.OnClickListener onPublishClick = new View.OnClickListener() {
		public void onClick(View v) {
			final String content = etCommentContent.getText().toString().trim();
			// The content is trimmed first, so text made only of spaces counts as empty and
			// nothing is sent.
			if ("".equals(content)) {
				Toast.makeText(AddCommentActivity.this, R.string.commentContentIsNull, Toast.LENGTH_LONG).show();
				return;
			}
			progressDialog.setMessage("正在发表点评，请稍等...");
			progressDialog.show();
			new Thread() {
				public void run() {
					// 评论人为登录时缓存的用户id
					String ret = CommentOfScenic.postReviewData(scenicId, GlobalStatic.menu_userId, content);
					// The reply travels as msg.obj because only the main thread, where mHandler
					// runs, may touch the dialog.
					Message msg = Message.obtain(mHandler, 1, ret);
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment);
		progressDialog = new ProgressDialog(this);
		scenicId = getIntent().getStringExtra("scenicId");
		etCommentContent = (EditText) findViewById(R.id.etCommentContent);
		findViewById(R.id.add_comment).setOnClickListener(onPublishClick);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				// Only the exact reply "success" counts; null or any other text is reported to the
				// caller as result code 1.
				if ("success".equals(msg.obj)) {
					setResult(RESULT_OK);
				} else {
					setResult(1);
				}
				finish();
				break;
			}
		}
	};
}
