package com.bravovik;

import static com.bravovik.OffersTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the user's code and its sharing. */
public class InviteTest extends AppTestBase {

	@Test
	public void inviteSharesTheUsersCodeAndStoreLink() throws Exception {
		MainActivity main = signUp("9000000006");
		SharedPreferences prefs = app().getSharedPreferences("CashOn", 0);
		String code;
		try (InputStream in = new URL("http://rewards-backend.example/public/web-service/registration?email=ema_"
				+ prefs.getString("UserName", "") + "&password=12345").openStream()) {
			code = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getString("invitation_code");
		}
		drawer(main, 5);
		assertEquals(code, ((TextView) main.findViewById(R.id.txtCode)).getText().toString());
		String link = "https://play.google.com/store/apps/details?id=com.bravovik&referrer=" + code;

		main.findViewById(R.id.sendWhatsapp).performClick();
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
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", send.getPackage());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("\" " + code + " \"") && text.endsWith(link));

		main.findViewById(R.id.sendFacebook).performClick();
		Intent sharer = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, sharer.getAction());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, sharer.getDataString());

		main.findViewById(R.id.sendTwitter).performClick();
		AtomicBoolean tasksDone = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> tasksDone.set(true));
		waitFor(tasksDone::get);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}
}
