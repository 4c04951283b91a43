/*
 * Exercises the city screens against the server from ServerTestBase: a city's scenic list and its
 * paging, switching city through the province and city screens or the hot-city grid, price
 * refreshes, and per-city downloads. Most tests first call syncCatalogue, which runs the catalogue
 * update on the test thread to fill the local scenic table. clearCity resets the static city
 * fields, the recommend flag and GlobalStatic.map after each test, because the activities keep
 * their state in those shared statics. The list, names, text and click helpers wrap adapter
 * access, and offline makes the app see no network.
 */
package com.order.ego.view.scenic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;
import com.order.ego.service.UpdateScenicThread;
import com.order.ego.service.UpdateThread;
import com.order.ego.service.request.ScenicRequestUpdate;
import com.order.ego.view.R;
import com.order.ego.view.StartEgo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Choose a city: a city's scenic list, change the city, price refresh, a city's data by edition. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest extends ServerTestBase {
	/**
	 * The application context is shared by the database helper, the update threads and the
	 * connectivity shadow.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void clearCity() {
		CurrentlyCityActivity.recomendFlag = null;
		GlobalStatic.scenicCityId = null;
		GlobalStatic.scenicCityName = null;
		GlobalStatic.currentPageCityId = null;
		GlobalStatic.map.clear();
	}

	/** The catalogue sync the start runs: the scenic table then holds the server's spots. */
	private void syncCatalogue() {
		// Calling run() rather than start() makes the sync finish before the next line, starting
		// from the table's latest stored update time.
		new UpdateScenicThread(new ScenicBiz(context).getMaxUpdateTime(), context).run();
	}

	private static CurrentlyCityActivity openCity(String cityId, String cityName) {
		Intent intent = new Intent().putExtra("cityId", cityId).putExtra("cityName", cityName);
		return Robolectric.buildActivity(CurrentlyCityActivity.class, intent).setup().get();
	}

	/**
	 * The adapter is set only once the data has loaded asynchronously, so the helper waits for it
	 * before returning the list.
	 */
	private static ListView list(Activity activity, int id) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		await(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Binds every row with a null convertView, so each text is read from a freshly inflated view;
	 * binding the last row of a city list can also request the next page.
	 */
	private static List<String> names(ListView list, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return names;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void offline() {
		// A null active network is how the app is made to see no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static Intent click(Activity activity, AdapterView<?> view, int position) {
		// The row view, position and id (the position again) are passed as a real tap would; the
		// result is null when the click returns a result instead of starting a screen.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void cityListShowsItsSpotsAndLoadsTheNextPageAtTheLastRow() throws Exception {
		syncCatalogue();
		CurrentlyCityActivity city = openCity("502", "深圳");
		ListView list = list(city, R.id.my_city_scenic_listview);
		assertEquals("深圳", text(city.getWindow().getDecorView(), R.id.title_city_name));
		// The first page of Shenzhen holds 8 spots.
		assertEquals(8, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("欢乐谷", text(first, R.id.scenic_name));
		assertEquals("深圳市南山区侨城西街", text(first, R.id.address));
		assertEquals("￥0元", text(first, R.id.ego_price));
		// the picture is downloaded once and kept as an .icon file
		await(() -> new File(GlobalStatic.baseSaveUrl, "scenic.png.icon").isFile());
		// binding the last row loads the next page
		list.getAdapter().getView(7, null, list);
		// Binding row 7 asks for the next page, which adds 2 spots: 8 becomes 10.
		await(() -> list.getAdapter().getCount() == 10);
		assertEquals("世界之窗", text(list.getAdapter().getView(9, null, list), R.id.scenic_name));
		assertEquals("￥160元", text(list.getAdapter().getView(9, null, list), R.id.market_price));

		// a list that comes after the user has left the screen is dropped
		ActivityController<CurrentlyCityActivity> left = Robolectric.buildActivity(CurrentlyCityActivity.class,
				new Intent().putExtra("cityId", "502").putExtra("cityName", "深圳")).setup();
		// The callback is delivered after destroy, and the looper runs the posted work; the test
		// only checks that nothing throws.
		left.pause().stop().destroy();
		left.get().nofifyWhenCityScenicDataReady(new ArrayList<ScenicData>());
		ShadowLooper.idleMainLooper();
	}
	@Test
	public void provinceThenCityReturnsTheCityWhoseSpotsShowWithRefreshedPrices() throws Exception {
		syncCatalogue();
		// the stored prices of Hangzhou are out of date
		List<ScenicData> stale = new ArrayList<ScenicData>();
		// Spots 1005 and 1006 are given the stale prices 99 and 98, so the 45 and 40 shown later
		// can only come from a refresh.
		for (String id : new String[] { "1005", "1006" }) {
			ScenicData s = new ScenicData();
			s.setScenicId(id);
			s.setScenic_ticket("99");
			s.setEgo_price("98");
			stale.add(s);
		}
		new ScenicBiz(context).updateScenicPrice(stale);
		CurrentlyCityActivity city = openCity("501", "广州");
		city.findViewById(R.id.more_city).performClick();
		IntentForResult toOther = shadowOf(city).getNextStartedActivityForResult();
		assertEquals(OtherCityActivity.class.getName(), toOther.intent.getComponent().getClassName());
		// The other-city screen is started for a result with request code 0, which the result
		// delivered at the end has to match.
		assertEquals(0, toOther.requestCode);

		OtherCityActivity other = Robolectric.buildActivity(OtherCityActivity.class, toOther.intent).setup().get();
		ListView provinces = list(other, R.id.privince_name);
		assertEquals(List.of("北京", "上海", "天津", "重庆", "广东", "浙江"), names(provinces, R.id.city_name));
		// Position 5 of the province list is Zhejiang, which carries provinceId "6".
		Intent toCities = click(other, provinces, 5);
		assertEquals(CityListActivity.class.getName(), toCities.getComponent().getClassName());
		assertEquals("6", toCities.getStringExtra("provinceId"));
		assertEquals("浙江", toCities.getStringExtra("provinceName"));

		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
		final ListView cityList = list(cities, R.id.city_listview);
		assertEquals("浙江", text(cities.getWindow().getDecorView(), R.id.title_name));
		assertEquals(List.of("杭州", "宁波"), names(cityList, R.id.city_name));
		click(cities, cityList, 0);
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// Each activity was built on its own, so the city list's result is handed back by hand;
		// the province screen then finishes and passes the city on.
		shadowOf(other).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
		Intent picked = shadowOf(other).getResultIntent();
		assertEquals("601", picked.getStringExtra("cityId"));
		assertEquals("杭州", picked.getStringExtra("cityName"));

		shadowOf(city).receiveResult(toOther.intent, Activity.RESULT_OK, picked);
		assertEquals("杭州", text(city.getWindow().getDecorView(), R.id.title_city_name));
		assertEquals("601", GlobalStatic.scenicCityId);
		final ListView spots = (ListView) city.findViewById(R.id.my_city_scenic_listview);
		// Hangzhou's two spots appear once the refresh replaces the stale prices.
		await(() -> spots.getAdapter().getCount() == 2);
		View row = spots.getAdapter().getView(1, null, spots);
		assertEquals("灵隐寺", text(row, R.id.scenic_name));
		assertEquals("￥45元", text(row, R.id.market_price));
		assertEquals("￥40元", text(row, R.id.ego_price));
	}

	@Test
	public void hotCityReturnsAtOnce() throws Exception {
		syncCatalogue();
		OtherCityActivity other = Robolectric.buildActivity(OtherCityActivity.class).setup().get();
		final AdapterView<?> hot = (AdapterView<?>) other.findViewById(R.id.hot_city_gridview);
		await(() -> hot.getAdapter() != null);
		assertEquals("广州", text(hot.getAdapter().getView(0, null, hot), R.id.city_name));
		// A hot city returns its id at once, without going through the city list.
		click(other, hot, 0);
		assertTrue(other.isFinishing());
		assertEquals("501", shadowOf(other).getResultIntent().getStringExtra("cityId"));
	}
	@Test
	public void provinceWithNoLocalCitiesFetchesAndStoresThem() throws Exception {
		// This test does no catalogue sync, so Guangdong's cities come from the server the first
		// time and from storage once offline.
		Intent guangdong = new Intent().putExtra("provinceId", "5").putExtra("provinceName", "广东");
		CityListActivity fetched = Robolectric.buildActivity(CityListActivity.class, guangdong).setup().get();
		assertEquals(List.of("广州", "深圳"), names(list(fetched, R.id.city_listview), R.id.city_name));

		offline();
		CityListActivity stored = Robolectric.buildActivity(CityListActivity.class, guangdong).setup().get();
		assertEquals(List.of("广州", "深圳"), names(list(stored, R.id.city_listview), R.id.city_name));
		assertFalse(stored.isFinishing());
		// offline, a province with no stored cities says so and closes
		Intent zhejiang = new Intent().putExtra("provinceId", "6").putExtra("provinceName", "浙江");
		// Offline, Zhejiang has no stored cities, so the screen shows the network toast and
		// closes.
		CityListActivity none = Robolectric.buildActivity(CityListActivity.class, zhejiang).setup().get();
		assertEquals("哎呀,您的网络好像有点问题，请重试！", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void emptyCityOfflineShowsTheNetworkToast() throws Exception {
		offline();
		// With no sync, Hangzhou has no stored spots, and offline it can only show the network
		// toast.
		openCity("601", "杭州");
		assertEquals("哎呀,您的网络好像有点问题，请重试！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A linear search that returns null when the id is absent, which the theme check below relies
	 * on.
	 */
	private static ScenicData spot(List<ScenicData> list, String id) {
		for (ScenicData s : list) {
			if (id.equals(s.getScenicId())) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void priceRefreshByThemeAndForAllTicketSpotsRewritesStoredPrices() throws Exception {
		syncCatalogue();
		List<ScenicData> stale = new ArrayList<ScenicData>();
		// Both spots are set to price 1, so any other value proves the stored price was rewritten.
		for (String id : new String[] { "1004", "1007" }) {
			ScenicData s = new ScenicData();
			s.setScenicId(id);
			s.setScenic_ticket("1");
			s.setEgo_price("1");
			stale.add(s);
		}
		new ScenicBiz(context).updateScenicPrice(stale);
		CurrentlyCityActivity city = openCity("501", "广州");
		final List<List<ScenicData>> got = new ArrayList<List<ScenicData>>();

		ScenicData theme = new ScenicData();
		theme.setThemeId("3");
		// The refresh for theme 3 returns 1004 at 160 and 140 but leaves out 1007; got gathers
		// each callback's list so the awaits can count them.
		city.updateScenicTicket(theme, data -> got.add(data));
		await(() -> got.size() == 1);
		assertEquals("160", spot(got.get(0), "1004").getScenic_ticket());
		assertEquals("140", spot(got.get(0), "1004").getEgo_price());
		assertNull(spot(got.get(0), "1007")); // another theme

		// The form without a theme covers every ticket spot, and it brings 1007 to 60 and 55.
		city.updateScenicTicket(data -> got.add(data));
		await(() -> got.size() == 2);
		assertEquals("60", spot(got.get(1), "1007").getScenic_ticket());
		assertEquals("55", spot(got.get(1), "1007").getEgo_price());
	}

	@Test
	public void paidEditionCityDownloadIsStoredAndShowsInTheCityList() throws Exception {
		// The download callback ignores its data; the test checks only what was stored. join makes
		// the download finish before the city is opened.
		UpdateThread download = new UpdateThread(new ScenicRequestUpdate(context, "601", 3, 1, 8, (ScenicOfCityDataReadyInterface) data -> { }));
		download.start();
		download.join();
		ListView list = list(openCity("601", "杭州"), R.id.my_city_scenic_listview);
		assertEquals(List.of("西湖", "灵隐寺"), names(list, R.id.scenic_name));
	}

	@Test
	public void freeEditionPagesOnFromTheServerIntoScenicfree() throws Exception {
		// The free edition is switched on through the static flag before the sync and before the
		// city opens.
		StartEgo.isfree = true;
		syncCatalogue();
		CurrentlyCityActivity city = openCity("502", "深圳");
		final ListView list = list(city, R.id.my_city_scenic_listview);
		list.getAdapter().getView(7, null, list);
		// In the free edition the next page brings a single spot, so the count goes from 8 to 9.
		await(() -> list.getAdapter().getCount() == 9);
		assertEquals("华侨城湿地", text(list.getAdapter().getView(8, null, list), R.id.scenic_name));

		ScenicBiz biz = new ScenicBiz(context);
		ScenicData query = new ScenicData();
		query.setCityId("502");
		final List<ScenicData> stored = new ArrayList<ScenicData>();
		// The free table holds exactly the spot that was fetched, and its stored total for the
		// city is 9.
		biz.getFreeScenicList(query, stored::addAll);
		assertEquals("华侨城湿地", stored.get(0).getScenicName());
		assertEquals(1, stored.size());
		assertEquals(9, biz.getFreeTotal("502").getTotle());
	}
}
