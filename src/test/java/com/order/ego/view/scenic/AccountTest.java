/*
 * Drives the account screens against the test server: LoginActivity, LoginDialog,
 * RigisterActivity, ForgetPasswordActivity, ChangePwdActivity, the order lists and
 * DetailOrderActivity. Each interaction fills text fields, clicks, and waits for a toast. The
 * helpers reset toasts first, so the toast they read is the new one. Before each test, System.out
 * is swapped for a buffer so passwords sent by SMS can be read back with smsPassword. The After
 * step restores System.out and clears the static login state that logins leave behind. Order tests
 * book two orders with book before opening a list, so the list holds exactly those two.
 */
package com.order.ego.view.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.common.LoginDialog;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicOrder;
import com.order.ego.service.UpdateOrderThread;
import com.order.ego.util.XmlUtil;
import com.order.ego.view.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, new password by SMS, my orders, order details, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {
	/**
	 * The account the server knows with password 123456 and user id 1, as the login test confirms.
	 */
	private static final String USER = "13800138000";
	/** The stand-in SMS gateway prints "SMS to <phone>: <text>" on System.out. */
	private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	/**
	 * Holds the real System.out so that reset can put it back.
	 */
	private PrintStream out;

	@Before
	public void captureSms() {
		out = System.out;
		// Autoflush is on, so each printed message reaches the buffer at once.
		System.setOut(new PrintStream(sms, true));
	}

	@After
	public void reset() {
		System.setOut(out);
		// A login writes these statics. Clearing them keeps one test's login from leaking into the
		// next.
		GlobalStatic.menu_username = null;
		GlobalStatic.menu_password = null;
		GlobalStatic.menu_userId = null;
		MainScenicActivity.userPone = null;
		LoginDialog.userData = null;
	}

	@Test
	public void loginRightOpensMyInfoAndWrongShowsToast() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A wrong password gives a toast, leaves the activity open and leaves the statics unset.
		assertEquals("用户名或密码错误", login(login, USER, "654321"));
		assertFalse(login.isFinishing());
		assertNull(GlobalStatic.menu_username);

		assertEquals(login.getString(R.string.loginSuccess), login(login, USER, "123456"));
		assertEquals(USER, GlobalStatic.menu_username);
		assertEquals("123456", GlobalStatic.menu_password);
		assertEquals("1", GlobalStatic.menu_userId);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainScenicActivity.class.getName(), next.getComponent().getClassName());
		// Login starts MainScenicActivity with flag "1", the extra that opens the myInfo tab.
		assertEquals("1", next.getStringExtra("flag"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFormChecksComeBeforeTheServer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// These checks need no server. The toast already exists when the click returns, so
		// typeAndClick reads it without waiting.
		assertEquals("手机号不能为空", typeAndClick(login, "", "123456"));
		// This number has the right length but fails the format check, before any request is made.
		assertEquals("请输入正确的手机号码", typeAndClick(login, "15412345678", "123456"));
		assertEquals("密码不能为空", typeAndClick(login, USER, ""));
		login.findViewById(R.id.menu_forget).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginDialogForACommentGoesBackToTheComments() throws Exception {
		Activity comments = Robolectric.buildActivity(Activity.class).setup().get();
		LoginDialog loginDialog = new LoginDialog(comments);
		// loginDialogStyle("1001") builds the dialog. Its etUserName and etPassword fields are
		// filled directly.
		loginDialog.loginDialogStyle("1001").show();
		loginDialog.etUserName.setText(USER);
		loginDialog.etPassword.setText("123456");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A successful login finishes the activity that asked for it.
		await(comments::isFinishing);
		assertEquals(USER, GlobalStatic.menu_username);
		assertNotNull(LoginDialog.userData);
	}

	@Test
	public void registerSendsThePasswordBySmsAndItLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.menu_gotoregister).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		RigisterActivity register = Robolectric.buildActivity(RigisterActivity.class, intent).setup().get();
		// The new account's password is not typed. The server sends it by SMS, submit returns the
		// success toast, and the form closes.
		assertEquals(register.getString(R.string.registerSuccess), submit(register, "13912345678"));
		assertTrue(register.isFinishing());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The next login form comes prefilled with the number just registered.
		assertEquals("13912345678", ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
		assertEquals(again.getString(R.string.loginSuccess), login(again, "13912345678", smsPassword("13912345678")));
		// The new account gets user id 2, the next id after the existing user.
		assertEquals("2", GlobalStatic.menu_userId);

		RigisterActivity twice = Robolectric.buildActivity(RigisterActivity.class).setup().get();
		// A number already registered is refused, and the form stays open.
		assertEquals(twice.getString(R.string.userNameIsExists), submit(twice, USER));
		assertFalse(twice.isFinishing());

		// with the server out of reach the user is told so and the waiting dialog closes
		server.stop();
		assertEquals(twice.getString(R.string.RegisterToaskMeshFail), submit(twice, "13912345679"));
		// The waiting dialog is the latest dialog, and it must be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forgottenPasswordIsSentToAKnownNumberOnly() throws Exception {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals("获取失败，该手机号不存在", submit(forget, "13911112222"));
		assertFalse(forget.isFinishing());
		// An unknown number gets no SMS, and the form stays open.
		assertFalse(sms.toString().contains("SMS to 13911112222"));

		assertEquals("成功获取密码，请注意查收短信", submit(forget, USER));
		assertTrue(forget.isFinishing());
		String password = smsPassword(USER);
		// The SMS carries a new password, so the old one no longer logs in.
		assertFalse(XmlUtil.doLoginGet(USER, "123456").isResult());
		assertTrue(XmlUtil.doLoginGet(USER, password).isResult());

		server.stop();
		ForgetPasswordActivity offline = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals(offline.getString(R.string.RegisterToaskMeshFail), submit(offline, USER));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myInfoTabListsTheOrdersOfTheUserLoggedIn() throws Exception {
		// Both orders are for user 1. The first is reported as booked, the second as awaiting
		// payment, and the row checks tell them apart.
		String paid = book("1001", "1"), unpaid = book("1002", "2");
		GlobalStatic.menu_username = USER;
		GlobalStatic.menu_password = "123456";
		GlobalStatic.menu_userId = "1";
		// Flag "1" opens myInfo, which lists the orders of menu_userId.
		Intent start = new Intent().putExtra("flag", "1");
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, start).setup().get();
		LoginActivity myInfo = (LoginActivity) main.getLocalActivityManager().getActivity("myInfo");
		ListView list = (ListView) myInfo.findViewById(R.id.scenicOrderListView);
		// The list loads in the background, so the test waits until both rows are there.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		View row = rowOf(list, unpaid);
		assertEquals("长隆欢乐世界", text(row, R.id.scenicName));
		assertEquals("待付款", text(row, R.id.orderFlag));
		// ¥180 is the total for the order's two tickets.
		assertEquals("¥180", text(row, R.id.orderMoney));
		assertEquals("2012-10-01", text(row, R.id.scenicOrderTime));
		assertEquals("预定成功", text(rowOf(list, paid), R.id.orderFlag));

		// Clicking a row starts DetailOrderActivity with that row's ScenicOrder in the scenicOrder
		// extra.
		list.performItemClick(row, indexOf(list, unpaid), 0);
		Intent detail = shadowOf(myInfo).getNextStartedActivity();
		assertEquals(DetailOrderActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(unpaid, ((ScenicOrder) detail.getSerializableExtra("scenicOrder")).getOrderCode());
		myInfo.findViewById(R.id.change_pwd).performClick();
		assertEquals(ChangePwdActivity.class.getName(), shadowOf(myInfo).getNextStartedActivity().getComponent().getClassName());

		// the update thread finds the network gone: the user is told so and the list stays
		server.stop();
		// Both the server and the active network are gone, so the thread reports the network
		// problem.
		shadowOf((ConnectivityManager) myInfo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Reset so that only a toast raised by the thread counts.
		ShadowToast.reset();
		new UpdateOrderThread(myInfo, myInfo).start();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("哎呀,您的网络好像有点问题，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailsShowTheOrderAndPayOnlyWhenUnpaid() throws Exception {
		String paid = book("1001", "1"), unpaid = book("1002", "2");
		GlobalStatic.menu_userId = "1";
		// The list shows the orders of the user in GlobalStatic.menu_userId.
		ScenicOrderListActivity orders = Robolectric.buildActivity(ScenicOrderListActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.scenicOrderListView);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		DetailOrderActivity detail = openDetail(orders, list, unpaid);
		assertEquals(unpaid, text(detail, R.id.order_number));
		assertEquals("180元", text(detail, R.id.price));
		assertEquals("2张", text(detail, R.id.count));
		assertEquals("2012-10-01", text(detail, R.id.goto_date));
		assertEquals("待付款", text(detail, R.id.status));
		assertEquals("在线支付", text(detail, R.id.payawayName));
		assertEquals("景区售票处取票", text(detail, R.id.getAddress));
		// An unpaid order offers payment: the click starts PayInfoActivity with the order as
		// orderData.
		detail.findViewById(R.id.btn_pay).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, ((ScenicOrder) pay.getSerializableExtra("orderData")).getOrderCode());
		// menu_rexit closes the detail screen.
		detail.findViewById(R.id.menu_rexit).performClick();
		assertTrue(detail.isFinishing());

		DetailOrderActivity done = openDetail(orders, list, paid);
		assertEquals("预定成功", text(done, R.id.status));
		// A booked order hides the pay button.
		assertEquals(View.GONE, done.findViewById(R.id.btn_pay).getVisibility());
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		GlobalStatic.menu_username = USER;
		GlobalStatic.menu_password = "123456";
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// Both new fields match. Success finishes the activity and stores the new password in
		// menu_password.
		assertEquals("修改密码成功", changePwd(change, "123456", "wang2012", "wang2012"));
		assertTrue(change.isFinishing());
		assertEquals("wang2012", GlobalStatic.menu_password);
		assertTrue(XmlUtil.doLoginGet(USER, "wang2012").isResult());
		assertFalse(XmlUtil.doLoginGet(USER, "123456").isResult());
	}

	@Test
	public void changePasswordRefusesBadInputAndAStaleOldPassword() throws Exception {
		GlobalStatic.menu_username = USER;
		GlobalStatic.menu_password = "123456";
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// The old password is checked against menu_password before the new ones are looked at.
		assertEquals("输入的旧密码不符", changePwd(change, "111111", "abcdefg", "abcdefg"));
		assertEquals("新密码不能为空", changePwd(change, "123456", "", ""));
		// Three characters are too few, and the toast states the length rule.
		assertEquals("密码长度大于6位", changePwd(change, "123456", "abc", "abc"));
		// Only the last letter's case differs, and the comparison is case-sensitive.
		assertEquals("两次输入密码不一致,大小写敏感", changePwd(change, "123456", "abcdefg", "abcdefG"));
		// menu_password now differs from the server's password. The form's checks pass, but the
		// server refuses the change.
		GlobalStatic.menu_password = "999999";
		assertEquals("网络繁忙", changePwd(change, "999999", "abcdefg", "abcdefg"));
		assertFalse(change.isFinishing());
		assertEquals("999999", GlobalStatic.menu_password);
		// The refused change leaves the server's password as it was.
		assertTrue(XmlUtil.doLoginGet(USER, "123456").isResult());

		// with the server out of reach the user is told so and the waiting dialog closes
		server.stop();
		// With the server unreachable, the same toast is shown.
		assertEquals("网络繁忙", changePwd(change, "999999", "abcdefg", "abcdefg"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private String login(LoginActivity login, String phone, String password) throws Exception {
		// Cleared so the wait below ends on this login's toast, not an earlier one.
		ShadowToast.reset();
		typeAndClick(login, phone, password);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String typeAndClick(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.etUserName)).setText(phone);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.menu_login).performClick();
		// Returns whatever toast exists right after the click. For form errors that is the
		// validation message; while a server call is pending it may still be null.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the phone on the register or forgotten-password form, submits it and waits for the answer. */
	private static String submit(Activity form, String phone) throws Exception {
		ShadowToast.reset();
		((EditText) form.findViewById(R.id.etRegUserName)).setText(phone);
		form.findViewById(R.id.menu_register).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String changePwd(ChangePwdActivity change, String old, String new1, String new2) throws Exception {
		ShadowToast.reset();
		((EditText) change.findViewById(R.id.oldpwd)).setText(old);
		((EditText) change.findViewById(R.id.newpwd1)).setText(new1);
		((EditText) change.findViewById(R.id.newpwd2)).setText(new2);
		change.findViewById(R.id.update_pwd).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String smsPassword(String phone) {
		// Skips any non-digits after the prefix and takes the next six digits. find stops at the
		// first message to that phone in the buffer.
		Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(sms.toString());
		assertTrue(m.find());
		return m.group(1);
	}

	/** Two tickets for user 1, booked through XmlUtil.doAddOrder as BookTicketsActivity books them. */
	private static String book(String sceneryId, String ticketTypeId) throws Exception {
		ScenicOrder order = new ScenicOrder();
		order.setScenicId(sceneryId);
		order.setTicketTypeId(ticketTypeId);
		order.setCount("2");
		order.setTime("2012-10-01");
		order.setTakeUserName("张三");
		order.setTakePhoneNumber(USER);
		order.setUserId("1");
		XmlUtil.doAddOrder(order);
		// Return flag "1" marks a successful booking, and the order code is set on the same
		// object.
		assertEquals("1", order.getReturnFlag());
		return order.getOrderCode();
	}

	private static DetailOrderActivity openDetail(Activity orders, ListView list, String code) {
		// rowOf builds the row view and indexOf gives its position, so the click listener receives
		// both.
		list.performItemClick(rowOf(list, code), indexOf(list, code), 0);
		Intent intent = shadowOf(orders).getNextStartedActivity();
		return Robolectric.buildActivity(DetailOrderActivity.class, intent).setup().get();
	}

	private static int indexOf(ListView list, String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by order code, so the helpers work whatever order the list shows
			// them in.
			if (code.equals(((ScenicOrder) list.getAdapter().getItem(i)).getOrderCode())) {
				return i;
			}
		}
		// A code the list does not hold fails the test, with the code as the message.
		throw new AssertionError(code);
	}

	private static View rowOf(ListView list, String code) {
		// Asks the adapter for a fresh row view instead of a visible child, so rows that are off
		// screen work too.
		return list.getAdapter().getView(indexOf(list, code), null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
