/*
 * Shows the user's notification text, fetched from the balance endpoint, together with one banner
 * ad whose unit id is picked at random from four stored ids. onCreateView inflates the view and
 * starts Redeem. Redeem hides the message and shows a progress bar, fetches JSON for the CashOn
 * user id in the background, and then fills in the message. In the meantime a banner row is built
 * from the offer template with its overlay shown.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification_fragment extends Fragment {
	__headerListner _headerListner;
	/**
	 * The "CashOn" store; its "id" is appended to the balance URL.
	 */
	SharedPreferences preferences;
	TextView notification_msg;
	ProgressBar bar;

	public Notification_fragment() {

		System.out.println("============frag 1");
	}

	public Notification_fragment(__headerListner _headerListner) {

		System.out.println("============frag 2");
		this._headerListner = _headerListner;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_notification,
				container, false);

		preferences = getActivity().getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);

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

		notification_msg = (TextView) rootView
				.findViewById(R.id.textView_notification);

		bar = (ProgressBar) rootView.findViewById(R.id.notification_progress);

		// Started only after notification_msg and bar are found, because onPreExecute uses both at
		// once.
		new Redeem().execute();

		SharedPreferences prefrenceid = getActivity().getSharedPreferences(
				"Click", Context.MODE_PRIVATE);

		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.notification_banner);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View child = inflater.inflate(R.layout.new_offer_templet, null);

		TextView hed = (TextView) child.findViewWithTag("text");
		// The template's heading is hidden; its overlay stays visible and a tap on it only logs.
		hed.setVisibility(View.GONE);
		final LinearLayout overlap = (LinearLayout) child.findViewWithTag("overlap");
		overlap.setVisibility(View.VISIBLE);

		overlap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("===============");

			}
		});

		final LinearLayout baner = (LinearLayout) child
				.findViewWithTag("adview");
		// Keys into the "Click" store; getRandom picks one, for example "id3", and the ad unit id
		// stored there is used, or "1" if unset.
		String[] bannerAdKeys = { "id1", "id2", "id3", "id4" };
		AdView AD_TOP_BANNER1 = new AdView(getActivity());
		AD_TOP_BANNER1.setAdUnitId(prefrenceid.getString(getRandom(bannerAdKeys), "1"));
		AD_TOP_BANNER1.setAdSize(AdSize.SMART_BANNER);
		baner.addView(AD_TOP_BANNER1);
		AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(
				"50597CB8AA6AC6B2F31859C902B029F6")
				.build();
		AD_TOP_BANNER1.loadAd(adRequest1);
		layout.addView(child);
		return rootView;
	}

	public static String getRandom(String[] array) {
		// nextInt(length) returns 0 to length − 1, so every index is reachable; an empty array
		// makes nextInt throw.
		int rnd = new Random().nextInt(array.length);
		return array[rnd];
	}

	private class Redeem extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute.
		 */
		JSONObject creadit;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			notification_msg.setVisibility(View.GONE);

			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jParser = new JSONParser();

			creadit = jParser.getJSONFromUrl(Utils.Balancecheck
					+ preferences.getString("id", "0"));
			System.out.println("===========" + creadit.toString());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.setVisibility(View.GONE);
			notification_msg.setVisibility(View.VISIBLE);

			// Text is set only when "status" is "true"; otherwise the message keeps its layout
			// text. An empty "user_notification" shows a placeholder instead, and a JSONException
			// shows the connection message.
			if (!creadit.toString().isEmpty()) {
				try {
					if (creadit.getString("status").equals("true")) {
						JSONObject notify = creadit.getJSONObject("data");
						if (notify.getString("user_notification").equals("")) {

							notification_msg.setText("No notification to show.");
						} else {
							notification_msg.setText(notify
									.getString("user_notification"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					notification_msg.setText("Check your internet connection.");
				}
			}
		}
	}

}
