/*
 * Lists offers for the device's country and opens the link of a tapped offer. A background task
 * fetches two offer lists and appends each successful reply's name and url pairs to names and
 * urls, which stay index-aligned. The main thread then shows either a "no offers" message or a
 * plain text list built from names. A tap at position i opens urls[i] with a view intent.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moreoffer extends Fragment {
	__headerListner _headerListner;
	ListView offerlist;
	TextView nooffer;
	ProgressBar bar;
	/**
	 * names and urls grow together, so list position i maps to url i. Both are cleared at the
	 * start of each fetch.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> urls = new ArrayList<String>();

	public Moreoffer() {

	}

	public Moreoffer(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_moreoffer,
				container, false);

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

		offerlist = (ListView) rootView.findViewById(R.id.offerlist);
		nooffer = (TextView) rootView.findViewById(R.id.nooffer);
		bar = (ProgressBar) rootView.findViewById(R.id.offer_progress);

		offerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// If no installed app can handle the parsed link, ActivityNotFoundException is
					// caught and a toast appears instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(urls.get(position))));
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(getActivity(), "No app can open this offer.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		new Offers().execute();

		return rootView;
	}

	private class Offers extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			nooffer.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The device locale's country code, for example "IN" for the English (India) locale.
			// It is empty when the locale has no country, and it is appended as-is to both
			// addresses.
			String country = Locale.getDefault().getCountry();
			JSONParser jParser = new JSONParser();
			names.clear();
			urls.clear();
			// Replies are appended in order, so offers from the first address come first. If one
			// fetch fails, the other's offers still show.
			addOffers(jParser.getJSONFromUrl(Utils.offers + country));
			addOffers(jParser.getJSONFromUrl(Utils.DirectOffers + country));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			bar.setVisibility(View.GONE);
			// An empty names list means both replies failed, were rejected or held no offers.
			if (names.size() == 0) {
				nooffer.setVisibility(View.VISIBLE);
				nooffer.setText("No offers available in your country.");
			} else {
				// This ArrayAdapter constructor requires offer_row to be a layout whose root is a
				// TextView.
				offerlist.setAdapter(new ArrayAdapter<String>(offerlist.getContext(),
						R.layout.offer_row, names));
			}
		}
	}

	private void addOffers(JSONObject json) {
		try {
			// A status other than "true" adds nothing. JSON errors are printed and end the loop
			// for this reply only.
			if (json.getString("status").equals("true")) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject offer = data.getJSONObject(i);
					names.add(offer.getString("name"));
					urls.add(offer.getString("url"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
