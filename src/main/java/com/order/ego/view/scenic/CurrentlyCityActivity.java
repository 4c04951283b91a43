/*
 * Shows the scenic spots of a city and opens MainOrderActivity for a tapped spot. onCreate uses
 * the "cityId" and "cityName" extras, or GlobalStatic.cityname when they are missing, and asks
 * ScenicBiz for the list with this activity as the callback. nofifyWhenCityScenicDataReady posts
 * the result as message 1; myHandler sets a ScenicListAdapter and dismisses the dialog through the
 * base class's mySuperHandler. The "more city" button opens OtherCityActivity for a result. A
 * returned city is stored in GlobalStatic and loaded with updateScenicTicket when online, or from
 * ScenicBiz when offline. MobclickAgent is told of each pause and resume.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.order.ego.adapter.scenic.ScenicListAdapter;
import com.order.ego.common.CommonUtil;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

import java.util.List;

/**
 * 目的地城市
 */
public class CurrentlyCityActivity extends BaseScenicActivity implements ScenicOfCityDataReadyInterface{
	private ListView scenicListView;
	private TextView curCity;
	private Button moreCityButton;
	private ScenicData scenicData;
	/**
	 * Being static, this flag outlives the screen; it is set to "" whenever a new city is chosen.
	 */
	public static String recomendFlag;
	private FrameLayout progressBarLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//显示加载等待框
		mySuperHandler.sendEmptyMessage(SHOW_DIALOG);
		setContentView(R.layout.mycity_layout);
		progressBarLayout = (FrameLayout) this.findViewById(R.id.progressBarLayout);
		scenicListView=(ListView) this.findViewById(R.id.my_city_scenic_listview);
		curCity = (TextView) this.findViewById(R.id.title_city_name);
		scenicListView.setOnItemClickListener(onItemClickListener);

		moreCityButton= (Button) this.findViewById(R.id.more_city);
		moreCityButton.setVisibility(View.VISIBLE);
		moreCityButton.setOnClickListener(onMoreCityClick);
		
	try {
		String cityId = getIntent().getStringExtra("cityId");
		String cityName = getIntent().getStringExtra("cityName");
		// With no extras, both values are null, so the else branch uses GlobalStatic.cityname. A
		// null cityId with a non-null name still passes, because "".equals(null) is false, so the
		// list is then requested with a null city id.
		if (!"".equals(cityId)&&cityName!=null) {
			curCity.setText(cityName);
			scenicData=new ScenicData();
			ScenicBiz sb =new ScenicBiz(this);
			scenicData.setCityId(cityId);
			sb.getScenicList(scenicData,this);
		}else{
			scenicData=new ScenicData();
			ScenicBiz sb =new ScenicBiz(this);
			scenicData.setCityName(GlobalStatic.cityname);
			sb.getScenicList(scenicData,this);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	 }
	
	@Override
	public void nofifyWhenCityScenicDataReady(List<ScenicData> data) {
		// The toast is the only extra step; message 1 is still sent, so the handler receives even
		// a null list.
		if (data==null&&!CommonUtil.checkNetwork(this)) {
			mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			// The callback may come on the update thread, and a toast needs the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(CurrentlyCityActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_LONG).show();
				}
			});
		}
			Message msg = Message.obtain(myHandler,1,data); 
			myHandler.sendMessage(msg); 
	}
	
	Handler myHandler = new Handler(){ 
        public void handleMessage(Message msg){ 
		     switch(msg.what){
		     case 1: 
		    	 List<ScenicData> listScenic = (List<ScenicData>)msg.obj;
		    	 // a list that comes after the screen is gone has no view to go to
		    	 if (scenicListView == null) {
		    		 break;
		    	 }
				 ScenicListAdapter scenicListAdapter = new ScenicListAdapter(CurrentlyCityActivity.this,
						 listScenic, scenicListView,progressBarLayout);
				 scenicListAdapter.notifyDataSetChanged();
				 scenicListView.setAdapter(scenicListAdapter);
				 //关闭加载等待框
				 mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			 	 break;
				 }
		     super.handleMessage(msg); 
        } 
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing this field is what lets myHandler detect that the screen has already been
		// destroyed.
		scenicListView = null;
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// This overwrites the scenicData field, which until now held the query object built in
			// onCreate.
			scenicData = (ScenicData) parent.getAdapter().getItem(position);
			if (scenicData!=null) {
				showProgressDialog(getApplicationContext().getResources().getString(R.string.loading));
		    	Intent intent=new Intent();
		    	intent.putExtra("scenicData", scenicData);
		    	intent.setClass(CurrentlyCityActivity.this, MainOrderActivity.class);
				startActivityForResult(intent, 1);
				// The dismiss is queued right after the start, so the loading dialog stays up only
				// until the UI thread handles that message.
				mySuperHandler.sendEmptyMessage(DISS_MISS_DIALOG);
			}
		}
	};
	
	private View.OnClickListener onMoreCityClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CurrentlyCityActivity.this, OtherCityActivity.class);
			startActivityForResult(intent, 0);
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
    	// Only the result code is checked; a RESULT_OK result must carry "cityId" and "cityName"
    	// extras, like those CityListActivity returns.
    	switch (resultCode) {
    	case Activity.RESULT_OK:
    		//清空推广信息
    		recomendFlag = "";
	    	mySuperHandler.sendEmptyMessage(SHOW_DIALOG);
    		Bundle bundle = data.getExtras();
    		String cityId = bundle.getString("cityId");
    		String cityName = bundle.getString("cityName");
    		// The chosen city is kept in GlobalStatic as well as shown in the title, so it
    		// outlives this screen.
    		GlobalStatic.scenicCityId = cityId;
    		GlobalStatic.scenicCityName = cityName;
    		curCity.setText(cityName);
    		// This local variable hides the scenicData field, so the field keeps the last spot
    		// tapped.
    		ScenicData scenicData = new ScenicData();
    		scenicData.setCityId(cityId);
			try {
				// With a network, the list comes from updateScenicTicket in the base class;
				// without one, ScenicBiz reads the stored list.
				if (CommonUtil.checkNetwork(CurrentlyCityActivity.this)) {
					updateScenicTicket(scenicData,CurrentlyCityActivity.this);
				}else{
					ScenicBiz sb = new ScenicBiz(CurrentlyCityActivity.this);
					sb.getScenicList(scenicData, CurrentlyCityActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
