package com.bravovik;

import static com.bravovik.OffersTest.drawer;
import static com.bravovik.OffersTest.open;
import static com.bravovik.OffersTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravovik.fragment.Redeem;
import com.bravovik.util.Custom_alertbox;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The earning and redeem histories, and the recharge screen's checks and request. */
public class RedeemAndHistoryTest extends AppTestBase {

	@Test
	public void earningHistoryListsOffersAndBonusesNewestFirst() throws Exception {
		MainActivity main = signUp("9000000004");
		drawer(main, 7);
		TextView title = main.findViewById(R.id.txt_listview_title);
		waitFor(() -> title.getText().toString().equals("You don't have any earning history"));
		main = earnClickOffer(main);
		drawer(main, 11);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		waitFor(() -> "Congratulations..!! You Earned 200 Points".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("200 Points\nBonus for 5 Star\n,50 Points\nOffer 1\n,", rows(main, 7, R.id.listview).replaceAll("\\d+/\\d+/\\d+\n", ""));
		ListView list = main.findViewById(R.id.listview);
		Object before = ShadowDialog.getLatestDialog();
		list.getAdapter().getView(0, null, list).performClick();
		assertNotSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void historiesAndRechargeTellAServiceOutOfReach() throws Exception {
		service.settings.setProperty("product.0", "1|ca-app-pub-0000000000000000/1000000001|@day|2000");
		MainActivity main = signUp("9000000008");
		service.stop();
		for (int i = 0; i < 3; i++) {
			drawer(main, 12);
			drawer(main, 7);
			waitFor(() -> main.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		}
		drawer(main, 8);
		TextView none = main.findViewById(R.id.noredeem);
		waitFor(() -> none.getText().toString().equals("Check your internet connection."));
		service.start(port);
		drawer(main, 7);
		TextView title = main.findViewById(R.id.txt_listview_title);
		waitFor(() -> title.getText().toString().equals("You don't have any earning history"));

		Redeem redeem = recharge(earnClickOffer(main));
		instructions(redeem);
		service.stop();
		assertEquals("Check your internet connection.", submit(redeem, 0, 1, "10", "9000000008", "Goa"));
	}

	private static final String SENT = "You must wait for 24 hours to be recharged successfully.";

	@Test
	public void redeemChecksTheFormAndPointsThenSendsTheRequest() throws Exception {
		service.settings.setProperty("product.0", "1|ca-app-pub-0000000000000000/1000000001|@day|2000");
		MainActivity main = signUp("9000000005");
		drawer(main, 8);
		TextView none = main.findViewById(R.id.noredeem);
		waitFor(() -> none.getText().toString().equals("You didn't have any redeem history."));
		main.findViewById(R.id.redeem_lay).performClick();
		Redeem redeem = (Redeem) open(main);
		assertEquals("Please choose your provider", submit(redeem, 0, 0, "10", "9000000005", "Gujarat"));
		assertEquals("Please enter balance", submit(redeem, 0, 1, "", "9000000005", "Gujarat"));
		assertEquals("Please enter customer number OR customer ID", submit(redeem, 0, 1, "10", "", "Gujarat"));
		assertEquals("Please enter your state.", submit(redeem, 0, 1, "10", "9000000005", ""));
		assertEquals("You can't redeem less than Rs.10.", submit(redeem, 0, 1, "9", "9000000005", "Gujarat"));
		assertEquals("Please enter a valid amount.", submit(redeem, 0, 1, "99999999999", "9000000005", "Gujarat"));

		main = earnClickOffer(main);
		redeem = recharge(main);
		assertTrue(instructions(redeem).contains("=2000 Points.\n2000=20 Rs."));
		assertEquals(SENT, submit(redeem, 0, 1, "10", "9000000005", "Gujarat"));
		ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
		assertTrue(redeem.isFinishing());
		redeem = recharge(main);
		assertTrue(instructions(redeem).endsWith("so net amount is 10 Rs."));
		assertEquals(SENT, submit(redeem, 1, 2, "10", "123456", "Goa"));
		assertEquals("You don't have enough money..!!", submit(recharge(main), 1, 2, "10", "123456", "Goa"));
		assertEquals("Rs. 10\n123456 · DTH · DishTV · Goa\nType: Balance\nStatus: Pending\n,"
				+ "Rs. 10\n9000000005 · Mobile · Airtel · Gujarat\nType: Balance\nStatus: Pending\n,", rows(main, 8, R.id.listView1));
	}

	/** Click Offer 1 as a user earns it: the ad screen, then the main screen that pays it. */
	private static MainActivity earnClickOffer(MainActivity main) throws Exception {
		drawer(main, 0);
		views(main, "Click Offer  1").get(0).performClick();
		MainActivity paid = (MainActivity) open(launch(Fullscreen_ad_act.class, nextStarted(main)));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Congratulations"));
		return paid;
	}

	/** The recharge screen, opened from the main screen's points. */
	private static Redeem recharge(MainActivity main) throws Exception {
		main.findViewById(R.id.lin_credits).performClick();
		return (Redeem) open(main);
	}

	private static String instructions(Redeem redeem) {
		TextView t = redeem.findViewById(R.id.instr1);
		waitFor(() -> t.getText().toString().startsWith("For each 100 Points = Rs. 1.00"));
		return t.getText().toString();
	}

	private static String submit(Redeem r, int mode, int provider, String amount, String number, String state) {
		instructions(r);
		((Spinner) r.findViewById(R.id.spin_mobile)).setSelection(mode);
		waitFor(() -> true);
		((Spinner) r.findViewById(R.id.spin_select)).setSelection(provider);
		waitFor(() -> true);
		((EditText) r.findViewById(R.id.e_amount)).setText(amount);
		((EditText) r.findViewById(R.id.e_number)).setText(number);
		((EditText) r.findViewById(R.id.e_state)).setText(state);
		Object before = ShadowDialog.getLatestDialog();
		r.findViewById(R.id.button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof Custom_alertbox);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dis)).getText().toString();
	}

	/** The rows the drawer screen's list shows, newest first. */
	private static String rows(MainActivity main, int item, int id) {
		drawer(main, item);
		ListView l = main.findViewById(id);
		waitFor(() -> l.getAdapter() != null);
		ListAdapter a = l.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			s.append(text(a.getView(i, null, l))).append(',');
		}
		return s.toString();
	}
}
