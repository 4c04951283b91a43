/*
 * Shows themed scenic spots as pages of grids that scroll sideways, and lets the user open one
 * spot or pick another city. onCreate asks ScenicBiz for the list and passes the activity as its
 * callback. nofifyWhenCityScenicDataReady forwards the result to myHandler, which builds one
 * GridView page for every nine items inside mScrollLayout. Tapping a grid item starts
 * MainOrderActivity, and the button starts OtherCityActivity. A RESULT_OK coming back from either
 * one opens CurrentlyCityActivity with the returned city.
 */
package com.order.ego.view.scenic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.order.ego.adapter.scenic.ThemeListAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

import java.util.List;

public class ThemeScenicActivity extends BaseScenicActivity implements
		ScenicOfCityDataReadyInterface {

	/**
	 * 每页显示的景区数
	 */
	private static final float APP_PAGE_SIZE = 9.0f;
	/**
	 * Set by the grid item listener to the tapped spot just before it is sent to
	 * MainOrderActivity.
	 */
	private ScenicData scenicData;

	private ScrollLayout mScrollLayout;
	private Button moreCityButton;

	/**
	 * Every page's GridView shares this listener, and the adapter's item at the position is the
	 * ScenicData to open; a null item is ignored.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			scenicData = (ScenicData) parent.getAdapter().getItem(position);
			if (scenicData != null) {
				showProgressDialog(getApplicationContext().getResources()
						.getString(R.string.loading));

				Intent intent = new Intent();
				intent.putExtra("scenicData", scenicData);
				intent.setClass(ThemeScenicActivity.this,
						MainOrderActivity.class);
				startActivityForResult(intent, 1);
				// The dismiss message goes out as soon as startActivityForResult returns, so the
				// loading dialog only covers the launch of the next screen.
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			}
		}
	};
	/**
	 * This handler is created with the no-argument constructor as a field, so it is bound to the
	 * looper of the thread that builds the activity. The page views below are therefore added on
	 * the UI thread even when the data callback arrives on another thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
				@SuppressWarnings("unchecked")
				List<ScenicData> listScenic = (List<ScenicData>) msg.obj;
				// A null or empty list leaves the scroll layout with no pages.
				if (listScenic != null && listScenic.size() > 0) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// The float divisor keeps the fraction, so ceil rounds a partial page up: 20
					// spots give 20 / 9.0 = 2.22, which makes 3 pages, the last one holding 2
					// spots.
					int pageCount = (int) Math.ceil(listScenic.size()
							/ APP_PAGE_SIZE);
					for (int i = 0; i < pageCount; i++) {
						View loadView = inflater.inflate(
								R.layout.hot_scenic_gridview, null);
						GridView appPage = (GridView) loadView.findViewById(R.id.gridview);
						appPage.setOnItemClickListener(onItemClickListener);
						// Each adapter gets the full list together with its page index i, so how
						// the list is split into pages depends on that index.
						appPage.setAdapter(new ThemeListAdapter(ThemeScenicActivity.this,
								listScenic, appPage, i));
						mScrollLayout.addView(loadView);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themeview);
		mScrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
		moreCityButton = (Button) findViewById(R.id.more_city);
		moreCityButton.setOnClickListener(onMoreCityClick);
		// Any exception while building or sending the query is only printed, and the screen then
		// stays without pages.
		try {
			ScenicData scenicData = new ScenicData();
			scenicData.setRecommendFlag("2");
			scenicData.setPageSize(0);
			ScenicBiz sb = new ScenicBiz(this);
			// The activity itself is passed as the ScenicOfCityDataReadyInterface that receives
			// the list.
			sb.getScenicList(scenicData, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call below, which reports this screen's session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void nofifyWhenCityScenicDataReady(List<ScenicData> data) {
		// The toast appears only when there is no list and the network is down. The message below
		// is sent in every case, and a null list then adds no pages.
		if (data == null && !CommonUtil.checkNetwork(this)) {
			mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			// The callback may come on the update thread, and a toast needs the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ThemeScenicActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
		Message msg = Message.obtain(myHandler, 1, data);
		myHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is tested, so a RESULT_OK from either request code (0 for the city
		// picker, 1 for the order screen) takes this branch and reads cityId and cityName from the
		// returned extras.
		switch (resultCode) {
		case RESULT_OK:
			mySuperHandler.sendEmptyMessage(SHOW_DIALOG);
			Bundle bundle = data.getExtras();
			String cityId = bundle.getString("cityId");
			String cityName = bundle.getString("cityName");

			Intent intent = new Intent();
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.setClass(this, CurrentlyCityActivity.class);
			this.startActivity(intent);
			mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);

			break;

		default:
			break;

		}
	}

	
	/**
	 * Request code 0 marks the city picker, and the city it returns arrives in onActivityResult.
	 */
	private View.OnClickListener onMoreCityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ThemeScenicActivity.this, OtherCityActivity.class);
			ThemeScenicActivity.this.startActivityForResult(intent, 0);
		}
	};

	
}
