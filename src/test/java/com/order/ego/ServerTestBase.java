/*
 * Gives each test its own storage folders under a TemporaryFolder and routes HTTP through a local
 * TravelServer by pointing the JVM proxy properties at its port. The @After method undoes both and
 * resets StartEgo.isfree. Subclasses call await so that work posted to the main looper can run.
 */
package com.order.ego;

import static org.junit.Assert.fail;

import com.order.ego.model.GlobalStatic;
import com.order.ego.view.StartEgo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import stub.server.TravelServer;

/** Each test: the stand-in server on a free port, the proxy setting pointing at it, a fresh baseSaveUrl. */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected final TravelServer server = new TravelServer();

	@Before
	public void startServer() throws Exception {
		GlobalStatic.baseSaveUrl = tmp.newFolder("ego_order").getPath();
		// These paths are rebuilt from the new baseSaveUrl so every test file lands inside the
		// temporary folder.
		GlobalStatic.tempPicture = GlobalStatic.baseSaveUrl + "/temp/img/";
		GlobalStatic.TUTORIALS_PATH = GlobalStatic.baseSaveUrl + "/zip/";
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port that start returns is the one written to http.proxyPort.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		// StartEgo.isfree is static, so it is reset here to keep one test's value from reaching
		// the next.
		StartEgo.isfree = false;
	}

	/** Runs the main looper until the condition holds: the app's threads post their results there. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 15 seconds; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
