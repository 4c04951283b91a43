/*
 * Points GlobalStatic.baseSaveUrl at a fresh temporary folder before each test, so egoseven.db is
 * created from scratch or from a file the test wrote itself. The tests write through the Biz
 * classes and read back through their callbacks or return values, collecting ids in the shared
 * found list.
 */
package com.order.ego.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.order.ego.common.CityDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.CityData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ScenicData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * egoseven.db is built from assets/egosdcard.sql under GlobalStatic.baseSaveUrl, and the
 * Biz classes store and read through it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBootstrapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	/**
	 * Collects results from callbacks; list clears it before each query and returns a copy.
	 */
	private final List<String> found = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		GlobalStatic.baseSaveUrl = tmp.newFolder("ego_order").getPath();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void scenicRowsAreStoredAndListedByCityAndByRecommendFlag() throws Exception {
		ScenicBiz biz = new ScenicBiz(context);
		// s4 has phoneShow "0", and the expected lists below leave it out of both queries.
		biz.synchronizationScenicList(Arrays.asList(scenic("s1", "501", 3, "6", "1"),
				scenic("s2", "501", 5, "2", "1"), scenic("s3", "502", 4, "6", "1"),
				scenic("s4", "501", 9, "6", "0")));
		assertTrue(new File(GlobalStatic.baseSaveUrl, "egoseven.db").exists());

		ScenicData byCity = new ScenicData();
		byCity.setCityId("501");
		// City 501 holds s1 (idx 3) and s2 (idx 5); s2 coming first shows the list is in
		// descending idx.
		assertEquals(Arrays.asList("s2", "s1"), list(biz, byCity));

		ScenicData byFlag = new ScenicData();
		byFlag.setRecommendFlag("6");
		// Flag "6" matches s1, s3 and s4; without s4, the rest order by idx 4 then 3.
		assertEquals(Arrays.asList("s3", "s1"), list(biz, byFlag));
	}

	@Test
	public void upgradeFromVersionOneRebuildsDroppedTablesAndKeepsTheOthers() {
		// Writes an old-version database file before any Biz opens it, so the first Biz call goes
		// through the upgrade from version 1.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(GlobalStatic.baseSaveUrl, "egoseven.db").getPath(), null);
		old.execSQL("create table scenic_down_zip (scenic_id TEXT PRIMARY KEY, down_file_name TEXT, flag TEXT)");
		old.execSQL("insert into scenic_down_zip values ('s1', 's1.zip', '1')");
		old.setVersion(1);
		old.close();

		// The scenic_down_zip row written before the upgrade is still read back.
		assertEquals("1", new DownZipBiz(context).queryFlag("s1")[0]);
		// Six province rows are expected after the upgrade, although the test inserts none.
		assertEquals(6, new ProvinceBiz(context).getProvince(10, 0).size());
	}

	@Test
	public void citySavedByCityBizIsReadBackWithItsIndex() throws Exception {
		CityData city = new CityData();
		city.setCityId("501");
		city.setCityName("广州");
		city.setProvinceId("5");
		city.setIdx("7");
		new CityBiz(context).insertOrUpdate(city);

		CityData query = new CityData();
		query.setProvinceId("5");
		// Written through com.order.ego.db.CityBiz and read through the scenic package's CityBiz,
		// so the row saved by one must be found by the other with its idx.
		new com.order.ego.db.scenic.CityBiz(context).getCityByProvinceId(query, new CityDataReadyInterface() {
			public void nofifyWhenCityDataReady(List<CityData> cityDataList) {
				found.add(cityDataList.get(0).getCityId() + ":" + cityDataList.get(0).getIdx());
			}
		});
		assertEquals(Arrays.asList("501:7"), found);
	}

	private ScenicData scenic(String id, String cityId, int idx, String recommendFlag, String phoneShow) {
		ScenicData data = new ScenicData();
		data.setScenicId(id);
		data.setScenicName("景点" + id);
		data.setCityId(cityId);
		data.setIdx(idx);
		data.setRecommendFlag(recommendFlag);
		data.setStatus("1");
		data.setPhoneShow(phoneShow);
		return data;
	}

	private List<String> list(ScenicBiz biz, ScenicData query) throws Exception {
		found.clear();
		// Page size 0 is set for these queries, and the expected lists hold every matching row.
		query.setPageSize(0);
		biz.getScenicList(query, new ScenicOfCityDataReadyInterface() {
			public void nofifyWhenCityScenicDataReady(List<ScenicData> scenicDataList) {
				for (ScenicData data : scenicDataList) {
					found.add(data.getScenicId());
				}
			}
		});
		return new ArrayList<String>(found);
	}
}
