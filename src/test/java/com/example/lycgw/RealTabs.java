package com.example.lycgw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

/**
 * Robolectric fakes tabs: its TabHost keeps the tab specs and never starts a tab's activity.
 * These shadows let the platform's own TabHost, TabActivity and LocalActivityManager run, so the
 * tabs start their activities as on a device. Use: @Config(shadows = {RealTabs.Host.class,
 * RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Sandbox.class})
 */
public final class RealTabs {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/**
	 * TabActivity extends ActivityGroup, so it keeps the same shadow chain.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/** The activity thread asks the package manager about SDK sandboxes, which Robolectric lacks: none here. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is treated as an ordinary activity intent.
			return false;
		}
	}
}
