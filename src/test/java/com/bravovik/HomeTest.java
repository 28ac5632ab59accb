/*
 * Checks Home, the first screen: a new mobile number registers and opens the main screen, later
 * launches skip straight through, and failures end in dialogs. It also covers what sends Home to
 * Block_activity, and how a friend's code from the install broadcast reaches the registration and
 * HomeLogin's referral field. get() calls the stub service directly to set up or inspect accounts.
 */
package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HomeTest extends AppTestBase {

	@Test
	public void newUserIsRegisteredAndReachesTheMainScreenThenGoesStraightThrough() {
		MainActivity main = signUp("+919876543210");
		assertEquals("+919876543210", prefs().getString("mobileno", ""));
		assertEquals("0 Points(Yours)", ((TextView) main.findViewById(R.id.sss)).getText().toString());
		// With the account kept in preferences, a second launch goes on to MainActivity without
		// the form.
		assertStarts(MainActivity.class, launch(Home.class, null));
	}

	@Test
	public void emptyNumberAndNoNetworkAreTold() {
		Home home = launch(Home.class, null);
		home.findViewById(R.id.buttonsubmit).performClick();
		assertTrue(dialogText().contains("Please enter mobile number."));
		// No active network gives the connection message at once; an unreachable service below
		// gives the same text after a wait.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) home.findViewById(R.id.Mobilenoin)).setText("9876543210");
		home.findViewById(R.id.buttonsubmit).performClick();
		assertTrue(dialogText().contains("Check your internet connection."));
	}

	@Test
	public void serviceOutOfReachIsToldAndADeviceWithoutIdsRegistersUnderARandomKey() {
		service.stop();
		Home home = launch(Home.class, null);
		((EditText) home.findViewById(R.id.Mobilenoin)).setText("9876543210");
		home.findViewById(R.id.buttonsubmit).performClick();
		waitFor(() -> dialogText().contains("Check your internet connection."));
		// The service is restarted on the same port, since the proxy settings point there.
		service.start(port);
		// device(null) leaves the device without an ANDROID_ID; the stored user name is then a
		// 15-character key.
		device(null);
		signUp("9876543210");
		assertEquals(15, prefs().getString("UserName", "").length());
	}

	@Test
	public void blockedAccountOldVersionAndSiblingEditionLeadToBlockActivity() {
		signUp("9876543210");
		service.settings.setProperty("blocked", userId());
		assertBlocked("Your account has been blocked. Please contact support.");
		service.settings.setProperty("blocked", "");
		// The asserted message shows that the app treats a service version code of 2 as newer than
		// its own; the code is removed again below.
		service.settings.setProperty("version_code", "2");
		assertBlocked("You are using older version of this application.");
		service.settings.remove("version_code");
		PackageInfo sibling = new PackageInfo();
		sibling.packageName = "com.paisakamavo";
		sibling.applicationInfo = new ApplicationInfo();
		sibling.applicationInfo.packageName = sibling.packageName;
		// Installing the listed sibling package makes Block_activity name it, numbered from 1.
		shadowOf(app().getPackageManager()).installPackage(sibling);
		assertBlocked("1)Paisa Kamavo");
	}

	@Test
	public void installReferrerMakesHomeRegisterWithTheFriendsCode() throws Exception {
		JSONObject friend = get("registration?email=ema_friend@example.com&password=secret").getJSONObject("data");
		String code = friend.getString("invitation_code");
		// The friend's code arrives in the referrer extra, as the store's install broadcast
		// carries it; one looper pass delivers it before sign-up.
		app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", code));
		waitFor(() -> true);
		signUp("9876543210");
		JSONArray friends = get("get_balance?user_id=" + friend.getString("id")).getJSONObject("data")
				.getJSONArray("user_referral_balance");
		// The friend's referral list now holds this user, matched on the user name stored at
		// sign-up.
		assertEquals(prefs().getString("UserName", ""), friends.getJSONObject(0).getString("email"));
		assertEquals("9876543210", prefs().getString("mobileno", ""));
		prefs().edit().putString("Login", "UnComplete").commit();
		EditText referral = launch(HomeLogin.class, null).findViewById(R.id.reffer);
		assertEquals(code, referral.getText().toString());
		// HomeLogin shows the stored code and locks the field.
		assertFalse(referral.isEnabled());
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("CashOn", 0);
	}

	private static Intent assertStarts(Class<?> c, Home home) {
		Intent next = nextStarted(home);
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void assertBlocked(String msg) {
		Intent next = assertStarts(Block_activity.class, launch(Home.class, null));
		String shown = ((TextView) launch(Block_activity.class, next).findViewById(R.id.txt_block_msg)).getText().toString();
		assertTrue(shown, shown.contains(msg));
	}

	private static JSONObject get(String query) throws Exception {
		// The request goes through the http proxy that AppTestBase sets, so the stub service
		// answers for this host.
		try (InputStream in = new URL("http://rewards-backend.example/public/web-service/" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
