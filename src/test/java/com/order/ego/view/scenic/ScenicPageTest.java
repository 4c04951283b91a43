/*
 * Drives MainOrderActivity, the tabbed page of one spot, under Robolectric against the server from
 * ServerTestBase. openPage builds the spot and starts the page. tab looks a tab's activity up by
 * its tag in the page's LocalActivityManager, and list and text read views out of it. Tests that
 * post comments log in by setting the static GlobalStatic user fields, and logOut clears them
 * after every test so a login never carries into the next one. Views filled by background loads
 * are read only after await sees them filled.
 */
package com.order.ego.view.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ReviewData;
import com.order.ego.model.ScenicData;
import com.order.ego.service.request.CommentOfScenic;
import com.order.ego.service.request.RecommendScenic;
import com.order.ego.view.R;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A scenic spot's tabbed page, its tickets, texts and comments, and writing a comment. */
@RunWith(RobolectricTestRunner.class)
public class ScenicPageTest extends ServerTestBase {

	@After
	public void logOut() {
		GlobalStatic.menu_username = null;
		GlobalStatic.menu_userId = null;
	}

	/**
	 * Every test that opens the page gets spot 1001 with the same texts. The #- and #+ markers in
	 * them are what the notice, guide and description checks trace through the page's rendering.
	 */
	private MainOrderActivity openPage() {
		ScenicData scenicData = new ScenicData();
		scenicData.setScenicId("1001");
		scenicData.setScenicName("白云山");
		scenicData.setDesc("白云山是南粤名山,#-#-素有羊城第一秀之称.");
		scenicData.setScenicDetailImg("http://mobile.travelapp.example/file/scenic.png");
		scenicData.setTicket_notice("开放时间 6:00-22:00#-#-#+凭票入园");
		scenicData.setTrip_guide("地铁2号线三元里站,#+转公交24路.");
		Intent intent = new Intent().putExtra("scenicData", scenicData);
		return Robolectric.buildActivity(MainOrderActivity.class, intent).setup().get();
	}

	/**
	 * Gives null for a tab whose activity was never started, which is why the tests click a tab's
	 * radio button before reading it. Tickets is read without a click because it is the tab open
	 * at start.
	 */
	private static Activity tab(MainOrderActivity page, String tag) {
		return page.getLocalActivityManager().getActivity(tag);
	}

	private static ListView list(Activity tab, int id) {
		return (ListView) tab.findViewById(id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pageOpensOnSpotWithNameAndTicketsFromServer() throws Exception {
		MainOrderActivity page = openPage();
		assertEquals("白云山", ((TextView) page.findViewById(R.id.title_scenic_name)).getText().toString());
		final ListView tickets = list(tab(page, "tickets"), R.id.tickets_listview);
		// The adapter appears only after the tickets arrive, so the test waits for one with rows
		// before building row 0.
		await(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() > 0);
		// A null convertView makes the adapter inflate a fresh row, so its texts are exactly what
		// the adapter binds for position 0.
		View row = tickets.getAdapter().getView(0, null, tickets);
		assertEquals("成人票", text(row, R.id.ticket_type));
		assertEquals("5元", text(row, R.id.market_price));
		assertEquals("4元", text(row, R.id.ego_price));

		// The booking screen is started from the tickets tab, not from the page, so the started
		// intent is read from the tab's shadow.
		tickets.performItemClick(row, 0, 0);
		Intent book = shadowOf(tab(page, "tickets")).getNextStartedActivity();
		assertEquals(BookTicketsActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("ticketTypeId"));

		page.findViewById(R.id.back_scenic_list).performClick();
		assertTrue(page.isFinishing());
		// The back button finishes the page without RESULT_OK, so whatever started it sees no
		// change.
		assertNotEquals(Activity.RESULT_OK, shadowOf((Activity) page).getResultCode());
	}

	@Test
	public void textTabsShowTheSpotsDescriptionPictureNoticeAndGuide() throws Exception {
		MainOrderActivity page = openPage();
		// Clicking a radio button switches tab and, the first time, creates that tab's activity.
		page.findViewById(R.id.radio_notice).performClick();
		// The text lives in the tab's own window, hence the decor view. In the notice, #-#-
		// becomes a newline and #+ two spaces, so "22:00#-#-#+凭票入园" turns into "22:00\n  凭票入园".
		assertEquals("开放时间 6:00-22:00\n  凭票入园", text(tab(page, "notice").getWindow().getDecorView(), R.id.ticket_notice));
		page.findViewById(R.id.radio_guide).performClick();
		// The #+ rule alone: "站,#+转" shows as "站,  转".
		assertEquals("地铁2号线三元里站,  转公交24路.", text(tab(page, "guide").getWindow().getDecorView(), R.id.trip_guide));
		page.findViewById(R.id.radio_scenicdesc).performClick();
		Activity desc = tab(page, "scenicdesc");
		// The description goes to the WebView as HTML: four &nbsp; lead the text, and #-#- becomes
		// <br> rather than a newline.
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;白云山是南粤名山,<br>素有羊城第一秀之称.",
				shadowOf((WebView) desc.findViewById(R.id.scenic_detail)).getLastLoadDataWithBaseURL().data);
		final ImageView img = (ImageView) desc.findViewById(R.id.img_scenic);
		// The ImageView first holds a placeholder. Its bitmap is kept by identity, so the wait
		// below ends only when a different bitmap, the downloaded picture, replaces it.
		final Object placeholder = ((BitmapDrawable) img.getDrawable()).getBitmap();
		await(() -> ((BitmapDrawable) img.getDrawable()).getBitmap() != placeholder);
		// The download is also cached on disk, named after the last segment of the picture's URL
		// plus ".icon".
		assertTrue(new File(GlobalStatic.baseSaveUrl, "scenic.png.icon").isFile());
	}

	@Test
	public void commentTabListsTheSpotsComments() throws Exception {
		MainOrderActivity page = openPage();
		page.findViewById(R.id.radio_comment).performClick();
		final ListView comments = list(tab(page, "comment"), R.id.comment_listview);
		// Only an adapter is awaited, because the count must then be exactly 2, the comments held
		// for spot 1001.
		await(() -> comments.getAdapter() != null);
		assertEquals(2, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(0, null, comments);
		// Names show masked, with the middle four of the eleven digits as ****.
		assertEquals("139****1234", text(row, R.id.comments_name));
		assertEquals("2011-08-22", text(row, R.id.comments_date));
		// Satisfaction is shown as a percentage.
		assertEquals("70%", text(row, R.id.comments_score));
		assertEquals("周末人有点多.", text(row, R.id.comments_text));

		// a reload that finds the network gone says so, then that there are no comments to show
		server.stop();
		CommentListActivity commentTab = (CommentListActivity) tab(page, "comment");
		// With no active network the tab reports a network problem; the server is already stopped,
		// so no request could succeed anyway.
		shadowOf((ConnectivityManager) commentTab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Clears the toasts from the first load, so the checks below see only the reload's.
		ShadowToast.reset();
		commentTab.getServiceCommentList("1001");
		// The no-comments toast comes last, so once it is seen the network toast has been shown
		// too.
		await(() -> "暂无点评数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("哎呀,您的网络好像有点问题，请重试！"));
		assertFalse(commentTab.isShowing());
	}

	@Test
	public void loggedInUsersCommentIsStoredAndShowsAfterTheReload() throws Exception {
		// Logging in is just these two statics; logOut resets them after the test.
		GlobalStatic.menu_username = "13800138000";
		GlobalStatic.menu_userId = "1";
		MainOrderActivity page = openPage();
		page.findViewById(R.id.radio_comment).performClick();
		CommentListActivity commentTab = (CommentListActivity) tab(page, "comment");
		final ListView comments = list(commentTab, R.id.comment_listview);
		await(() -> comments.getAdapter() != null);

		commentTab.findViewById(R.id.comment_button).performClick();
		// The comment button starts AddCommentActivity for a result. Robolectric records the
		// intent but does not launch it, so the test builds that activity from the same intent.
		Intent add = shadowOf(commentTab).getNextStartedActivityForResult().intent;
		assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
		final AddCommentActivity addComment = Robolectric.buildActivity(AddCommentActivity.class, add).setup().get();
		((EditText) addComment.findViewById(R.id.etCommentContent)).setText("秋天红叶很漂亮");
		addComment.findViewById(R.id.add_comment).performClick();
		// Posting runs in the background, and the activity finishes once the reply is in.
		await(() -> addComment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(addComment).getResultCode());

		// The result is handed back to the comment tab by hand; that is what makes it toast
		// success and reload its list.
		shadowOf(commentTab).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// One more than the two stored comments, with the new one listed first.
		await(() -> comments.getAdapter().getCount() == 3);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("秋天红叶很漂亮", text(row, R.id.comments_text));
		// Phone 13800138000 shows as 138****8000: the first three digits are kept, the next four
		// are masked and the last four are kept.
		assertEquals("138****8000", text(row, R.id.comments_name));
	}

	@Test
	public void emptyCommentIsRefusedAndARefusedPostReturnsOne() throws Exception {
		GlobalStatic.menu_username = "13800138000";
		// User 99 counts as logged in for the app, but the server knows no such user.
		GlobalStatic.menu_userId = "99";
		// Started directly rather than through the comment tab, with only the spot id passed.
		Intent intent = new Intent().putExtra("scenicId", "1001");
		final AddCommentActivity addComment = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
		addComment.findViewById(R.id.add_comment).performClick();
		assertEquals("点评内容不能为空", ShadowToast.getTextOfLatestToast());
		// An empty comment is stopped in the activity, which stays open.
		assertFalse(addComment.isFinishing());

		// the server knows no user 99 and stores nothing
		((EditText) addComment.findViewById(R.id.etCommentContent)).setText("不错");
		addComment.findViewById(R.id.add_comment).performClick();
		await(() -> addComment.isFinishing());
		// A refused post finishes with result code 1, Activity.RESULT_FIRST_USER, not RESULT_OK
		// (-1).
		assertEquals(1, shadowOf(addComment).getResultCode());
		// The request class is called on the test thread to confirm that 1001 still has only its
		// two comments.
		assertEquals(2, CommentOfScenic.getReviewData("1001").size());
	}

	@Test
	public void loggedOutUserIsSentToLoginWithTheSpot() {
		MainOrderActivity page = openPage();
		page.findViewById(R.id.radio_comment).performClick();
		Activity commentTab = tab(page, "comment");
		commentTab.findViewById(R.id.comment_button).performClick();
		// With no user in GlobalStatic, the button goes to LoginActivity instead of the comment
		// form and passes the spot id along.
		Intent login = shadowOf(commentTab).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1001", login.getStringExtra("scenicId"));
	}

	@Test
	public void reviewReaderParsesCommentsAndTicketSpots() {
		// Calls the app's request classes directly, without any activity.
		List<ReviewData> reviews = CommentOfScenic.getReviewData("1005");
		assertEquals(1, reviews.size());
		assertEquals("1005", reviews.get(0).getScenicId());
		assertEquals("138****8000", reviews.get(0).getCreator());
		assertEquals("景色很美.", reviews.get(0).getContent());
		// A spot with no comments gives an empty list, not null.
		assertTrue(CommentOfScenic.getReviewData("9999").isEmpty());

		boolean listed = false;
		// Asked with a null argument, RecommendScenic must list spot 1001 among the ticketed
		// spots. The |= keeps the flag set once any row matches.
		for (ReviewData spot : RecommendScenic.getReviewData(null)) {
			listed |= "1001".equals(spot.getScenicId());
		}
		assertTrue(listed);
	}
}
