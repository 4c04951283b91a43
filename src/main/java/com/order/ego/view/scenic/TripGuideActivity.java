/*
 * Shows the trip guide of the ScenicData passed in the "scenicData" extra, rewriting markers the
 * same way as the ticket notice: "#-#-" becomes a line break and "#+" becomes two spaces.
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

public class TripGuideActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_guide);
		ScenicData scenicData = (ScenicData) getIntent().getSerializableExtra("scenicData");
		TextView tripGuide = (TextView) findViewById(R.id.trip_guide);
		String guide = scenicData.getTrip_guide();
		// With no guide text, the TextView keeps whatever text the layout gives it.
		if(guide!=null){
		String strs = guide.replace("#-#-", "\n");
		strs = strs .replace("#+", "  ");
		tripGuide.setText(strs);
		}
	}
}
