/*
 * Checks the drawer screens against the stub service: the offer list, the notification, friends
 * who joined with a code, the profile form with a referral code, and the FAQ, contact form and
 * log-out. Helpers open a drawer item by position, wait for a list adapter or message to appear,
 * and read rows back as text. startOn imitates a device whose stored data was wiped, so two
 * accounts can be made in one test by switching device ids.
 */
package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTestBase {

	@Test
	public void moreOffersOfTheCountryAreListedAndOpen() {
		MainActivity main = signUp("9876500011");
		// Item 3 is the offer list; its rows come in the service's order, each trimmed and
		// followed by a comma.
		ListAdapter offers = list(main, 3, R.id.offerlist);
		assertEquals("Example Puzzle,Example Runner,Example Game,", rows(offers, main));
		shadowOf((ListView) main.findViewById(R.id.offerlist)).performItemClick(1);
		assertEquals("market://details?id=com.example.runner", nextStarted(main).getDataString());
		// These settings are removed from the running service; message() reopens the screen, so
		// the new reply is what gets shown.
		service.settings.remove("offers.US");
		service.settings.remove("incentive.US");
		assertEquals("No offers available in your country.", message(main, 3, R.id.nooffer));
	}

	@Test
	public void notificationsShowTheServiceMessage() {
		MainActivity main = signUp("9876500012");
		assertEquals(service.settings.getProperty("notification"), message(main, 4, R.id.textView_notification));
		// its banner takes one of the four banner units at random, each configured
		assertEquals(1, OffersTest.views(main, "Ad: ca-app-pub-").size());
		// An empty notification for this user id makes the screen show its no-notification text
		// instead.
		service.settings.setProperty("notification." + userId(), "");
		assertEquals("No notification to show.", message(main, 4, R.id.textView_notification));
	}

	@Test
	public void friendsWhoJoinedWithTheCodeAreListedAndCounted() {
		MainActivity main = startOn("me", "9876500013", null);
		// The first account has no referrals yet; its stored code is handed to the second account
		// below.
		assertEquals("None of your friends has joined with your code yet.", message(main, 6, R.id.nofriend));
		// The argument is read before startOn clears the preferences, so it is still the first
		// account's code.
		startOn("friend", "9876500014", prefs().getString("code", ""));
		main = startOn("me", "9876500013", null);
		// text() ends each visible TextView with a newline, so the two labels join as
		// "...(Yours)\n...(Friends)\n".
		assertEquals("200 Points(Yours)\n30 Points(Friends)\n", text(main.findViewById(R.id.sss)) + text(main.findViewById(R.id.sss2)));
		// The one row's visible TextViews read "friend", "friend" and "30 Points", joined by
		// newlines before the trailing comma.
		assertEquals("friend\nfriend\n30 Points,", rows(list(main, 6, R.id.friendlist), main));
	}

	@Test
	public void profileChangesReachTheServiceAndAReferralCodeLinks() throws Exception {
		startOn("friend", "9876500015", null);
		String code = prefs().getString("code", "");
		MainActivity main = startOn("me", "9876500016", null);
		open(main, 9);
		((EditText) main.findViewById(R.id.fullname)).setText("Asha Rao");
		((EditText) main.findViewById(R.id.email)).setText("asha@mail.example");
		((EditText) main.findViewById(R.id.mobileno)).setText("9876500017");
		((EditText) main.findViewById(R.id.Referrel)).setText(code);
		main.findViewById(R.id.submit).performClick();
		assertTrue(dialogText().contains("Are you sure you want to change your detail."));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("friend has referred this application to you.", text(main.findViewById(R.id.referral_name)).trim());
		// Reads the stored profile back from the service, keyed by the device id "me" that startOn
		// set, to check each field reached it.
		JSONObject me = new JSONParser().getJSONFromUrl(Utils.profile + "me&password=12345").getJSONObject("data");
		assertEquals("Asha Rao|asha@mail.example|9876500017|" + code, me.getString("name") + "|"
				+ me.getString("other_email") + "|" + me.getString("contact_no") + "|" + me.getString("parent_invitationcode"));
	}

	@Test
	public void faqContactUsAndLogOut() {
		MainActivity main = signUp("9876500018");
		open(main, 12);
		assertTrue(text(main.findViewById(R.id.frame_container)).contains(main.getString(R.string.faq_q1)));
		open(main, 10);
		main.findViewById(R.id.btn_send).performClick();
		assertTrue(dialogText().contains("Please enter your query."));
		EditText query = main.findViewById(R.id.et_query);
		query.setText("Where is my recharge?");
		main.findViewById(R.id.btn_send).performClick();
		waitFor(() -> dialogText().contains("Thank you, we have received your query."));
		assertEquals("", query.getText().toString());
		open(main, 9);
		open(main, 13);
		// The settings screen's tick and the logout button both ask for the same confirmation.
		main.onTickClicked();
		assertTrue(dialogText().contains("Do you really want to log out?"));
		main.findViewById(R.id.btn_logout).performClick();
		assertTrue(dialogText().contains("Do you really want to log out?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(HomeLogin.class.getName(), nextStarted(main).getComponent().getClassName());
		assertEquals("UnComplete", prefs().getString("Login", ""));
	}

	/** The app's start on a device whose previous user's data is gone; code: a friend's code the store handed over. */
	private MainActivity startOn(String device, String mobile, String code) {
		// commit writes synchronously, so Home sees the wiped state and the friend's code under
		// rearral_done before it starts. Without a code, "0" is stored.
		prefs().edit().clear().putString("rearral_done", code == null ? "0" : code).commit();
		device(device);
		return signUp(mobile);
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("CashOn", 0);
	}

	private static void open(MainActivity main, int item) {
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, item, item);
		// The condition holds at once, so this runs the main looper's pending work a single time.
		waitFor(() -> true);
	}

	/** Opens the drawer screen (again, through another one) and waits for its message. */
	private static String message(MainActivity main, int item, int id) {
		open(main, 12);
		open(main, item);
		TextView t = main.findViewById(id);
		// The text arrives after a background request, so the helper waits for both visibility and
		// non-empty text.
		waitFor(() -> t.getVisibility() == View.VISIBLE && t.getText().length() > 0);
		return t.getText().toString();
	}

	private static ListAdapter list(MainActivity main, int item, int id) {
		open(main, item);
		ListView l = main.findViewById(id);
		waitFor(() -> l.getAdapter() != null);
		return l.getAdapter();
	}

	private static String rows(ListAdapter a, MainActivity main) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built with the content frame as parent. The trailing comma stays, so two
			// rows read "A,B,".
			s.append(text(a.getView(i, null, main.findViewById(R.id.frame_container))).trim()).append(',');
		}
		return s.toString();
	}
}
