/*
 * Binds a list of Comments records to list view rows, one row per record, showing the comment
 * text, date, user name and satisfaction score. getView inflates a row layout only when the list
 * offers no recycled view. It caches the four TextViews in a ViewHolder kept as the view's tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.order.ego.adapter.scenic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.order.ego.model.scenic.Comments;
import com.order.ego.view.R;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter{

	private List<Comments> data;
	private LayoutInflater inflater;
	private Context context;
	private ViewGroup viewGroup;
	Comments comments;
	View v;
	public CommentsListAdapter(Context context,List<Comments> data){
		this.data = data;
		this.context =context;
		inflater = LayoutInflater.from(context);  
		v = inflater.inflate(R.layout.scenic_list_item, null);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewGroup = parent;
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.comments_list_item, null);		
			holder = new ViewHolder();	
			holder.textComments = (TextView) convertView.findViewById(R.id.comments_text);
			holder.textDate = (TextView) convertView.findViewById(R.id.comments_date);
			holder.textName = (TextView) convertView.findViewById(R.id.comments_name);
			holder.textScore = (TextView) convertView.findViewById(R.id.comments_score);
			
			// The holder is stored on the row's tag; the else branch reads it back when the list
			// view hands this row back for another position.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		comments = data.get(position);
		holder.textComments.setText(comments.getComments());
		holder.textDate.setText(comments.getCreateDate());
		holder.textName.setText(comments.getUserName());
		// The satisfaction value is shown with a percent sign appended, so 85 becomes "85%".
		holder.textScore.setText(comments.getSatisfaction() + "%");
		return convertView;
	}

	private class ViewHolder {
		TextView textName;
		TextView textComments;
		TextView textDate;
		TextView textScore;
	}
}
