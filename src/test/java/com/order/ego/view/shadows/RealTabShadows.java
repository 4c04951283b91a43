/*
 * Empty Robolectric shadows for the tab classes, so that the framework's own code runs in their
 * place, plus one shadow that answers the SDK sandbox check with false.
 */
package com.order.ego.view.shadows;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up, not app code: Robolectric's default TabActivity, TabHost and ActivityGroup shadows never
 * create a tab's activity. These empty shadows let the framework's own TabHost and LocalActivityManager run.
 */
public final class RealTabShadows {
	/**
	 * Extends ShadowActivity so that activity-level shadow features, such as result codes and
	 * records of started intents, still work for groups and tab activities.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** SDK 35's performLaunchActivity asks this with a system context that is null under Robolectric. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Always false, so every launched intent is treated as an ordinary activity.
		 */
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
