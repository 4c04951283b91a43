/*
 * Drives the guide's server-backed and offline paths against the local TravelServer. It fetches a
 * spot's explanations and then rereads them with no network. It unpacks an offline package and
 * lets ExplainUpdateBiz place its files. It also checks the ModuleUpdateFactory requests for
 * hotels, rooms, eateries and dishes. The listener keeps the last list and a notified flag in
 * volatile fields, which the callback writes and await polls. The @After method resets the static
 * network flag and the map entry for "601".
 */
package com.order.ego.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.order.ego.ServerTestBase;
import com.order.ego.common.FileUtil;
import com.order.ego.common.InfoOfScenicDataReadyInterface;
import com.order.ego.common.ScenicOfCityDataReadyInterface;
import com.order.ego.db.DownZipBiz;
import com.order.ego.db.scenic.ScenicBiz;
import com.order.ego.model.CateData;
import com.order.ego.model.ExplainData;
import com.order.ego.model.GlobalStatic;
import com.order.ego.model.HotelInfoData;
import com.order.ego.model.ScenicData;
import com.order.ego.service.biz.impl.ExplainUpdateBiz;
import com.order.ego.service.request.AllInfoOfScenic;
import com.order.ego.util.guide.UnZip;
import com.order.ego.view.StartEgo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Guide parts without a screen, called as their callers would: explanations, offline
 * packages, hotels and eateries.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ServerTestBase {
	private volatile List<ExplainData> explains;
	private volatile boolean notified;
	/**
	 * notified tells a callback with a null list apart from no callback at all.
	 */
	private final InfoOfScenicDataReadyInterface listener = new InfoOfScenicDataReadyInterface() {
		public void nofifyWhenInfoOfScenicDataReady(List<ExplainData> list) {
			explains = list;
			notified = true;
		}
	};

	@After
	public void resetStatics() {
		StartEgo.mIsNetworkAvailable = false;
		GlobalStatic.map.remove("601");
	}

	@Test
	public void explanationsComeFromTheServerAreStoredAndReadBackOffline() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScenicBiz scenicBiz = new ScenicBiz(activity);
		ScenicData spot = new ScenicData();
		spot.setScenicId("1005");
		scenicBiz.insertOrUpdate(spot);
		scenicBiz.insertOrUpdate(spot); // a stored spot written again is marked for update

		// The first fetch goes to the server while a network is available, and await waits for the
		// listener to fire.
		new AllInfoOfScenic(activity).getAllInfoOfScenic("1005", listener);
		await(() -> explains != null);
		assertEquals(2, explains.size());
		assertEquals("0", scenicBiz.getScenicInfoUpdateFlag("1005"));

		// Removing the active network makes the next request read the stored explanations; the
		// listener is called before the call returns, so no await is needed.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		explains = null;
		new AllInfoOfScenic(activity).getAllInfoOfScenic("1005", listener);
		List<String> names = new ArrayList<String>();
		for (ExplainData e : explains) {
			names.add(e.getExplainName());
		}
		assertEquals(2, names.size());
		ExplainData first = explains.get(names.indexOf("断桥残雪"));
		assertEquals("http://mobile.travelapp.example/file/guide.mp3", first.getMp3Url());
		// The stored audio path is baseSaveUrl/mp3/<spot id>/<explanation id>.
		assertEquals(GlobalStatic.baseSaveUrl + "/mp3/1005/2001", first.getResourcePath());
		assertEquals(Integer.valueOf(2), first.getIdx());
		assertEquals(Integer.valueOf(1), first.getFlag());
		// equal flags held in different objects, as after a screen hands them on, still sort by idx
		ExplainData later = new ExplainData();
		later.setFlag(new Integer(1));
		later.setIdx(5);
		// Expected order: idx 5 against idx 2 compares negative, so the higher idx sorts first.
		assertTrue(later.compareTo(first) < 0);

		// a spot with nothing stored gets null while offline
		notified = false;
		new AllInfoOfScenic(activity).getAllInfoOfScenic("1007", listener);
		// notified being true shows the callback ran rather than being skipped.
		assertTrue(notified);
		assertNull(explains);
	}

	@Test
	public void offlinePackageIsUnpackedAndItsFilesMovedToTheExplanationPaths() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File zip = tmp.newFile("1005.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The second explanation names a file two folders up, which the checks below expect to be
		// left where it is.
		String xml = "<scenery><explains><explain><explain_id>2001</explain_id><scenery_id>1005</scenery_id>"
				+ "<explain_name>断桥残雪</explain_name><explain_img_path>duanqiao.jpg</explain_img_path>"
				+ "<explain_path>duanqiao.mp3</explain_path><indexes>2</indexes></explain>"
				+ "<explain><explain_id>2002</explain_id><scenery_id>1005</scenery_id>"
				+ "<explain_path>../../mp3/x.mp3</explain_path><indexes>1</indexes></explain></explains></scenery>";
		// Entries cover the XML index, the audio and image it names, a file outside the spot
		// folder, and two paths that climb out of the target folder.
		String[][] entries = { { "1005/1005.xml", xml }, { "1005/duanqiao.mp3", "mp3" }, { "1005/duanqiao.jpg", "jpg" },
				{ "mp3/x.mp3", "x" }, { "../evil.mp3", "evil" }, { "../zipped/evil.mp3", "evil" } };
		for (String[] entry : entries) {
			out.putNextEntry(new ZipEntry(entry[0]));
			out.write(entry[1].getBytes("UTF-8"));
		}
		out.close();

		// a reply that is not XML, or has no explanation list, gives none
		assertEquals(0, new ExplainUpdateBiz().parseXml("<scenery>", zip.getName()));
		assertEquals(0, new ExplainUpdateBiz().parseXml("<scenery/>", zip.getName()));

		// Unpacks into TUTORIALS_PATH, which ServerTestBase placed under the temporary
		// baseSaveUrl.
		UnZip.Unzip(zip.getPath(), GlobalStatic.TUTORIALS_PATH);
		String read = FileUtil.readStream(new FileInputStream(GlobalStatic.TUTORIALS_PATH + "1005/1005.xml"));
		// Parsing the unpacked XML returns 2 explanations and moves their files: the audio to
		// baseSaveUrl/mp3/1005/2001 and the image to 1005/2001 under TUTORIALS_PATH.
		assertEquals(2, new ExplainUpdateBiz().parseXml(read, zip.getName()));
		assertEquals("mp3", text(GlobalStatic.baseSaveUrl + "/mp3/1005/2001"));
		assertEquals("jpg", text(GlobalStatic.TUTORIALS_PATH + "1005/2001"));
		// The source audio is gone, so the file was moved rather than copied.
		assertFalse(new File(GlobalStatic.TUTORIALS_PATH + "1005/duanqiao.mp3").exists());
		// entries and names that leave their folder are not acted on
		assertFalse(new File(GlobalStatic.baseSaveUrl + "/evil.mp3").exists());
		assertFalse(new File(GlobalStatic.baseSaveUrl + "/zipped/evil.mp3").exists());
		assertFalse(new File(GlobalStatic.baseSaveUrl + "/mp3/1005/2002").exists());
		// mp3/x.mp3 stays where unpacking left it, because the explanation pointing at it was not
		// acted on.
		assertEquals("x", text(GlobalStatic.TUTORIALS_PATH + "mp3/x.mp3"));

		DownZipBiz downZipBiz = new DownZipBiz(context);
		downZipBiz.insert("1005", zip.getName(), "1");
		downZipBiz.insert("1005", "other.zip", "2");
		// Saving 1005 a second time changes its flag to "2", but the expected file name is still
		// the first one.
		assertArrayEquals(new String[] { "2", "1005.zip" }, downZipBiz.queryFlag("1005"));
		// An id with no row gives a two-element array of nulls.
		assertArrayEquals(new String[2], downZipBiz.queryFlag("1007"));

		ScenicBiz scenicBiz = new ScenicBiz(context);
		ScenicData spot = new ScenicData();
		spot.setScenicId("1005");
		spot.setCityId("601");
		spot.setStatus("1");
		spot.setPhoneShow("1");
		scenicBiz.synchronizationScenicList(Arrays.asList(spot));
		// After setSceniType, the list query below must report download flag "3" for this spot.
		scenicBiz.setSceniType("1005");
		final List<ScenicData> found = new ArrayList<ScenicData>();
		ScenicData query = new ScenicData();
		query.setCityId("601");
		query.setPageSize(8);
		scenicBiz.getScenicList(query, new ScenicOfCityDataReadyInterface() {
			public void nofifyWhenCityScenicDataReady(List<ScenicData> list) {
				found.addAll(list);
			}
		});
		assertEquals("3", found.get(0).getScenicDownFlag());
	}

	@Test
	public void hotelsRoomsEateriesAndDishesOfASpotComeFromTheServer() throws Exception {
		// Each call is a request answered by TravelServer, and the results are checked field by
		// field.
		ModuleUpdateFactory factory = new ModuleUpdateFactory();
		assertEquals("白云山庄酒店", factory.doHotelGet("1001").get(0).getHotel_name());
		List<HotelInfoData> rooms = factory.doHoteldatelGet("1");
		assertEquals(2, rooms.size());
		assertEquals("套房", rooms.get(1).getRoom_type());
		assertEquals("680", rooms.get(1).getRoom_price());
		assertEquals("山景客房", rooms.get(1).getHotel_content());
		assertEquals("楼外楼", factory.doEateryDataGet("1005").get(0).getEatery_name());
		List<CateData> dishes = factory.doCateDataListGet("2");
		assertEquals(2, dishes.size());
		assertEquals("东坡肉", dishes.get(1).getCateName());
		CateData dish = factory.doCateDatadetailGet("3");
		assertEquals("48", dish.getCatePrice());
		assertEquals("2", dish.getEateryId());
		ScenicData spot = factory.doGet("1005").get(0);
		assertEquals("西湖", spot.getScenicName());
		assertEquals("1005", spot.getScenicId());
		// a spot the server has nothing for: its "0" gives empty lists
		assertTrue(factory.doGet("9999").isEmpty());
		assertTrue(factory.doHotelGet("9999").isEmpty());
		assertTrue(factory.doEateryDataGet("9999").isEmpty());
		assertTrue(factory.doHoteldatelGet("9999").isEmpty());
		assertTrue(factory.doCateDataListGet("9999").isEmpty());
		// The detail call returns null instead of an empty list.
		assertNull(factory.doCateDatadetailGet("9999"));
	}

	private static String text(String path) throws Exception {
		// Reads a whole file through FileUtil.readStream so its contents can be compared as a
		// string.
		return FileUtil.readStream(new FileInputStream(path));
	}
}
