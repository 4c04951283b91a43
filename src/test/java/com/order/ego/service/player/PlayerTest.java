/*
 * Drives PlayerEngineService with broadcasts that carry a clientAction and a seek value, and reads
 * back the state intent the service broadcasts in reply. Before each test, storeExplanation
 * requests the explanation of spot 1005 and fixes where track 2001's mp3 is saved. Each test then
 * either copies a sample mp3 there or lets the service download it. ShadowMediaPlayer reports
 * 60000 ms for every source, so durations are known without decoding audio. The service that start
 * builds is destroyed after each test.
 */
package com.order.ego.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.order.ego.ServerTestBase;
import com.order.ego.model.GlobalStatic;
import com.order.ego.service.request.ExplainRequestUpdate;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The player service driven by its broadcast actions, on a stored explanation of spot 1005. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stays null until start runs, so stopService destroys a service only when one was built.
	 */
	private ServiceController<PlayerEngineService> service;
	private File mp3;

	@Before
	public void storeExplanation() throws Exception {
		// Every data source the shadow player opens reports 60000 ms and no preparation delay. The
		// duration assertions depend on this.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		// ExplainRequestUpdate needs an Activity, so a bare one is built. request runs on the test
		// thread, so its work is done before any service starts.
		new ExplainRequestUpdate(Robolectric.buildActivity(Activity.class).get(), "1005", null).request();
		// The saved path is baseSaveUrl/mp3/<spot>/<eld_id>. Tests check this file's size or
		// existence to learn what the service downloaded.
		mp3 = new File(GlobalStatic.baseSaveUrl + "/mp3/1005/2001");
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	private void start() {
		start("2001");
	}

	private void start(String eldId) {
		// startCommand(0, 1) passes flags 0 and start id 1. The eld_id extra names the explanation
		// to play.
		service = Robolectric.buildService(PlayerEngineService.class, new Intent().putExtra("eld_id", eldId)).create().startCommand(0, 1);
	}

	/** Sends a client action and returns the state the service broadcasts back. */
	private Intent send(String action, int seek) {
		app.sendBroadcast(new Intent(PlayerEngineService.PLAYER_SERVICE_RECEIVER).putExtra("clientAction", action).putExtra("seek", seek));
		// Receivers run on the main looper, so idling it delivers the action and the service's
		// reply before the reply is read.
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent counts as the reply. It must have the PLAYER_CLIENT_BROADCAST
		// action, otherwise the service did not answer.
		Intent state = sent.get(sent.size() - 1);
		assertEquals(PlayerEngineService.PLAYER_CLIENT_BROADCAST, state.getAction());
		return state;
	}

	@Test
	public void localExplanationPlaysReportsItsStateAndPauses() throws Exception {
		Files.copy(new File("stubs/server/data/guide.mp3").toPath(), mp3.toPath());
		start();
		// A seek to 1500 ms starts playback. When nothing went wrong, error_msg is the text
		// "null", not a missing extra.
		Intent state = send("seek", 1500);
		assertTrue(state.getBooleanExtra("isPaly", false));
		assertEquals(60000, state.getIntExtra("playDuration", 0));
		assertEquals("null", state.getStringExtra("error_msg"));

		state = send("pause", 0);
		assertFalse(state.getBooleanExtra("isPaly", true));
		// After a pause the position stays where the seek left it, at 1500.
		assertEquals(1500, state.getIntExtra("playCurrent", 0));
		assertTrue(send("play", 0).getBooleanExtra("isPaly", false));
		// a ringing phone pauses too
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The player field is read directly after the call state changes. No broadcast is sent or
		// awaited for this check.
		assertFalse(service.get().player.isPlaying());
	}

	@Test
	public void explanationNotOnDiskIsDownloadedAndPlayed() throws Exception {
		start();
		// No file is on disk yet, so playback only begins once the download has finished. The
		// saved file then has the 416 bytes the server serves.
		await(() -> service.get().player.isPlaying());
		assertEquals(416, mp3.length());
		// Even the reply to stop reports the full 60000 ms duration.
		assertEquals(60000, send("stop", 0).getIntExtra("playDuration", 0));
		assertFalse(service.get().player.isPlaying());
	}

	@Test
	public void callPausesAndTheReplayWaitsUntilItEnds() throws Exception {
		Files.copy(new File("stubs/server/data/guide.mp3").toPath(), mp3.toPath());
		start();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Thread.sleep(3500); // the replay check starts after 3 s
		assertFalse(service.get().player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// When the call goes idle, the pending replay resumes playback with no client action.
		await(() -> service.get().player.isPlaying());
	}

	@Test
	public void explanationThatIsNotStoredIsReportedAndTheServiceStaysUp() {
		// Nothing is stored for 9999, so starting broadcasts error_msg "error". The later update
		// is still answered, which shows the service kept running.
		start("9999");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("error", sent.get(sent.size() - 1).getStringExtra("error_msg"));
		assertEquals("null", send("update", 0).getStringExtra("error_msg"));
	}

	@Test
	public void stopWhileTheExplanationDownloadsKeepsItSilent() throws Exception {
		// the download goes to a gate that answers only after the stop
		ServerSocket gate = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// With this port set, the download's HTTP connection reaches gate, as the accept below
		// confirms. gate's backlog is one connection.
		System.setProperty("http.proxyPort", String.valueOf(gate.getLocalPort()));
		start();
		// accept blocks until the service opens its download, so from here on the download is in
		// flight.
		Socket download = gate.accept();
		// a replay asked for while it downloads waits for it
		send("replay", 0);
		// Asking for a replay while the file is still arriving broadcasts no error.
		assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "error".equals(i.getStringExtra("error_msg"))));
		send("stop", 0);
		// gate answers only now, after the stop, with a three-byte body.
		download.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\nmp3".getBytes("UTF-8"));
		// Reads until the service closes the connection, so the client has finished with the reply
		// before the checks.
		while (download.getInputStream().read() != -1) {
		}
		gate.close();
		// Gives any playback that the finished download might trigger half a second to show.
		Thread.sleep(500);
		assertFalse(service.get().player.isPlaying());
		// A download that completes after stop is not kept on disk.
		assertFalse(mp3.exists());
	}
}
