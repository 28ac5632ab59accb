package com.bravovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webservice.RewardsService;

/**
 * Runs the app under Robolectric against the stubs/ web service, which the app reaches through the
 * JVM's http.proxyHost/http.proxyPort. The host's part is done as a device does it: a device id in
 * Settings.Secure.ANDROID_ID and the install-time permissions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected RewardsService service;
	/** One port for the run: twitter4j keeps the proxy it was first given. */
	protected static int port;

	@Before
	public void startService() throws Exception {
		service = new RewardsService(Paths.get("stubs/service.properties"));
		port = service.start(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		device("device" + port);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** The host's part: a device id, the install-time permissions, the media the device can play. */
	protected static void device(String androidId) {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bravovik/" + R.raw.krishna),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: AsyncTasks work on background threads. */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** A new user's start: Home registers the mobile number, then the main screen opens. */
	protected MainActivity signUp(String mobile) {
		Home home = launch(Home.class, null);
		((EditText) home.findViewById(R.id.Mobilenoin)).setText(mobile);
		home.findViewById(R.id.buttonsubmit).performClick();
		Intent main = nextStarted(home);
		return launch(MainActivity.class, main);
	}

	protected static String userId() {
		return app().getSharedPreferences("CashOn", 0).getString("id", "0");
	}

	/** All the text a dialog shows. */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? "" : text(d.getWindow().getDecorView());
	}

	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
