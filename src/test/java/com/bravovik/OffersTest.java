package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovik.database.SQLitehalper;
import com.bravovik.fragment.RateOurFragment;
import com.bravovik.util.MyAlertDialogWIndow;
import com.bravovik.videoplayer.Videoplayeractivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Click, view and banner offers, each paid through the app's ad screens. */
public class OffersTest extends AppTestBase {

	@Test
	public void clickOfferPaysOncePerServerDayWithHelpAudioVideoAndIntro() throws Exception {
		MainActivity main = signUp("9000000001");
		ImageView play = main.findViewById(R.id.play);
		Field f = RateOurFragment.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(main.getFragmentManager().findFragmentByTag("frag_0"));
		assertTrue(player.isPlaying());
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.push, shadowOf(play.getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.videobtn).performClick();
		assertTrue(open(main) instanceof Videoplayeractivity);

		assertEquals(4, views(main, "(50 Points)").size());
		views(main, "Click Offer  1 (50 Points)").get(0).performClick();
		Intent ad = nextStarted(main);
		assertEquals("ca-app-pub-0000000000000000/1000000001", ad.getStringExtra("key"));
		assertEquals(1, ad.getIntExtra("btn_tag", 0));
		assertEquals("0", ad.getStringExtra("iswatch"));
		MainActivity paid = (MainActivity) open(launch(Fullscreen_ad_act.class, ad));
		waitFor(() -> "Congratulations..!! You earned 50 Points".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new SQLitehalper(app()).getAllOffers().get(0).getData().startsWith("Video5##1##"));
		views(paid, "Click Offer  1 (50 Points)").get(0).performClick();
		assertTrue(dialogText().contains("Only one click per day."));
		assertNull(shadowOf(paid).getNextStartedActivity());
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyAlertDialogWIndow).count());

		service.dayOffset++;
		MainActivity nextDay = (MainActivity) open(launch(Home.class, null));
		assertEquals("50 Points(Yours)", ((TextView) nextDay.findViewById(R.id.sss)).getText().toString());
		views(nextDay, "Click Offer  1 (50 Points)").get(0).performClick();
		assertEquals(Fullscreen_ad_act.class.getName(), nextStarted(nextDay).getComponent().getClassName());
	}

	@Test
	public void offerPastTheDaysLimitIsNotPaid() throws Exception {
		service.settings.setProperty("product.2", "1|ca-app-pub-0000000000000000/1000000003|0|1");
		MainActivity main = signUp("9000000004");
		for (int n = 1; n <= 2; n++) {
			views(main, "Click Offer  " + n + " (50 Points)").get(0).performClick();
			main = (MainActivity) open(launch(Fullscreen_ad_act.class, nextStarted(main)));
		}
		waitFor(() -> "Oops!! Please try to earn points tomorrow.".equals(ShadowToast.getTextOfLatestToast()));
		drawer(main, 1);
		views(main, "View Offer 1 (10 Points)").get(0).performClick();
		Activity test = open(launch(Fullscreen_ad_act.class, nextStarted(main)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main = (MainActivity) open(test);
		assertEquals("Oops!! Please try to earn points tomorrow.", ShadowToast.getTextOfLatestToast());
		assertPoints(main, "50 Points(Yours)");
	}

	@Test
	public void clickOfferScreenLeftEndsItsPlayerMonitor() {
		MainActivity main = signUp("9000000009");
		long before = monitors();
		drawer(main, 1);
		drawer(main, 0);
		drawer(main, 1);
		waitFor(() -> monitors() < before);
	}

	/** Live scheduled-executor threads. */
	private static long monitors() {
		return Thread.getAllStackTraces().values().stream()
				.filter(st -> Arrays.toString(st).contains("DelayedWorkQueue.take")).count();
	}

	@Test
	public void viewOfferPaysTenPointsFiveTimesADayEach() throws Exception {
		MainActivity main = signUp("9000000002");
		drawer(main, 1);
		for (int n = 1; n <= 5; n++) {
			views(main, "View Offer 1 (10 Points)").get(0).performClick();
			Intent ad = nextStarted(main);
			assertEquals("1", ad.getStringExtra("iswatch"));
			Activity test = open(launch(Fullscreen_ad_act.class, ad));
			assertTrue(test instanceof com.bravovik.Test);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			main = (MainActivity) open(test);
			assertEquals("Congratulations..!! You Earned 10 Points", ShadowToast.getTextOfLatestToast());
			assertEquals(1, views(main, "View Offer 1 (10 Points)").size());
		}
		views(main, "View Offer 1 (10 Points)").get(0).performClick();
		assertTrue(dialogText().contains("Only five click per day."));
		assertNull(shadowOf(main).getNextStartedActivity());
		views(main, "View Offer 2 (10 Points)").get(0).performClick();
		assertEquals(Fullscreen_ad_act.class.getName(), nextStarted(main).getComponent().getClassName());
		assertPoints(main, "50 Points(Yours)");
	}

	@Test
	public void bannerClickPaysFiftyPointsOnceADay() {
		MainActivity main = signUp("9000000003");
		drawer(main, 2);
		assertEquals(4, views(main, "Ad: ca-app-pub-0000000000000000/20000000").size());
		views(main, "Ad: ca-app-pub-0000000000000000/2000000001").get(0).performClick();
		drawer(main, 1);
		drawer(main, 2);
		waitFor(() -> "Congratulations..!! You Earned 50 Points".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, overlay(main, 2).getVisibility());
		overlay(main, 1).performClick();
		assertTrue(dialogText().contains("Only One Click Per Day."));
		drawer(main, 1);
		drawer(main, 2);
		assertPoints(main, "50 Points(Yours)");
	}

	/** The overlay over banner n, shown once the banner has been clicked that day. */
	private static View overlay(Activity main, int n) {
		View ad = views(main, "Ad: ca-app-pub-0000000000000000/200000000" + n).get(0);
		return ((ViewGroup) ad.getParent().getParent()).getChildAt(1);
	}

	private static void assertPoints(MainActivity main, String points) {
		main.findViewById(R.id.refreshbutton).performClick();
		TextView t = main.findViewById(R.id.sss);
		waitFor(() -> t.getText().toString().equals(points));
	}

	static void drawer(MainActivity main, int item) {
		((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, item, item);
		waitFor(() -> true);
	}

	/** Launches the activity the given one starts next. */
	@SuppressWarnings("unchecked")
	static Activity open(Activity from) throws Exception {
		Intent next = nextStarted(from);
		return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	static ArrayList<View> views(Activity a, String label) {
		waitFor(() -> true);
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}
}
