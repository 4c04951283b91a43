/*
 * Exercises the stores kept in track.db and egoseven.db through their public calls, each test on a
 * fresh baseSaveUrl. The note, picture and net-track adapters are opened in turn, used to create,
 * read, update and delete, then closed. The download and strategy lists are filtered by type and
 * status. City, province and scenic look-ups are checked against rows the test just wrote or
 * against seeded rows. The count and text helpers close every cursor they read.
 */
package com.order.ego.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.db.track.NetTrackDbAdapter;
import com.order.ego.db.track.NoteDbAdapter;
import com.order.ego.db.track.PictureDbAdapter;
import com.order.ego.db.wdep.DownListBiz;
import com.order.ego.db.wdep.MainItemBiz;
import com.order.ego.db.wdep.StrategyListBiz;
import com.order.ego.model.CityData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.ProvinceData;
import com.order.ego.model.ScenicData;
import com.order.ego.model.ScenicOrder;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The track, list and look-up stores: the ones no screen calls yet, used as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackAndListStoresTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	@Before
	public void setUp() throws Exception {
		GlobalStatic.baseSaveUrl = tmp.newFolder("ego_order").getPath();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void notePictureAndNetTrackAreStoredListedChangedAndDeleted() {
		NoteDbAdapter notes = new NoteDbAdapter(context).open();
		// A note for track 8 is stored too, so a count of 1 for track 7 shows getNotes filters by
		// track.
		long id = notes.createNote(7, "山顶日出");
		notes.createNote(8, "别的足迹");
		assertTrue(new File(GlobalStatic.baseSaveUrl, "track.db").exists());
		assertEquals(1, count(notes.getNotes(7)));
		// updateNote takes an int while createNote returned a long, hence the cast.
		assertTrue(notes.updateNote((int) id, "山顶日落"));
		assertEquals("山顶日落", text(notes.getNote(id), NoteDbAdapter.NOTETEXT));
		assertTrue(notes.deleteNote(id));
		assertEquals(0, count(notes.getNotes(7)));
		notes.close();

		PictureDbAdapter pictures = new PictureDbAdapter(context).open();
		pictures.createPicture(7, "p1.jpg", 113.3, 23.1, 50.0, "白云山", null);
		assertTrue(pictures.updatePicture("p1.jpg", "山门"));
		// Looked up by track and file name, so the description set by updatePicture can be read
		// back.
		Cursor picture = pictures.getPictures(7, "p1.jpg");
		picture.moveToFirst();
		assertEquals("山门", text(picture, PictureDbAdapter.DESC));
		// deletePictures removes by track id, leaving no pictures for track 7.
		assertTrue(pictures.deletePictures(7));
		assertEquals(0, count(pictures.getPictures(7)));
		pictures.close();

		NetTrackDbAdapter tracks = new NetTrackDbAdapter(context).open();
		tracks.createNetTrack("7", "白云山徒步", "http://mobile.travelapp.example/file/guide.zip");
		// getNetTrack is called both by name and by numeric id; deleting id 7 leaves nothing under
		// that id.
		assertEquals("7", text(tracks.getNetTrack("白云山徒步"), NetTrackDbAdapter.TRACKID));
		assertTrue(tracks.deleteNetTrack(7));
		assertEquals(0, count(tracks.getNetTrack(7)));
		tracks.close();
	}

	@Test
	public void downloadAndStrategyEntriesAreFoundByTypeAndFlagThenDeleted() {
		DownListBiz downs = new DownListBiz(context);
		downs.insert("白云山", DownListBiz.scenic_type, "501", "5", "1001", DownListBiz.undone, "/zip/1001.zip", "0", "http://x/1001.zip");
		downs.insert("西湖攻略", DownListBiz.strategy_type, "601", "6", "1005", DownListBiz.undone, "/zip/s.zip", "0", "http://x/s.zip");
		// Only the scenic entry is counted, since the strategy entry has another type.
		assertEquals(1, downs.getItemesByType(DownListBiz.scenic_type, DownListBiz.undone).size());
		// Marks the scenic entry done; the strategy entry stays undone and is the single undone
		// row counted next.
		downs.update(DownListBiz.done, null, "白云山", DownListBiz.scenic_type, "138");
		assertEquals("白云山", downs.getItemes(DownListBiz.scenic_type, DownListBiz.done, null).get(0).getResource_name());
		assertEquals(1, downs.getItemesCount(DownListBiz.undone));
		// no city row yet: the name comes from hot_city; a stored city wins over it
		assertEquals("广州", downs.getByScenicId("1001").getCityname());
		CityData city = new CityData();
		city.setCityId("501");
		city.setCityName("广州市");
		new CityBiz(context).insertOrUpdate(city);
		assertEquals("广州市", downs.getByScenicId("1001").getCityname());
		// Only the done scenic row is removed; the strategy row of the other type is still found
		// as undone.
		downs.delete(DownListBiz.scenic_type, DownListBiz.done, "白云山");
		assertFalse(downs.existDownRecord("白云山", DownListBiz.scenic_type));
		assertTrue(downs.existDownRecord("西湖攻略", DownListBiz.strategy_type, DownListBiz.undone));

		StrategyListBiz strategies = new StrategyListBiz(context);
		strategies.insertStrategy("广州美食攻略", "1", "1", "吃在广州", "501", "/img/1", DownListBiz.undone, "/zip/1", "0", "http://x/1.zip");
		// Before updateStrategy the row is undone, so no done record exists for id 1.
		assertFalse(strategies.strategyExistDownRecord("1", DownListBiz.done));
		strategies.updateStrategy(DownListBiz.done, "138", "1");
		assertEquals("广州美食攻略", strategies.getStrategyItemes(null, DownListBiz.done).get(0).getResource_name());
		strategies.deleteStrategy(DownListBiz.done, "1");
		// After deleting, no record for id 1 remains with any status.
		assertFalse(strategies.strategyExistDownRecord("1"));

		// the seeded home-menu rows, in idx order
		assertEquals("景点门票", new MainItemBiz(context).getItemes().get(0).getItem1());
	}

	@Test
	public void cityProvinceAndScenicLookUpsReadWhatWasStored() {
		CityData city = new CityData();
		city.setCityId("601");
		city.setCityName("杭州");
		city.setProvinceId("6");
		CityBiz cities = new CityBiz(context);
		cities.insertOrUpdate(city);
		// Saving the same city id again replaces its row, so getMaxTimes for province 6 returns
		// the times set before the second save.
		city.setLastUpdateTimes(20111001L);
		cities.insertOrUpdate(city);
		assertEquals(20111001L, cities.getMaxTimes("6"));
		// Part of the city name is enough to find its id.
		assertEquals("601", cities.getCityID("杭"));
		assertEquals("6", cities.getProvinceIdbyCityId("601"));

		ProvinceBiz provinces = new ProvinceBiz(context);
		ProvinceData province = new ProvinceData();
		province.setProvideId("7");
		province.setProvideName("江苏");
		province.setIdx("7");
		provinces.insertOrUpdate(province);
		// Six seeded rows plus the one inserted make 7; dropping the four excluded ids leaves 3.
		assertEquals(7, provinces.getDafualProvinces().size());
		assertEquals(3, provinces.getProvinces().size()); // municipalities 1-4 left out

		ScenicBiz scenics = new ScenicBiz(context);
		ScenicData scenic = new ScenicData();
		scenic.setScenicId("1005");
		scenic.setCityId("601");
		scenic.setCityName("杭州");
		scenics.synchronizationScenicList(Arrays.asList(scenic));
		assertEquals("601", scenics.getCityIdbyScenicId("1005"));
		// As with cities, part of the stored city name finds the id.
		assertEquals("601", scenics.getCityIdByName("州"));

		// No mark is stored until insertCheckAddressBook writes "Y".
		assertNull(scenics.getAddressBookMark());
		scenics.insertCheckAddressBook();
		assertEquals("Y", scenics.getAddressBookMark());

		ScenicOrder order = new ScenicOrder();
		order.setId("o1");
		order.setUserId("1");
		order.setScenicName("西湖");
		order.setCount("2");
		scenics.scenicOrderInsert(order);
		assertEquals("西湖", scenics.selectOrderList("1").get(0).getScenicName());
		// Orders are listed by user id, so user 2 has none.
		assertEquals(0, scenics.selectOrderList("2").size());
	}

	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	private static String text(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		cursor.close();
		return value;
	}
}
