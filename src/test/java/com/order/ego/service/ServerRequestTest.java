/*
 * Runs scenic requests through UpdateThread against the test server, reads the stored rows back
 * through ScenicBiz, and checks the parsers, a failed request and a login. The shared listener
 * appends whatever list a request or query delivers to found, so each check clears found before
 * the next call. Every thread that is started is joined before anything is asserted, so its
 * results are already in found when they are read.
 */
package com.order.ego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.order.ego.ServerTestBase;
import com.order.ego.common.ScenicDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.LoginData;
import com.order.ego.model.ScenicData;
import com.order.ego.service.biz.UpdateBiz;
import com.order.ego.service.biz.impl.CommentListUpdateBiz;
import com.order.ego.service.biz.impl.OrderListUpdateBiz;
import com.order.ego.service.biz.impl.ScenicListUpdateBiz;
import com.order.ego.service.biz.impl.ScenicPriceUpdateBiz;
import com.order.ego.service.biz.impl.ScenicUpdateBiz;
import com.order.ego.service.biz.impl.TicketListUpdateBiz;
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
 * A request on UpdateThread, parsed and stored, and a login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest extends ServerTestBase {
	/**
	 * Filled by the listener on every delivery and read by the assertions. It keeps growing across
	 * calls, which is why it is cleared before each new query.
	 */
	private final List<ScenicData> found = new ArrayList<ScenicData>();
	private final ScenicOfCityDataReadyInterface listener = new ScenicOfCityDataReadyInterface() {
		public void nofifyWhenCityScenicDataReady(List<ScenicData> scenicDataList) {
			found.addAll(scenicDataList);
		}
	};

	@Test
	public void cityScenicRequestOnUpdateThreadIsStoredAndListedByScenicBiz() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// isfree is a static on StartEgo and is set to true before the request is built. The reads
		// below all go through the free-list methods getFreeScenicList and getFreeTotal.
		StartEgo.isfree = true;
		UpdateThread thread = new UpdateThread(new ScenicRequestUpdate(context, "501", 4, 1, 8, listener));
		thread.start();
		// join waits until run has finished, so found already holds the delivered list, which has
		// two spots for city 501.
		thread.join();
		assertEquals(2, found.size());

		found.clear();
		ScenicData query = new ScenicData();
		query.setCityId("501");
		query.setPageSize(8);
		ScenicBiz scenicBiz = new ScenicBiz(context);
		scenicBiz.getFreeScenicList(query, listener);
		// Order matters here: the query must return the stored rows in this sequence. found.get(1)
		// throws if fewer than two rows came back.
		assertEquals(Arrays.asList("白云山", "陈家祠"), Arrays.asList(found.get(0).getScenicName(), found.get(1).getScenicName()));
		assertEquals("http://mobile.travelapp.example/file/scenic.png", found.get(0).getScenicImg());
		// getFreeTotal counts the city's stored rows whatever the page size is. getTotle is used
		// as it stands.
		assertEquals(2, scenicBiz.getFreeTotal("501").getTotle());
		// a page size of 0 lists them all
		found.clear();
		query.setPageSize(0);
		scenicBiz.getFreeScenicList(query, listener);
		assertEquals(2, found.size());
	}

	@Test
	public void spotsByCityNameComeForThePageAskedAndAFailedRequestSaysSo() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final List<ScenicData> page = new ArrayList<ScenicData>();
		// The cast names the listener type that the method reference implements. This request
		// gives the city by name and asks for page 2.
		UpdateThread thread = new UpdateThread(new ScenicRequestUpdate(context, "深圳", 3, 2, 8, (ScenicDataReadyInterface) page::addAll));
		thread.start();
		thread.join();
		assertEquals(2, page.size());

		server.stop();
		// Once the server has stopped, request returns -1. It is called straight on the test
		// thread, so no join is needed.
		assertEquals(-1, new ScenicRequestUpdate(context, "深圳", 3, 1, 8, (ScenicDataReadyInterface) page::addAll).request());
	}

	/** The update threads hand each reply straight to its parser. */
	@Test
	public void repliesThatAreNotXmlAreDroppedByEachParser() {
		CommentListUpdateBiz comments = new CommentListUpdateBiz();
		OrderListUpdateBiz orders = new OrderListUpdateBiz();
		ScenicUpdateBiz spots = new ScenicUpdateBiz();
		TicketListUpdateBiz tickets = new TicketListUpdateBiz();
		ScenicListUpdateBiz sync = new ScenicListUpdateBiz();
		ScenicPriceUpdateBiz prices = new ScenicPriceUpdateBiz();
		// setDBBiz is declared on UpdateBiz, so one loop wires all six parsers, and every parser
		// has a ScenicBiz before any parseXml call.
		for (UpdateBiz parser : new UpdateBiz[] { comments, orders, spots, tickets, sync, prices }) {
			parser.setDBBiz(new ScenicBiz(RuntimeEnvironment.getApplication()));
		}
		// An unclosed root element is not well-formed XML. Each parser returns 0 for it instead of
		// throwing.
		assertEquals(0, comments.parseXml("<reply>"));
		assertEquals(0, orders.parseXml("<reply>"));
		// ScenicUpdateBiz's parseXml takes an extra boolean, and true is passed here.
		assertEquals(0, spots.parseXml("<reply>", true));
		assertEquals(0, tickets.parseXml("<reply>"));
		assertEquals(0, sync.parseXml("<reply>"));
		assertEquals(0, prices.parseXml("<reply>"));
	}

	@Test
	public void userLoginIsCheckedAgainstTheStoredPassword() throws Exception {
		// userLogin needs a Handler made on the test thread. The LoginData it returns gives the
		// outcome through isResult and the server's id for the account through getUser_id.
		LoginData right = UserLogin.userLogin("13800138000", "123456", new Handler());
		assertTrue(right.isResult());
		assertEquals("1", right.getUser_id());
		// The same phone with a different password is refused.
		assertFalse(UserLogin.userLogin("13800138000", "654321", new Handler()).isResult());
	}
}
