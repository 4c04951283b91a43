/*
 * Drives the booking and payment screens through Robolectric against the server that
 * ServerTestBase runs, checking toasts, started intents and the server's stored orders after each
 * step. Every test runs as a logged-in user: the shared GlobalStatic user fields are set before it
 * and cleared after it. The book and type helpers open a BookTicketsActivity from ticket-row
 * extras and fill its fields, and firstListedOrder reads back what the server stored. Tests that
 * stop the server do it as their last stage, because every later step then expects a failure.
 */
package com.order.ego.view.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.util.XmlUtil;
import com.order.ego.view.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Book tickets, choose how to pay, pay by card, the web shop; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAndPayTest extends ServerTestBase {

	/**
	 * Sets the user id and name in the shared statics before each test, and logOut clears them, so
	 * no login carries over to other test classes.
	 */
	@Before
	public void logIn() {
		GlobalStatic.menu_userId = "1";
		GlobalStatic.menu_username = "13800138000";
	}

	@After
	public void logOut() {
		GlobalStatic.menu_userId = null;
		GlobalStatic.menu_username = null;
	}

	/** Opens the booking screen with the extras a ticket row of TicketListActivity gives. */
	private static BookTicketsActivity book(String scenicId, String name, String price, String typeId, String isPay, String idCard) {
		// isPay and showidcard pick the flow: isPay "1" with showidcard "0" stores the order and
		// closes, while isPay "2" with showidcard "1" asks for an ID card number and then opens
		// OrderPayActivity.
		Intent intent = new Intent().putExtra("scenicId", scenicId).putExtra("scenicName", name)
				.putExtra("scenicPrice", price).putExtra("tiketType", "成人票").putExtra("ticketTypeId", typeId)
				.putExtra("isPay", isPay).putExtra("showidcard", idCard).putExtra("sceneryType", "1");
		// setup() takes the activity through create, start and resume, so its views exist before
		// the test fills or clicks them.
		return Robolectric.buildActivity(BookTicketsActivity.class, intent).setup().get();
	}

	/**
	 * Replaces the field's text; the cast throws ClassCastException if the id does not belong to
	 * an EditText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void bookingIsStoredAndListedAndAnEmptyCountIsRefused() throws Exception {
		BookTicketsActivity a = book("1001", "白云山", "4", "1", "1", "0");
		// An empty count is refused with a toast and the screen stays open, so no request reaches
		// the server.
		type(a, R.id.ticketEditText, "");
		a.findViewById(R.id.nextButton).performClick();
		assertEquals("请输入门票数量", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		type(a, R.id.ticketEditText, "2");
		a.findViewById(R.id.nextButton).performClick();
		// The booking finishes asynchronously, so the test waits for the activity to close rather
		// than asserting at once.
		await(a::isFinishing);
		assertEquals("预订成功，在我的订单可查看订单信息！", ShadowToast.getTextOfLatestToast());

		// Reading the order back through the list screen shows that the server stored the name and
		// count that were sent.
		ScenicOrder order = firstListedOrder();
		assertEquals("白云山", order.getScenicName());
		assertEquals("2", order.getCount());

		// with the server out of reach the booking fails, and the waiting dialog closes
		server.stop();
		// A fresh screen is needed because the first one has already finished.
		BookTicketsActivity again = book("1001", "白云山", "4", "1", "1", "0");
		// Clearing the toasts means the failure text cannot be matched against the earlier success
		// toast.
		ShadowToast.reset();
		again.findViewById(R.id.nextButton).performClick();
		await(() -> "预订失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	/** The user's orders as the order list shows them. */
	private ScenicOrder firstListedOrder() throws Exception {
		// A new list activity is built on every call, so the rows show the server's current state
		// rather than a cached list.
		ListView lv = (ListView) Robolectric.setupActivity(ScenicOrderListActivity.class).findViewById(R.id.scenicOrderListView);
		// Waits for at least one row, because getItem(0) on an empty adapter would fail.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return (ScenicOrder) lv.getAdapter().getItem(0);
	}

	@Test
	public void onlineBookingGoesToPaymentWhereTheClientReportsUnpaidAndTheWapChoiceOpensThePayPage() throws Exception {
		BookTicketsActivity a = book("1002", "长隆欢乐世界", "180", "2", "2", "1");
		type(a, R.id.ticketEditText, "2");
		a.findViewById(R.id.nextButton).performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.idcard, "440101199001011234");
		a.findViewById(R.id.nextButton).performClick();
		await(a::isFinishing);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		Intent toPay = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), toPay.getComponent().getClassName());

		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup().get();
		// The total is price times count: 180 × 2 gives 360.
		assertEquals("360元", ((TextView) pay.findViewById(R.id.all_price)).getText().toString());
		// Choosing the client route when no payment client is installed leaves the order unpaid,
		// and the toast names its code; idleMainLooper runs the posted work before the assertion.
		pay.findViewById(R.id.clientPay).performClick();
		pay.findViewById(R.id.nextButton).performClick();
		ShadowLooper.idleMainLooper();
		String code = ((ScenicOrder) toPay.getSerializableExtra("scenicOrder")).getOrderCode();
		assertEquals("未安装支付宝客户端，订单" + code + "未支付", ShadowToast.getTextOfLatestToast());
		// Flag "2" means the order is still awaiting payment.
		assertEquals("2", firstListedOrder().getFlag());

		pay.findViewById(R.id.wapPay).performClick();
		pay.findViewById(R.id.nextButton).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(pay.isFinishing());
		WebPayActivity web = Robolectric.buildActivity(WebPayActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		WebView wv = (WebView) web.findViewById(R.id.payView);
		// The pay page URL is tburl followed by the order code and the 360 total.
		assertEquals(GlobalStatic.tburl + "orderCode=" + code + "&totalPrice=360", shadowOf(wv).getLastLoadedUrl());
		// the pay page's form posts to payOrder.do, which sends the browser on to the result page
		HttpURLConnection form = (HttpURLConnection) new URL(GlobalStatic.tburl.replace("toPay.do?", "payOrder.do?") + "orderCode=" + code).openConnection();
		// Redirects are turned off so the Location header can be read instead of being followed.
		form.setInstanceFollowRedirects(false);
		// The Location value is resolved against tburl, so a relative redirect still gives a full
		// URL.
		String result = new URL(new URL(GlobalStatic.tburl), form.getHeaderField("Location")).toString();
		// The shadow WebView loads nothing, so the client's onPageFinished is called by hand with
		// the result URL the browser would have reached.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, result);
		assertEquals("待付款", ((TextView) web.findViewById(R.id.flag)).getText().toString());
		assertEquals(code, ((TextView) web.findViewById(R.id.orderCode)).getText().toString());
		assertEquals("2", firstListedOrder().getFlag());
	}

	@Test
	public void cardPaymentIsRefusedAndNeedsACardNumber() throws Exception {
		ScenicOrder booked = new ScenicOrder();
		booked.setScenicId("1009");
		booked.setTicketTypeId("8");
		booked.setCount("1");
		booked.setUserId(GlobalStatic.menu_userId);
		// The order is created straight through XmlUtil; return flag "1" is the accepted answer
		// this test relies on.
		assertEquals("1", XmlUtil.doAddOrder(booked).getReturnFlag());
		DetailOrderActivity detail = Robolectric.buildActivity(DetailOrderActivity.class,
				new Intent().putExtra("scenicOrder", firstListedOrder())).setup().get();
		// The detail screen's pay button opens the card entry screen, whose intent is picked up
		// next.
		detail.findViewById(R.id.btn_pay).performClick();
		Intent cardIntent = shadowOf(detail).getNextStartedActivity();

		PayInfoActivity card = Robolectric.buildActivity(PayInfoActivity.class, cardIntent).setup().get();
		card.findViewById(R.id.submitButton).performClick();
		// Submitting with no card number is refused before any request is sent.
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		fillCard(card);
		card.findViewById(R.id.submitButton).performClick();
		// the billing stand-in refuses the payment: the order stays awaiting payment
		await(() -> "支付失败，服务器无响应！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(card.isFinishing());
		assertEquals("2", firstListedOrder().getFlag());

		// with the server out of reach the user is told the payment failed, and the waiting dialog closes
		server.stop();
		// The expected text is the same as in the previous stage, so without this reset the await
		// would pass at once on the old toast.
		ShadowToast.reset();
		card.findViewById(R.id.submitButton).performClick();
		await(() -> "支付失败，服务器无响应！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Fills every card field, so the refusal that follows comes from the server and not from the
	 * form checks.
	 */
	private static void fillCard(PayInfoActivity card) {
		type(card, R.id.cardNumberEditText, "6222020200112233");
		type(card, R.id.validityDateMonthEditText, "12");
		type(card, R.id.validityDateYearEditText, "2030");
		type(card, R.id.cardNumEditText, "440101199001011234");
		type(card, R.id.nameEditText, "张三");
		type(card, R.id.phoneNumEditText, "13800138000");
	}

	@Test
	public void shopPageLoadsItsShopAndShowsLoadingProgress() {
		TBActivity tb = Robolectric.buildActivity(TBActivity.class).setup().get();
		WebView wv = (WebView) tb.findViewById(R.id.wv);
		MyProgress bar = (MyProgress) tb.findViewById(R.id.pgsBar);
		// The shop page is chosen by the activity itself; only the page part of the URL is
		// checked.
		assertTrue(shadowOf(wv).getLastLoadedUrl().contains("view_shop.htm"));
		// The chrome client's progress callback is invoked directly: at 40 the bar shows 40 and is
		// visible, and at 100 it is hidden.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
