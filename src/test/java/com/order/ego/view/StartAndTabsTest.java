/*
 * Exercises the StartEgo splash, then the tabs of MainScenicActivity. The splash checks the
 * server's version, may offer an update, runs a catalogue sync in an UpdateScenicThread, and opens
 * MainScenicActivity. Tests that let the splash run call awaitSync until no UpdateScenicThread is
 * left, so the sync never outlives the test's folder and server. Each test can set the server's
 * version answer with setVersion. A test that sets none is offered version 1.1.
 * StartEgo.mIsNetworkAvailable is static, so the After step puts it back.
 */
package com.order.ego.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.ScenicData;
import com.order.ego.model.wdep.DiscountData;
import com.order.ego.service.UpdateScenicThread;
import com.order.ego.view.scenic.LoginActivity;
import com.order.ego.view.scenic.MainScenicActivity;
import com.order.ego.view.scenic.MoreApplicationActivity;
import com.order.ego.view.scenic.SaleEventsDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start (StartEgo: version check, catalogue sync) and MainScenicActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read once per test instance. The update test compares the file handed to the installer
	 * against these bytes.
	 */
	private final byte[] apk = read(new File("stubs/server/data/ego.apk"));

	@After
	public void resetNetworkFlag() {
		// The static flag outlives the test, so it goes back to false whatever value a splash left
		// in it.
		StartEgo.mIsNetworkAvailable = false;
	}

	/** With no newer version the splash goes by itself to the tabs; the theme tab shows the recommended spots. */
	@Test
	public void startGoesToThemeTabWithRecommendedSpots() throws Exception {
		// With these three values no update dialog appears, and the splash moves on by itself.
		server.setVersion("1.0", "1", "0");
		StartEgo splash = Robolectric.buildActivity(StartEgo.class).setup().get();
		// The next activity starts asynchronously, so the test waits until one is queued.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(splash.isFinishing());
		// The queued intent is reused to build the main screen, so any extras StartEgo put on it
		// reach MainScenicActivity.
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// The theme tab's activity is found by its tag. Its pages fill in after loading, which is
		// why the test waits on the child count.
		ViewGroup pages = main.getLocalActivityManager().getActivity("theme").findViewById(R.id.scrollLayout);
		await(() -> pages.getChildCount() > 0);
		GridView grid = pages.getChildAt(0).findViewById(R.id.gridview);
		// A sorted set makes the check independent of grid order and of repeated entries.
		Set<String> names = new TreeSet<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			names.add(((ScenicData) grid.getItemAtPosition(i)).getScenicName());
		}
		assertEquals(new TreeSet<String>(List.of("白云山", "西湖", "颐和园", "陈家祠", "天一阁")), names);
	}

	/** Flag "1" (sent after a login) opens the my-info tab. */
	@Test
	public void loginFlagOpensMyInfoTab() {
		Intent intent = new Intent(app, MainScenicActivity.class).putExtra("flag", "1");
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, intent).setup().get();
		// Flag "1" selects the myInfo tab, and that tab's activity is LoginActivity.
		assertEquals("myInfo", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof LoginActivity);
	}

	/** A newer version brings the update dialog (Back does not leave it); updating downloads the APK, opens the installer, and the splash goes on. */
	@Test
	public void newerVersionAsksAndDownloadsTheApk() throws Exception {
		StartEgo splash = Robolectric.buildActivity(StartEgo.class).setup().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("景点门票发现新版本1.1，是否更新？", shadowOf(ask).getMessage().toString());
		// Back leaves the dialog showing, so the user has to choose.
		ask.onBackPressed();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is posted to the looper. Idling brings up the download dialog, which is
		// captured before the installer opens.
		ShadowLooper.idleMainLooper();
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the saved file, whose bytes must equal the served APK.
		assertArrayEquals(apk, read(new File(install.getData().getPath())));
		assertEquals("100%", ((TextView) download.findViewById(R.id.tvProgress)).getText().toString());
		assertEquals(app.getString(R.string.downloadComplete), ShadowToast.getTextOfLatestToast());
		// back from the installer without installing, the splash goes on to the tabs
		awaitSync();
		// After awaitSync has let the sync end, one second of looper time runs the splash's
		// delayed steps.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MainScenicActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** When the network goes during the update download, the download stops and a retry is offered. */
	@Test
	public void networkLostDuringTheUpdateOffersARetry() throws Exception {
		Robolectric.buildActivity(StartEgo.class).setup();
		// Cleared after the dialog is up and before the update is accepted, so the download starts
		// with the flag saying no network.
		StartEgo.mIsNetworkAvailable = false;
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The retry dialog is recognised by its message. String.valueOf guards against dialogs
		// whose message is null.
		await(() -> app.getString(R.string.NetworkAnomalies).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(app.getString(R.string.retry), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	/** Declining a forced update offers only exit or update, and the splash stays. */
	@Test
	public void decliningForcedUpdateOffersOnlyExitOrUpdate() throws Exception {
		// These values make the update forced, and the neutral button declines it.
		server.setVersion("1.1", "2", "1");
		StartEgo splash = Robolectric.buildActivity(StartEgo.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog must = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.must), shadowOf(must).getMessage().toString());
		assertEquals(app.getString(R.string.exit_confirm), must.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(app.getString(R.string.conUpdate), must.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The must dialog hides its neutral button, leaving only exit and update.
		assertEquals(View.GONE, must.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		awaitSync();
		// Five seconds of looper time pass with no activity started, so the splash stays put.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** The offers tab lists the stand-in's offers; a tap opens the offer's detail. */
	@Test
	public void offersTabListsOffersAndOpensOne() throws Exception {
		// The intent carries no flag, so the default tab opens first.
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, new Intent(app, MainScenicActivity.class)).setup().get();
		main.findViewById(R.id.radio_recommend).performClick();
		// 200 ms of looper time lets the tab switch settle before its list is looked up.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		ListView list = main.getCurrentActivity().findViewById(R.id.mySalesListView);
		await(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((DiscountData) list.getItemAtPosition(i)).getDiscount_name());
		}
		assertEquals(List.of("长隆国庆特惠", "故宫学生优惠"), names);
		// Clicking the first row starts the detail screen with that offer, and the detail is then
		// built from the intent.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main.getCurrentActivity()).getNextStartedActivity();
		SaleEventsDetailActivity detail = Robolectric.buildActivity(SaleEventsDetailActivity.class, intent).setup().get();
		assertEquals("十月一日至七日入园立减二十元&家庭票八折", ((TextView) detail.findViewById(R.id.discount_content)).getText().toString());
		assertEquals("160元", ((TextView) detail.findViewById(R.id.favourable_price)).getText().toString());
	}

	/** On the more tab, a companion download saves the APK asked for and opens the installer. */
	@Test
	public void companionDownloadSavesTheApk() throws Exception {
		// Robolectric runs no bound service by itself: the host hands the tab the service's binder.
		MoreApplicationActivity.DownLoadService service = Robolectric.buildService(MoreApplicationActivity.DownLoadService.class).create().get();
		// With the binder registered, the tab's bindService call receives this service's binder
		// directly.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MoreApplicationActivity.DownLoadService.class), service.onBind(null));
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, new Intent(app, MainScenicActivity.class)).setup().get();
		main.findViewById(R.id.radio_more).performClick();
		ShadowLooper.idleMainLooper();
		ListView apps = main.getCurrentActivity().findViewById(R.id.gridview);
		// Position 1 is the second app listed. The download runs in the service, which also starts
		// the installer.
		apps.performItemClick(null, 1, 1);
		// This toast text marks the end of the download.
		await(() -> "下载完毕".equals(ShadowToast.getTextOfLatestToast()));
		File saved = new File(shadowOf(service).getNextStartedActivity().getData().getPath());
		// kept where the installer can read it, not in the app's own cache
		assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile());
		assertArrayEquals(read(new File("stubs/server/data/egoStrategy.apk")), read(saved));
		// The file lives outside the temporary folder, so the test removes it itself.
		saved.delete();
	}

	/** The sync the start runs stores the stand-in's catalogue, and keeps the newest update time for the next one. */
	@Test
	public void syncStoresTheCatalogue() throws Exception {
		ScenicBiz biz = new ScenicBiz(app);
		// run is called directly, so the sync finishes on the test thread before the reads. It
		// starts from the stored max update time.
		new UpdateScenicThread(biz.getMaxUpdateTime(), app).run();
		ScenicData query = new ScenicData();
		query.setCityId("501");
		// A page size of 0 lists every stored spot of the city.
		query.setPageSize(0);
		List<ScenicData> stored = new ArrayList<ScenicData>();
		biz.getScenicList(query, stored::addAll);
		assertEquals(3, stored.size());
		ScenicData baiyun = stored.get(0);
		assertEquals("白云山", baiyun.getScenicName());
		// Markers such as #-#- and #+ are stored as the server sent them.
		assertEquals("白云山是南粤名山,#-#-素有羊城第一秀之称.", baiyun.getDesc());
		assertEquals("地铁2号线三元里站,#+转公交24路.", baiyun.getTrip_guide());
		assertEquals("开放时间 6:00-22:00", baiyun.getTicket_notice());
		// After the sync, the max update time is the newest one among the stored rows.
		assertEquals("2011-09-10 10:00:00", biz.getMaxUpdateTime());
	}

	/** The start's sync thread ends before the test's folder and server go. */
	private static void awaitSync() throws InterruptedException {
		// Polls the live threads until none of them is an UpdateScenicThread.
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof UpdateScenicThread));
	}

	private static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			// Turns a read failure into a test failure. This also lets read be used in a field
			// initializer, which cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}
}
