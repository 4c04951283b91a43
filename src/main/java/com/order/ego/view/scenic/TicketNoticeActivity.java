/*
 * Shows the ticket notice text of the ScenicData passed in the "scenicData" extra. Each "#-#-"
 * marker becomes a line break and each "#+" becomes two spaces, so "A#-#-B#+C" shows as A followed
 * by a new line reading "B  C".
 */
package com.order.ego.view.scenic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.order.ego.model.ScenicData;
import com.order.ego.view.R;

public class TicketNoticeActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_notice);
		ScenicData scenicData = (ScenicData) getIntent().getSerializableExtra("scenicData");
		TextView ticketNotice = (TextView) findViewById(R.id.ticket_notice);
		String notice = scenicData.getTicket_notice();
		// A null notice leaves the TextView with the text from its layout.
		if(notice!=null){
		String strs = notice.replace("#-#-", "\n");
		strs = strs .replace("#+", "  ");
		ticketNotice.setText(strs);
		}
	}
}
