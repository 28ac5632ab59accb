/*
 * Checks MainActivity's drawer and its other exits. Each drawer position opens its screen and
 * leaves the drawer closed, and the header button opens the drawer again, even after the activity
 * is recreated. Rate us and the five-star dialog pay 200 points once, and the support mail and
 * exit dialog work. resume() imitates coming back from another app, and settle() runs the drawer's
 * slide so its open state can be read.
 */
package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravovik.fragment.*;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Test
	public void drawerOpensEveryScreenAndRateUsPaysTheBonus() {
		MainActivity main = signUp("9876500001");
		// Index order follows the drawer list; null at 11 marks Rate us, which opens the store
		// instead of a fragment.
		Class<?>[] screens = { RateOurFragment.class, ProcedureFragment.class, New_topoffer.class, Moreoffer.class,
				Notification_fragment.class, InviteToEarnFragment.class, Friendslist_frgmant.class,
				CreditsHistoryFragment.class, RedeemFragment.class, ProfileFragment.class, ContactusFragment.class,
				null, FaqFragment.class, SettingFragment.class };
		for (int i = 0; i < screens.length; i++) {
			open(main, i);
			if (screens[i] == null) {
				assertEquals("market://details?id=com.bravovik", nextStarted(main).getDataString());
				// Coming back from the store is what earns the 200-point toast.
				resume(main);
				waitFor(() -> "Congratulations..!! You Earned 200 Points".equals(ShadowToast.getTextOfLatestToast()));
				continue;
			}
			assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.frame_container).getClass());
			// settle() runs the slide to its end before the drawer's state is read.
			assertFalse(i + " closed", settle(main).isDrawerOpen(main.findViewById(R.id.drawerPane)));
			main.findViewById(R.id.btn_header_drawer).performClick();
			assertTrue(i + " drawer", settle(main).isDrawerOpen(main.findViewById(R.id.drawerPane)));
		}
	}

	@Test
	public void everyScreenRecreatedByTheSystemKeepsItsDrawerButton() {
		signUp("9876500004");
		for (int i = 0; i < 14; i++) {
			if (i == 11) continue;	// Rate us opens the store
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			open(c.get(), i);
			// The rebuilt activity's header button must still open the drawer, whichever screen
			// was open.
			MainActivity main = c.recreate().get();	// as after a rotation
			main.findViewById(R.id.btn_header_drawer).performClick();
			assertTrue(i + " drawer", settle(main).isDrawerOpen(main.findViewById(R.id.drawerPane)));
		}
	}

	@Test
	public void fiveStarDialogAfterARechargeRequestPaysOnce() {
		MainActivity main = signUp("9876500002");
		main.findViewById(R.id.lin_credits).performClick();
		Activity redeem = launch(Redeem.class, nextStarted(main));
		// The instructions fill in after a request, so the form is used only after that.
		waitFor(() -> ((TextView) redeem.findViewById(R.id.instr1)).getText().length() > 0);
		((Spinner) redeem.findViewById(R.id.spin_select)).setSelection(1);
		((EditText) redeem.findViewById(R.id.e_amount)).setText("10");
		((EditText) redeem.findViewById(R.id.e_number)).setText("9876500002");
		((EditText) redeem.findViewById(R.id.e_state)).setText("Goa");
		waitFor(() -> true);
		// The form asks for 10 on a new account that holds no points, so the reply says there is
		// not enough money.
		redeem.findViewById(R.id.button).performClick();
		waitFor(() -> dialogText().contains("enough money"));
		// Returning to the main screen after the request shows the five-star offer.
		resume(main);
		assertTrue(dialogText().contains("Rate this application 5 Star and get 200 points."));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals("market://details?id=com.bravovik", nextStarted(main).getDataString());
		resume(main);
		waitFor(() -> "Congratulations..!! You Earned 200 Points".equals(ShadowToast.getTextOfLatestToast()));
		// A second Rate us trip opens the store again but pays nothing more: the balance below
		// ends at 200, not 400.
		open(main, 11);
		assertEquals("market://details?id=com.bravovik", nextStarted(main).getDataString());
		resume(main);
		main.findViewById(R.id.refreshbutton).performClick();
		// The wait lasts until the refreshed balance no longer starts with "0 ".
		waitFor(() -> !((TextView) main.findViewById(R.id.sss)).getText().toString().startsWith("0 "));
		assertEquals("200 Points(Yours)", ((TextView) main.findViewById(R.id.sss)).getText().toString());
	}

	@Test
	public void supportMailAndExitDialog() {
		MainActivity main = signUp("9876500003");
		main.findViewById(R.id.sendGmail).performClick();
		// Without the mail app installed, a toast appears.
		assertEquals("Gmail app not install", ShadowToast.getTextOfLatestToast());
		PackageInfo gmail = new PackageInfo();
		gmail.packageName = "com.google.android.gm";
		gmail.applicationInfo = new ApplicationInfo();
		gmail.applicationInfo.packageName = gmail.packageName;
		shadowOf(app().getPackageManager()).installPackage(gmail);
		main.findViewById(R.id.sendGmail).performClick();
		Intent mail = nextStarted(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		main.onBackPressed();
		// Back asks before leaving; button1 confirms and finishes the activity.
		assertTrue(dialogText().contains("Do you really want to exit?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(main.isFinishing());
	}

	private static void resume(Activity a) {
		// A pause, then a resume, then one looper pass: this is how the app sees a return from the
		// store.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		waitFor(() -> true);
	}

	private static void open(MainActivity main, int item) {
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, item, item);
		waitFor(() -> true);
	}

	/** Runs the drawer's slide to its end. */
	private static DrawerLayout settle(Activity main) {
		DrawerLayout d = main.findViewById(R.id.drawer_layout);
		// Forty steps of 20 ms advance the clock by 800 ms in all, with computeScroll called after
		// each so the drawer moves on.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			d.computeScroll();
		}
		return d;
	}
}
