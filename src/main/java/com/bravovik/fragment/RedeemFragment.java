/*
 * Shows the point balance stored in the "CashOn" preferences and the user's redeem history, which
 * the inner AsyncTask Redeem fetches from Utils.RedeemHistory plus the stored id. The task runs
 * once when the view is built, and again from the refresh button when no request is running.
 * onPreExecute shows the spinner and counts the request. doInBackground parses the "data" array
 * into Redeem_help items in arraylist. onPostExecute hides the spinner and either fills the list
 * newest first or shows a message. Tapping the redeem area opens the Redeem activity.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.adapter.Redeemhistoryadapter;
import com.bravovik.model.Redeem_help;
import com.bravovik.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment {

	ListView redeemhistory;
	TextView noredeem;
	ProgressBar pbg;
	TextView balance;

	SharedPreferences preferences;
	ArrayList<Redeem_help> arraylist;
	ImageButton refresh;
	/**
	 * Raised in onPreExecute and reset in onPostExecute, both on the main thread, so the refresh
	 * click always sees a consistent value.
	 */
	int runningRequests = 0;

	public RedeemFragment() {

	}

	__headerListner _headerListner;

	public RedeemFragment(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_redeem, container,
				false);
		refresh = (ImageButton) rootView.findViewById(R.id.btn_refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Skip while a request is already running
				if (runningRequests == 0) {

					new Redeem().execute();
				}

			}
		});
		pbg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		preferences = getActivity().getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
		balance = (TextView) rootView.findViewById(R.id.sss);
		redeemhistory = (ListView) rootView.findViewById(R.id.listView1);
		noredeem = (TextView) rootView.findViewById(R.id.noredeem);

		// "0000" marks that no balance is stored and is shown as "0 Point"; any other string is
		// shown as it is, followed by " Point".
		String bal = preferences.getString("balance", "0000");
		if (bal.equals("0000")) {
			balance.setText("0 Point");
		} else {
			balance.setText(bal + " Point");
		}
		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);

		// Without a passed listener the host activity must implement __headerListner, or this cast
		// throws ClassCastException.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		RelativeLayout layout = (RelativeLayout) rootView
				.findViewById(R.id.redeem_lay);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fully qualified because the inner AsyncTask named Redeem hides the activity of
				// the same name inside this class.
				Intent intent = new Intent(getActivity(), com.bravovik.fragment.Redeem.class);
				getActivity().startActivity(intent);
			}
		});

		new Redeem().execute();

		return rootView;
	}

	private class Redeem extends AsyncTask<Void, Void, Void> {

		JSONObject creadit;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pbg.setVisibility(View.VISIBLE);
			noredeem.setVisibility(View.GONE);

			runningRequests++;
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONParser jParser = new JSONParser();
			creadit = jParser.getJSONFromUrl(Utils.RedeemHistory
					+ preferences.getString("id", "0"));

			if (creadit.toString().isEmpty() != true) {

				try {
					// A fresh list for each run, so a refresh replaces the previous items rather
					// than adding to them.
					arraylist = new ArrayList<Redeem_help>();
					JSONArray creadit_data = creadit.getJSONArray("data");

					// Each entry needs amount, data, type and status strings; a missing key ends
					// the loop and keeps the items read so far.
					for (int i = 0; i < creadit_data.length(); i++) {
						JSONObject dataobject = creadit_data.getJSONObject(i);
						String amount = dataobject.getString("amount");
						String data = dataobject.getString("data");
						String type = dataobject.getString("type");
						String status = dataobject.getString("status");

						Redeem_help re_help = new Redeem_help();
						re_help.setAmount(amount);
						re_help.setData(data);
						re_help.setType(type);
						re_help.setStatus(status);

						arraylist.add(re_help);

					}

				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			runningRequests = 0;
			pbg.setVisibility(View.GONE);
			String status = null;

			try {
				// A response without "status" is treated as a connection failure and leaves the
				// list as it was.
				status = creadit.getString("status");
			} catch (JSONException e) {

				e.printStackTrace();
				noredeem.setVisibility(View.VISIBLE);
				noredeem.setText("Check your internet connection.");
				return;
			}

			// Any status other than "false" is treated as success.
			if (status.equals("false")) {
				noredeem.setVisibility(View.VISIBLE);
				noredeem.setText("You didn't have any redeem history.");

			} else {

				// Show the newest entries first
				Collections.reverse(arraylist);
				Redeemhistoryadapter adapter = new Redeemhistoryadapter(
						redeemhistory.getContext(), arraylist);

				noredeem.setVisibility(View.GONE);
				redeemhistory.setVisibility(View.VISIBLE);
				redeemhistory.setAdapter(adapter);

				super.onPostExecute(result);
			}

		}
	}

}
