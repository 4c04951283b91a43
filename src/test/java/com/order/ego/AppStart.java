/*
 * Starts StartEgo under Robolectric against the local TravelServer and declines an update prompt
 * if one appears. It then runs the main looper until the splash screen starts its next activity.
 * That intent builds MainScenicActivity, and the test waits until its scrollLayout holds pages.
 * Finally it prints every visible text and renders the window to a PNG.
 */
package com.order.ego;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.order.ego.view.R;
import com.order.ego.view.StartEgo;
import com.order.ego.view.scenic.MainScenicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README: mvn -q test -Dtest=AppStart): the stand-in server, StartEgo under Robolectric,
 * the app's own way to its first screen; prints that screen's texts and writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {
	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(StartEgo.class).setup().get();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// Only a prompt that is showing is answered; with no prompt the flow goes straight to the
		// wait.
		if (update != null && update.isShowing()) {
			// The stand-in offers a newer version: decline it, as a person would.
			System.out.println(shadowOf(update).getMessage());
			update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		}
		await(() -> {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// peek leaves the intent queued so getNextStartedActivity below can still take it.
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainScenicActivity main = Robolectric.buildActivity(MainScenicActivity.class, next).setup().get();
		// Waits for at least one page in the scrollLayout of MainScenicActivity's current child
		// activity.
		await(() -> ((ViewGroup) main.getCurrentActivity().findViewById(R.id.scrollLayout)).getChildCount() > 0);
		View decor = main.getWindow().getDecorView();
		print(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screens/start.png");
		// FileOutputStream fails when the folder is missing, so the folder is created first.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// Hidden or empty TextViews print nothing. A hidden container is still walked, but its
		// children fail isShown, so nothing under it prints.
		if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
