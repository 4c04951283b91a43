/*
 * Feeds a list or grid of application entries, each made of an icon, a name and a description, all
 * read by row position from three parallel arrays. The image id array alone sets the row count,
 * and the name and description arrays are read with the same index. Rows are recycled through an
 * AppItem holder kept in the view tag.
 */
package com.order.ego.adapter.scenic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.ego.view.R;

public class MoreApplicatinoAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mImageIds;
	String[] descs = new String[] {"自游e派“旅游景点”是自驾游爱好者的好伴侣，它有5000个景点的深度语音讲解，知名景点的电子导览图。在做好充分的准备后前往，您就不用如赶集般，匆匆的来，匆匆的走，不带走一片云彩。",
			"自游e派“旅游攻略”，可以为您的出行做好充足的准备，使您避免在出游过程中诸事不顺。"};
	private String[] names;

	public MoreApplicatinoAdapter(Context c, Integer[] imageIds, String[] names) {
		mImageIds = imageIds;
		this.names = names;
		mContext = c;
	}

	@Override
	public int getCount() {
		// The row count follows the image array only.
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned as both item and id, so callers get an Integer index
		// rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem appItem;
		if (convertView == null) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.more_application_item, null);

			appItem = new AppItem();
			appItem.mAppIcon = (ImageView) v.findViewById(R.id.app_img);
			appItem.mAppName = (TextView) v.findViewById(R.id.app_name);
			appItem.mAppDesc = (TextView) v.findViewById(R.id.app_desc);
			v.setTag(appItem);
			convertView = v;
		} else
			appItem = (AppItem) convertView.getTag();

		appItem.mAppIcon.setImageResource(mImageIds[position]);
		appItem.mAppName.setText(names[position]);
		appItem.mAppDesc.setText(descs[position]);
		return convertView;
	}

	class AppItem {
		ImageView mAppIcon;
		TextView mAppName;
		TextView mAppDesc;

	}
}
