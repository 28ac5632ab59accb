/*
 * Builds a list of banner-ad offers and pays a reward for a banner ad that was opened, using a
 * background request. The number of offers, their ad unit ids and each banner's day stamp come
 * from the "Click" shared preferences. Every onResume rebuilds the list; before that, if an ad
 * open was flagged, checkforrewared starts Banner_rewared, which clears the click flag, logs the
 * offer in the local database and calls the reward endpoint. A banner's overlay is hidden only
 * while the stored server day is newer than that banner's stamp, and opening the ad copies the
 * server day into the stamp. onCreateView must run first, because onResume uses rootView and
 * inflater1.
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.database.SQLitehalper;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class New_topoffer extends _BaseFragment {
	/**
	 * Comes from the constructor or, when null, from the host activity in onCreateView, which then
	 * has to implement __headerListner or the cast throws.
	 */
	__headerListner _headerListner;
	View rootView;
	/**
	 * Kept from onCreateView so that onResume can inflate offer rows.
	 */
	LayoutInflater inflater1;
	int offerIndex;
	/**
	 * Response of the last reward request; Banner_rewared writes it in the background and reads it
	 * in onPostExecute.
	 */
	JSONObject json;

	/**
	 * The "Click" store, assigned in onResume; checkforrewared and Banner_rewared rely on it being
	 * set by then.
	 */
	SharedPreferences preferences;

	public New_topoffer() {
	}

	public New_topoffer(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView");
		inflater1 = inflater;

		rootView = inflater.inflate(R.layout.fragment_newtopoffer, container,
				false);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.linear_layout_tags);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Clearing first stops rows from piling up, because onResume runs on every return to this
		// fragment.
		layout.removeAllViews();

		preferences = getActivity().getSharedPreferences("Click",
				Context.MODE_PRIVATE);

		// "isclickexistbanner" becomes "1" when a banner ad is opened on a new day, so the reward
		// check runs on the next resume, such as after the user leaves the ad.
		if (preferences.getString("isclickexistbanner", "0").equals("1")) {
			checkforrewared();
		}
		// With "noofbanner" missing the bound is 0 and no rows are built.
		for (offerIndex = 0; offerIndex < preferences.getInt("noofbanner", 0); offerIndex++) {
			final View child = inflater1.inflate(R.layout.new_offer_templet,
					null);

			TextView hed = (TextView) child.findViewWithTag("text");
			final LinearLayout baner = (LinearLayout) child
					.findViewWithTag("adview");

			// Ids start at 1, so the first row's banner has id 1 and reads the keys "id1" and
			// "time_server_baner1"; the overlay gets the same id.
			baner.setId(offerIndex + 1);

			final LinearLayout overlap = (LinearLayout) child
					.findViewWithTag("overlap");

			overlap.setId(offerIndex + 1);

			System.out.println("==========="
					+ preferences.getInt("time_server", 0));
			System.out.println("==========="
					+ preferences.getInt(
							"time_server_baner" + baner.getId(), 0));

			// Example: with "time_server" 20 and "time_server_baner1" 19 the overlay is hidden;
			// once the stamp is 20 it stays up until the server value grows. With both keys
			// missing, 0 > 0 is false, so the overlay shows.
			if (preferences.getInt("time_server", 0) > preferences.getInt(
					"time_server_baner" + baner.getId(), 0)) {

				overlap.setVisibility(View.GONE);

			} else {

				overlap.setVisibility(View.VISIBLE);
			}

			System.out.println("========"
					+ preferences.getString("id" + baner.getId(), "1"));
			AdView AD_TOP_BANNER1 = new AdView(getActivity());
			// The ad unit id for banner n is the string stored under "id" + n, or "1" when absent.
			AD_TOP_BANNER1.setAdUnitId(preferences.getString(
					"id" + baner.getId(), "1"));
			AD_TOP_BANNER1.setAdSize(AdSize.SMART_BANNER);
			baner.addView(AD_TOP_BANNER1);
			AdRequest adRequest1 = new AdRequest.Builder()
					.addTestDevice(
							"50597CB8AA6AC6B2F31859C902B029F6")
					.build();
			AD_TOP_BANNER1.loadAd(adRequest1);
			hed.setText("Banner Offer " + baner.getId() + " (50 Points)");
			AD_TOP_BANNER1.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {

					// The same day test as when the row was built, repeated because the stamp may
					// have changed since then.
					if (preferences.getInt("time_server", 0) > preferences
							.getInt(
									"time_server_baner"
											+ baner.getId(),
									0)) {

						String bannerclick = "bannerclick";
						
						System.out
								.println("====banner3click===" + bannerclick);

						int timeflag = preferences
								.getInt("time_server", 0);

						SharedPreferences.Editor editor = preferences
								.edit();
						
						// Records which banner was opened and raises "bannerclick" for the reward
						// check; the new stamp blocks a second reward for this banner until
						// "time_server" increases.
						editor.putString("bannercount",
								String.valueOf(baner.getId()));
						editor.putString(bannerclick, "1");
						editor.putInt("time_server_baner"
								+ baner.getId(), timeflag);
						
						
						editor.commit();
						// The overlay covers the banner at once, so it cannot be opened again in
						// this view.
						overlap.setVisibility(View.VISIBLE);
						
						
						
						SharedPreferences.Editor editor21 = preferences
								.edit();
						// This flag makes the next onResume call checkforrewared.
						editor21.putString("isclickexistbanner", "1");
						editor21.commit();
						
						
					} else {
						overlap.setVisibility(View.VISIBLE);

					}

				}
			});
			overlap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Overlay taps show the limit message instead of reaching the ad.
					customalertbox("Only One Click Per Day.",
							getActivity());

				}
			});
			layout.addView(child);
		}
	}
	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}
	/**
	 * Starts the reward task only when "bannerclick" is "1". It clears "isclickexistbanner" either
	 * way, so the check does not run again until another ad is opened.
	 */
	public void checkforrewared() {
		if (preferences.getString("bannerclick", "0").equals("1")) {
			new Banner_rewared().execute();
		}
			SharedPreferences.Editor editor2 = preferences.edit();
			editor2.putString("isclickexistbanner", "0");
			editor2.commit();
	}
	// Rewards the user for a recorded banner click
		class Banner_rewared extends AsyncTask<String, String, String> {
			/**
			 * Becomes 1 only when the request returns non-empty JSON; onPostExecute shows a result
			 * toast only in that case and then resets it.
			 */
			int successCount = 0;
			// the screen may be left while the task runs
			Activity activity = getActivity();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Toast.makeText(getActivity(), "Adding your 50 Points",
						Toast.LENGTH_LONG).show();;
			}

			@Override
			protected String doInBackground(String... params) {
				JSONParser jParser = new JSONParser();

				System.out.println("========="
						+ preferences.getString("bannerclick", "0"));
				SharedPreferences cashOnPreferences = activity
						.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
				// Checked again in the background. "bannerclick" is cleared before the request, so
				// a second task started for the same click finds "0" and does nothing.
				if (preferences.getString("bannerclick", "0").equals("1")) {
					SharedPreferences.Editor editor2 = preferences.edit();
					editor2.putString("bannerclick", "0");
					editor2.commit();
					String clickcount = preferences.getString("bannercount",
							"1");
					// Banner id plus 4, for example banner 2 gives 6; it is used only in the log
					// line.
					int userUnit = Integer.parseInt(clickcount) + 4;

					System.out.println("===================clickabc "
							+ userUnit);

					String Id = cashOnPreferences.getString("id", "Null");

					// A random 10-digit number from 1000000000 to 9999999999, because the floor of
					// random × 9000000000 lies in 0..8999999999. It serves as the database key and
					// as the "data" value of the request.
					long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;

					String data = String.valueOf(number);

					SQLitehalper sqlh = new SQLitehalper(activity);
					Time today = new Time(Time.getCurrentTimezone());
					today.setToNow();

					// Time.month counts from 0, so 1 is added; one-digit months are zero-padded,
					// for example March becomes "03".
					int month = today.month + 1;
					String monthfinal;
					if (month <= 9) {
						monthfinal = "0" + month;
					} else {
						monthfinal = String.valueOf(month);
					}

					// Stores a "##"-separated record: "Video1", the banner id, the day of month,
					// the two-digit month and the year, with a trailing "##".
					sqlh.addOffer(
							data,
							"Video1" + "##" + clickcount + "##"
									+ today.monthDay + "##" + monthfinal + "##"
									+ today.year + "##");

					System.out.println("============" + Utils.rewared + Id
							+ "&price=" + "100" + "&data=" + data
							+ "&user_unit=" + userUnit);
					// The request appends the CashOn "id", price 50 and the random data tag to
					// Utils.rewared.
					json = jParser.getJSONFromUrl(Utils.rewared + Id
							+ "&price=" + "50" + "&data=" + data);

					if (!json.toString().isEmpty()) {
						successCount++;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Reached only after a request returned content; a missing "status" key ends in
				// the catch and shows the connection message.
				if (successCount == 1) {
					try {
						if (json.getString("status").equals("true")) {

							Toast.makeText(activity,
									"Congratulations..!! You Earned 50 Points",
									Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(activity,
									"Oops!! Please try to earn points tomorrow.",
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(activity, "Check your internet connection.",
								Toast.LENGTH_LONG).show();
					}
					successCount = 0;
				}
			}
		}
}
