/*
 * Lets the user choose a city, either from a grid of hot cities or by province. Both lists are
 * loaded in onCreate through asynchronous requests that call back into this activity. Province
 * results pass through myHandler so the list adapter is set on the main thread. A hot-city tap
 * returns its id and name to the caller at once. A province tap opens CityListActivity for a
 * result, and onActivityResult hands the chosen city back unchanged.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.adapter.CityListAdapter;
import com.order.ego.common.HotCityDataReadyInterface;
import com.order.ego.common.ProviceDataReadyInterface;
import com.order.ego.model.CityData;
import com.order.ego.model.ProvinceData;
import com.order.ego.service.request.CityOfProvince;
import com.order.ego.service.request.ProviceOfCountry;
import com.order.ego.view.R;

import java.util.List;

/**
 * 选择其他城市：热门城市直接返回，省份打开该省的城市列表；结果(cityId, cityName)以RESULT_OK返回
 */
public class OtherCityActivity extends Activity implements HotCityDataReadyInterface, ProviceDataReadyInterface {
	/**
	 * Passed to getAllProvice together with 0 in the single province request this screen makes; no
	 * further page is asked for.
	 */
	private static final int PROVINCE_PAGE_SIZE = 40;
	private GridView hotCityGridView;
	private ListView provinceListView;

	/**
	 * Reads the tapped item back from the grid's adapter, so CityListAdapter.getItem must return
	 * CityData, then ends this screen with RESULT_OK.
	 */
	private AdapterView.OnItemClickListener onHotCityClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CityData cityData = (CityData) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.putExtra("cityId", cityData.getCityId());
			intent.putExtra("cityName", cityData.getCityName());
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * Sends the province id and name as the provinceId and provinceName extras. onActivityResult
	 * does not check request code 0, so any OK result from a launched screen is passed on.
	 */
	private AdapterView.OnItemClickListener onProvinceClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ProvinceData provinceData = (ProvinceData) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceData.getProvideId());
			intent.putExtra("provinceName", provinceData.getProvideName());
			intent.setClass(OtherCityActivity.this, CityListActivity.class);
			startActivityForResult(intent, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		hotCityGridView = (GridView) findViewById(R.id.hot_city_gridview);
		hotCityGridView.setOnItemClickListener(onHotCityClick);
		provinceListView = (ListView) findViewById(R.id.privince_name);
		provinceListView.setOnItemClickListener(onProvinceClick);
		// Both requests get this activity as their callback, so the hot-city and province
		// callbacks may arrive in either order.
		new CityOfProvince(this).getHotCity(this);
		new ProviceOfCountry(this).getAllProvice(PROVINCE_PAGE_SIZE, 0, this);
	}

	@Override
	public void notifyWhenHotCityDataReady(List<CityData> cityDataList) {
		CityListAdapter cityAdapter = new CityListAdapter(this);
		cityAdapter.setData(cityDataList);
		hotCityGridView.setAdapter(cityAdapter);
	}

	@Override
	public void nofifyWhenProviceDataReady(List<ProvinceData> provinceDataList) {
		// 本地没有省份时从网络取，回调可能不在主线程
		Message msg = Message.obtain(myHandler, 1, provinceDataList);
		myHandler.sendMessage(msg);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper;
	 * message 1 carries the province list as its obj.
	 */
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				provinceListView.setAdapter(new ProvinceAdapter(OtherCityActivity.this,
						(List<ProvinceData>) msg.obj));
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 城市列表选中的城市原样返回给调用方
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	class ProvinceAdapter extends BaseAdapter {
		List<ProvinceData> provinceDatas;
		LayoutInflater mInflater;

		ProvinceAdapter(Context context, List<ProvinceData> provinceDatas) {
			this.provinceDatas = provinceDatas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null province list shows as an empty list instead of failing.
			return provinceDatas == null ? 0 : provinceDatas.size();
		}

		@Override
		public ProvinceData getItem(int position) {
			return provinceDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.city_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.city_name)).setText(provinceDatas.get(position).getProvideName());
			return convertView;
		}
	}
}
