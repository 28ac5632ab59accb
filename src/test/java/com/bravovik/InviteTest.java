/*
 * Checks the invite screen, drawer item 5. It shows the account's invitation code, and its
 * messaging and social buttons share a message with that code and a store link. It also tweets a
 * fixed text and picture once the user has signed in to Twitter. The Twitter test plays the
 * browser's part itself: it loads the sign-in page without following redirects, then launches
 * MainActivity with the callback address taken from the redirect.
 */
package com.bravovik;

import static com.bravovik.OffersTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.bravovik.media.sharing.TwitterUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite to earn: the user's code and its sharing. */
public class InviteTest extends AppTestBase {

	@Test
	public void inviteSharesTheUsersCodeAndStoreLink() throws Exception {
		MainActivity main = signUp("9000000006");
		SharedPreferences prefs = app().getSharedPreferences("CashOn", 0);
		String code;
		// The registration call with the account's "ema_" email and password 12345 returns that
		// account's data, which is read here for its invitation code.
		try (InputStream in = new URL("http://rewards-backend.example/public/web-service/registration?email=ema_"
				+ prefs.getString("UserName", "") + "&password=12345").openStream()) {
			code = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("invitation_code");
		}
		drawer(main, 5);
		assertEquals(code, ((TextView) main.findViewById(R.id.txtCode)).getText().toString());
		String link = "https://play.google.com/store/apps/details?id=com.bravovik&referrer=" + code;

		main.findViewById(R.id.sendWhatsapp).performClick();
		// With the app missing, a toast is shown and nothing is started, yet both referral flags
		// are already set to "1".
		assertEquals("Whatsapp App Not Install", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("1", prefs.getString("isreferraldone", ""));
		assertEquals("1", prefs.getString("isreferraldismiss", ""));

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		whatsapp.applicationInfo = new ApplicationInfo();
		whatsapp.applicationInfo.packageName = "com.whatsapp";
		shadowOf(app().getPackageManager()).installPackage(whatsapp);
		main.findViewById(R.id.sendWhatsapp).performClick();
		Intent chooser = nextStarted(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent, which is aimed at that package.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The code is set off with spaces inside quotes, as in "\" ABC \"", and the text ends with
		// the store link.
		assertTrue(text, text.contains("\" " + code + " \"") && text.endsWith(link));

		main.findViewById(R.id.sendFacebook).performClick();
		Intent sharer = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, sharer.getAction());
		// getQueryParameter decodes the u parameter, so it must equal the plain link.
		assertEquals(link, sharer.getData().getQueryParameter("u"));
	}

	@Test
	public void twitterSignInReturnsToTheAppWhichTweetsTheShareTextAndPicture() throws Exception {
		// a fresh start of the app: no request token kept from an earlier test's service
		Field requestToken = TwitterUtil.class.getDeclaredField("requestToken");
		// setAccessible is needed because the field is private; with it null, the next
		// getRequestToken asks the service started for this test.
		requestToken.setAccessible(true);
		requestToken.set(TwitterUtil.getInstance(), null);
		MainActivity main = signUp("9000000007");
		drawer(main, 5);
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.sendTwitter).performClick();
		Intent browser = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(service.tweets().isEmpty());
		assertSame(before, ShadowDialog.getLatestDialog());	// no tweet until signed in

		// the host's part: the user signs in on that page, and the browser follows it back to the app
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed, so the 302 and its Location header, the callback address,
		// can be read.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
		// The callback address resolves to MainActivity, so the system would hand the user back
		// there.
		assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(back, 0).activityInfo.name);
		MainActivity returned = launch(MainActivity.class, back);
		drawer(returned, 5);
		waitFor(() -> service.tweets().size() == 1);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("TWITTER_IS_LOGGED_IN", false));
		assertEquals("Earn mobile rechargr by exploring new apps! "
				+ " https://play.google.com/store/apps/details?id=com.bravovik", service.tweets().get(0)[0]);
		// The second value the service records for the tweet is compared with the byte size of
		// stubs/share.png.
		assertEquals(String.valueOf(Files.size(Paths.get("stubs/share.png"))), service.tweets().get(0)[1]);
		waitFor(() -> "Tweet successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog has been dismissed once the tweet is done.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With the service stopped, a second tweet fails with its own toast, and the dialog is
		// still dismissed.
		service.stop();
		returned.findViewById(R.id.sendTwitter).performClick();
		waitFor(() -> "Tweet failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
