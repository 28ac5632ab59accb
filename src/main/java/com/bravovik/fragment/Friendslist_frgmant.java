/*
 * Lists friends who joined with the user's referral code, together with each friend's points. A
 * background task queries a balance address with the user id stored in the "CashOn" preferences
 * (default "0"). It collects the user_referral_balance entries of a successful reply into
 * arraylist. Back on the main thread, it either shows a "none yet" message or attaches
 * FriendsAdapter, which reads the same list. A null referral field, a status other than "true",
 * and a failed fetch all leave the list empty.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.model.Friends_help;
import com.bravovik.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friendslist_frgmant extends Fragment {
	__headerListner _headerListner;
	/**
	 * Source of the user id appended to the balance request.
	 */
	SharedPreferences preferences;
	ListView friendlist;
	TextView nofriend;
	ProgressBar bar;
	/**
	 * Filled on the worker thread and shown by FriendsAdapter. It is cleared at the start of each
	 * fetch, so a reload does not duplicate rows.
	 */
	ArrayList<Friends_help> arraylist = new ArrayList<Friends_help>();

	public Friendslist_frgmant() {

	}

	public Friendslist_frgmant(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_friendslist,
				container, false);

		preferences = getActivity().getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		// The host activity must implement __headerListner when none was passed in.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		friendlist = (ListView) rootView.findViewById(R.id.friendlist);
		nofriend = (TextView) rootView.findViewById(R.id.nofriend);
		bar = (ProgressBar) rootView.findViewById(R.id.friend_progress);

		new Friends().execute();

		return rootView;
	}

	private class Friends extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides any earlier "none yet" message while loading.
			nofriend.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			arraylist.clear();
			JSONParser jParser = new JSONParser();
			JSONObject creadit = jParser.getJSONFromUrl(Utils.Balancecheck
					+ preferences.getString("id", "0"));
			try {
				// A missing status, data or field throws JSONException. Friends added before the
				// failure stay in the list.
				if (creadit.getString("status").equals("true")) {
					JSONObject creadit_data = creadit.getJSONObject("data");
					// isNull is true both for an absent key and for a JSON null, so either case
					// skips the loop.
					if (!creadit_data.isNull("user_referral_balance")) {
						JSONArray creadit_data_friend = creadit_data
								.getJSONArray("user_referral_balance");
						for (int i = 0; i < creadit_data_friend.length(); i++) {
							JSONObject dataobject = creadit_data_friend
									.getJSONObject(i);

							Friends_help re_help = new Friends_help();
							re_help.setName(dataobject.getString("display_name"));
							re_help.setEmail(dataobject.getString("email"));
							// getString turns a JSON null into the text "null", which the adapter
							// checks for.
							re_help.setBalance(dataobject.getString("price"));

							arraylist.add(re_help);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// An empty list covers no referrals as well as any failed or rejected request.
			if (arraylist.size() == 0) {
				nofriend.setVisibility(View.VISIBLE);
				nofriend.setText("None of your friends has joined with your code yet.");
			} else {
				friendlist.setAdapter(new FriendsAdapter());
			}
		}
	}

	private class FriendsAdapter extends ArrayAdapter<Friends_help> {

		FriendsAdapter() {
			// Passing arraylist itself makes the adapter read the live list, not a copy.
			super(friendlist.getContext(), R.layout.friends_row, arraylist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and all three texts are set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.friends_row, parent, false);
			}
			Friends_help friend = getItem(position);

			// A friend's points count as a tenth of the friend's price, as on the main screen
			int points = 0;
			// The cast runs before the division, so the price is first truncated and then
			// integer-divided: "25.7" becomes 25 and then 2. A "null" balance shows 0 Points, and
			// any other non-numeric text makes parseDouble throw NumberFormatException.
			if (!friend.getBalance().equals("null")) {
				points = (int) Double.parseDouble(friend.getBalance()) / 10;
			}

			((TextView) convertView.findViewById(R.id.friend_name))
					.setText(friend.getName());
			((TextView) convertView.findViewById(R.id.friend_email))
					.setText(friend.getEmail());
			((TextView) convertView.findViewById(R.id.friend_points))
					.setText(points + " Points");
			return convertView;
		}
	}

}
