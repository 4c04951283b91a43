/*
 * Checks the wdep look-ups that read orders, a planar code and a user from the test server, plus
 * UrlUtils, UnZip, Util.hasInternet and Util.showDialog. The order test first books through
 * XmlUtil.doAddOrder, so the server holds an order for user 1 whose code the look-up must return.
 * The unzip test builds its archive in the temporary folder and checks paths both inside and
 * beside the target. The dialog test writes the version into the sysparameter table before asking
 * for the dialog that reads it.
 */
package com.order.ego.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.order.ego.ServerTestBase;
import com.order.ego.common.Util;
import com.order.ego.db.DatabaseOpeation;
import com.order.ego.model.ScenicOrder;
import com.order.ego.model.wdep.OrderData;
import com.order.ego.model.wdep.QRCodeData;
import com.order.ego.util.guide.UrlUtils;
import com.order.ego.util.track.UnZip;
import com.order.ego.util.wdep.OrderUtil;
import com.order.ego.util.wdep.QRCodeUtil;
import com.order.ego.util.wdep.WdepUserUtil;
import com.order.ego.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The wdep look-ups against the stand-in, UnZip, UrlUtils and the version dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WdepAndHelpersTest extends ServerTestBase {

	@Test
	public void wdepLookUpsReturnTheServersOrdersPlanarCodeAndUser() throws Exception {
		ScenicOrder booking = new ScenicOrder();
		booking.setScenicId("1001");
		booking.setTicketTypeId("1");
		booking.setCount("2");
		booking.setUserId("1");
		// doAddOrder returns the booked order. Its code is the one the order look-up must echo.
		String code = XmlUtil.doAddOrder(booking).getOrderCode();

		// getOrders takes the full request URL. userId=1 matches the booking's user, so the single
		// order listed is the one just made.
		List<OrderData> orders = new OrderUtil().getOrders("http://mobile.tickets.example//getOrdersByUserId.do?userId=1");
		assertEquals(1, orders.size());
		assertEquals(code, orders.get(0).getOrder_number());
		assertEquals("白云山", orders.get(0).getOrder_name());

		// getQRCodeData also takes the full URL and returns one QRCodeData, with the id and
		// picture address the server holds for user 1.
		QRCodeData planar = new QRCodeUtil().getQRCodeData("http://mobile.tickets.example//getPlanarByUserId.do?userId=1");
		assertEquals("1", planar.getPlanar_id());
		assertEquals("http://mobile.travelapp.example/file/planar.png", planar.getPic_url());

		// Only a non-null result is required for the password-change URL.
		assertNotNull(new WdepUserUtil().getWdepUserData(
				"http://mobile.tickets.example//updatePassword.do?userName=13800138000&oldPassword=x&password=y"));
	}

	@Test
	public void downUrlIsTheUrlOfTheStrategyAtThePosition() throws Exception {
		String strategies = "http://mobile.travelguide.example//searchStrategy.do?cityId=601";
		// getDownURL returns the download URL of the strategy at the given index in the search
		// result. Index 0 has one, and index 1 yields null.
		assertEquals("http://mobile.travelapp.example/file/guide.zip", new UrlUtils().getDownURL(strategies, 0));
		assertNull(new UrlUtils().getDownURL(strategies, 1));
	}

	@Test
	public void unzipWritesEntriesUnderTheTargetAndSkipsOnesLeavingIt() throws Exception {
		File zip = tmp.newFile("pictures.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entries are a directory, a picture inside it, a plain file, and two entries whose
		// paths climb out of the target. One climbs into the parent, the other into a sibling
		// whose name begins with the target's name.
		for (String name : new String[] { "img/", "img/a.png", "notes.txt", "../evil.txt", "../unzipped2/evil.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			// Each file entry holds its own name as content, so its length is known in advance:
			// notes.txt gives 9 bytes.
			if (!name.endsWith("/")) {
				out.write(name.getBytes("UTF-8"));
			}
		}
		out.close();
		File dir = tmp.newFolder("unzipped");

		// The target is given with a trailing slash.
		UnZip.Unzip(zip.getPath(), dir.getPath() + "/");

		assertTrue(new File(dir, "img/a").isFile()); // pictures lose their extension
		assertEquals(9, new File(dir, "notes.txt").length());
		// Neither climbing entry was written. Nothing landed beside the target, or in the sibling
		// whose name only shares the target's prefix.
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertFalse(new File(tmp.getRoot(), "unzipped2/evil.txt").exists());
	}

	@Test
	public void internetOverWifiAloneCounts() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The mobile network is removed, so the active network alone decides the answer.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Util.hasInternet(activity));
		// With no active network the check fails. A wifi network therefore counts only while it is
		// the active one.
		network.setActiveNetworkInfo(null);
		assertFalse(Util.hasInternet(activity));
	}

	@Test
	public void versionDialogShowsTheVersionStoredInSysparameter() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DatabaseOpeation db = new DatabaseOpeation(activity);
		// The version is written under key "version" before the dialog is built, and closing the
		// helper afterwards leaves the update in place.
		db.getWritableDatabase().execSQL("update sysparameter set sysValue=? where syskey=?", new Object[] { "2.3", "version" });
		db.close();

		Util.showDialog(R.string.version_title, R.string.app_name, activity).show();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// The message is the version line, a space and a newline, then the app_name text.
		assertEquals("软件版本：2.3 \n景点门票", message);

		// This overload takes a title, a message, the activity and a listener. The listener is
		// null here, yet the negative button is still labelled.
		Util.showDialog("退出", "确定退出吗？", activity, null).show();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
