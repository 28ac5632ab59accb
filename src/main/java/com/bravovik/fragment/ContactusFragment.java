/*
 * Lets the user send a free-text query to the server and shows the server's reply in a dialog with
 * no title bar. The header button calls the shared __headerListner, taken from the constructor or
 * else from the host activity. Sending URL-encodes the trimmed text onto a Utils address prefix in
 * a background task. A progress dialog that cannot be cancelled blocks input until the reply
 * arrives. The input box is cleared only when the reply's status is "true".
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactusFragment extends Fragment {
	__headerListner _headerListner;
	EditText et_query;

	/**
	 * The no-argument constructor lets the system recreate the fragment. The listener then comes
	 * from the host activity in onCreateView.
	 */
	public ContactusFragment() {

	}

	public ContactusFragment(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_contactus,
				container, false);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		// Falls back to the host activity, which must then implement __headerListner, or the cast
		// throws ClassCastException.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		et_query = (EditText) rootView.findViewById(R.id.et_query);
		Button send = (Button) rootView.findViewById(R.id.btn_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String query = et_query.getText().toString().trim();
				// A query of only spaces trims to empty, so it is rejected here and nothing is
				// sent.
				if (query.equals("")) {
					customalertbox("Please enter your query.", getActivity());
				} else {
					new SendQuery().execute(query);
				}
			}
		});

		return rootView;
	}

	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}

	class SendQuery extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;
		/**
		 * Written on the worker thread and read in onPostExecute. AsyncTask makes the background
		 * result visible on the main thread.
		 */
		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			try {
				// URLEncoder form-encodes the query; for example, "hi there" becomes "hi+there".
				json = jParser.getJSONFromUrl(Utils.ContactUs
						+ URLEncoder.encode(params[0], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always available, but the checked exception must still be caught. An
				// empty object leads to the connection message below.
				json = new JSONObject();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any reply dialog, so the result dialog is never hidden behind the
			// progress dialog.
			pDialog.dismiss();
			try {
				// Read before the message dialog opens, so a reply without "status" shows only the
				// connection message.
				String status = json.getString("status");
				customalertbox(json.getString("msg"), getActivity());
				if (status.equals("true")) {
					et_query.setText("");
				}
			} catch (JSONException e) {
				// Reached for the empty object from a failed fetch, and for a reply missing either
				// key.
				customalertbox("Check your internet connection.", getActivity());
			}
		}
	}

}
