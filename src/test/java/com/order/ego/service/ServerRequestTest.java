package com.order.ego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.order.ego.ServerTestBase;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.LoginData;
import com.order.ego.model.ScenicData;
import com.order.ego.service.request.ScenicRequestUpdate;
import com.order.ego.service.request.UserLogin;
import com.order.ego.view.StartEgo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J28 (a request on UpdateThread, parsed and stored) and J16 (login), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest extends ServerTestBase {
	private final List<ScenicData> found = new ArrayList<ScenicData>();
	private final ScenicOfCityDataReadyInterface listener = new ScenicOfCityDataReadyInterface() {
		public void nofifyWhenCityScenicDataReady(List<ScenicData> scenicDataList) {
			found.addAll(scenicDataList);
		}
	};

	@Test
	public void cityScenicRequestOnUpdateThreadIsStoredAndListedByScenicBiz() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StartEgo.isfree = true;
		UpdateThread thread = new UpdateThread(new ScenicRequestUpdate(context, "501", 4, 1, 8, listener));
		thread.start();
		thread.join();
		assertEquals(2, found.size());

		found.clear();
		ScenicData query = new ScenicData();
		query.setCityId("501");
		query.setPageSize(8);
		ScenicBiz scenicBiz = new ScenicBiz(context);
		scenicBiz.getFreeScenicList(query, listener);
		assertEquals(Arrays.asList("白云山", "陈家祠"), Arrays.asList(found.get(0).getScenicName(), found.get(1).getScenicName()));
		assertEquals("http://mobile.travelapp.example/file/scenic.png", found.get(0).getScenicImg());
		assertEquals(2, scenicBiz.getFreeTotal("501").getTotle());
	}

	@Test
	public void userLoginIsCheckedAgainstTheStoredPassword() throws Exception {
		LoginData right = UserLogin.userLogin("13800138000", "123456", new Handler());
		assertTrue(right.isResult());
		assertEquals("1", right.getUser_id());
		assertFalse(UserLogin.userLogin("13800138000", "654321", new Handler()).isResult());
	}
}
