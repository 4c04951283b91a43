/*
 * Turns a list of CityData into rows that show the city name, inflating city_list_item only when
 * no recycled view is offered and keeping its TextView in a tag holder. setData only swaps the
 * reference, so callers must notify the adapter themselves to redraw.
 */
package com.order.ego.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.order.ego.model.CityData;
import com.order.ego.view.R;

import java.util.List;

/**
 * Binds CityData records to city_list_item rows. A null list shows as an empty list.
 */
public class CityListAdapter extends BaseAdapter{

	private List<CityData> data;
	private LayoutInflater inflater;

	public CityListAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<CityData> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// No null check here: with no data getCount is 0, so the list asks for no items.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Inflated with a null parent, so the root layout params of city_list_item are not
			// applied.
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries its holder in the tag, which skips findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(data.get(position).getCityName());
		return convertView;
	}

	private class ViewHolder {
		TextView cityName;
	}
}
