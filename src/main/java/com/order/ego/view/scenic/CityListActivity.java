/*
 * Shows the cities of one province, given as "provinceId" and "provinceName" extras, and hands the
 * picked city back to the caller. onCreate asks CityBiz for the cities and passes this activity as
 * the callback. nofifyWhenCityDataReady posts the list to myHandler, which builds a
 * CityListAdapter on the UI thread and then dismisses the progress dialog. Tapping a city puts its
 * id and name into a result intent with RESULT_OK and finishes. The message codes 1, SHOW_DIALOG
 * and DISS_MISS_DIALOG all go through the one handler.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.order.ego.adapter.CityListAdapter;
import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.common.CommonUtil;
import com.order.ego.db.scenic.CityBiz;
import com.order.ego.model.CityData;
import com.order.ego.view.R;

import java.util.List;

public class CityListActivity extends Activity implements CityDataReadyInterface{
	private ListView cityListView;
	Intent previousIntent ;
	protected ProgressDialog progressDialog;
	/**
	 * SHOW_DIALOG and DISS_MISS_DIALOG are message codes for myHandler and must stay different
	 * from 1, which carries the city list.
	 */
	public final int SHOW_DIALOG = 3;
	public final int DISS_MISS_DIALOG = 4;
	private AdapterView.OnItemClickListener  onCityItemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the CityListAdapter set in handleMessage; a null item leaves the
			// screen open and sets no result.
			CityData cityData=(CityData) parent.getAdapter().getItem(position);
			if (cityData!=null) {
				String cityId = cityData.getCityId();
				String cityName=cityData.getCityName();
				Intent intent= new Intent();
		    	// The class set here is never started, because setResult only returns the intent
		    	// as a carrier of "cityId" and "cityName" to whichever activity started this one
		    	// for a result.
		    	intent.setClass(CityListActivity.this, CurrentlyCityActivity.class);
		    	Bundle bundle = new Bundle();
		    	bundle.putString("cityId", cityId);
		    	bundle.putString("cityName", cityName);
		    	intent.putExtras(bundle);
		    	setResult(RESULT_OK, intent);
		    	CityListActivity.this.finish();
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The message is queued rather than handled at once, so it runs after progressDialog is
        // created on the next line; handling it any earlier would use a null dialog.
        myHandler.sendEmptyMessage(SHOW_DIALOG);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        // The starting intent must carry extras; without them bundle is null and the next line
        // throws.
        Bundle bundle = this.getIntent().getExtras();
        String provinceId = bundle.getString("provinceId");
        String provinceName = bundle.getString("provinceName");
        setContentView(R.layout.city_list);
        TextView provinceTitle = (TextView) this.findViewById(R.id.title_name);
        provinceTitle.setText(provinceName);
        cityListView=(ListView) this.findViewById(R.id.city_listview);
        cityListView.setOnItemClickListener(onCityItemClick);
        // Exceptions from CityBiz are only printed, so the dialog stays up until the user cancels
        // it, which setCancelable(true) allows.
        try {
        	CityBiz cb =new CityBiz(this);
      	 	CityData cityData = new CityData();
      	 	cityData.setProvinceId(provinceId);
        	cb.getCityByProvinceId(cityData, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    public void nofifyWhenCityDataReady(List<CityData> data) {
    	// The screen closes only when no data came and there is no network; a null list with a
    	// working network still goes to the handler as it is.
    	if (data==null&&!CommonUtil.checkNetwork(this)) {
    		myHandler.sendEmptyMessage(DISS_MISS_DIALOG);
    		// The callback may come on the update thread, and a toast needs the UI thread.
    		runOnUiThread(new Runnable() {
    			public void run() {
    				Toast.makeText(CityListActivity.this, "哎呀,您的网络好像有点问题，请重试！", Toast.LENGTH_SHORT).show();
    			}
    		});
    		finish();
		}else{
			// Sending message 1 through the handler moves the adapter work onto the UI thread,
			// whatever thread the callback runs on.
			Message msg = Message.obtain(myHandler,1,data); 
			myHandler.sendMessage(msg); 		
		}
    }
	
    Handler myHandler = new Handler(){ 

		//重写消息处理函数
        public void handleMessage(Message msg){ 
		    switch(msg.what){
		     case 1: 
		    	 List<CityData> cityList=(List<CityData>)msg.obj;
		    	 CityListAdapter cityAdapter = new CityListAdapter(CityListActivity.this);
		    	 cityAdapter.setData(cityList);
		    	 cityAdapter.notifyDataSetChanged();
		    	 cityListView.setAdapter(cityAdapter);
		    	 myHandler.sendEmptyMessage(DISS_MISS_DIALOG);
		         break;
               case SHOW_DIALOG:
            	   progressDialog.setMessage("正在加载数据...请稍后..");
            	   progressDialog.show();
                 break;
               case DISS_MISS_DIALOG:
                 progressDialog.dismiss();
                 break;
		     }
		     super.handleMessage(msg); 
        } 
	};
}
