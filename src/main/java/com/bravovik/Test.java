/*
 * Records a video reward offer and, when the "Click" preferences flag a direct click, claims 10
 * points from the server before returning to MainActivity. onCreate waits two seconds through
 * handler, then fullscreenrewared writes the offer to SQLite under a random id and sends the
 * reward request with that same id. Its onPostExecute reports the result and restarts MainActivity
 * in a fresh task. The user id comes from the "CashOn" preferences written at login.
 */
package com.bravovik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.database.SQLitehalper;
import com.bravovik.util.Utils;

import org.json.JSONObject;

public class Test extends Activity {
	SharedPreferences preferences;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		preferences = getSharedPreferences("Click", MODE_PRIVATE);

		handler.postDelayed(new Runnable() {
			public void run() {

				new Test.fullscreenrewared().execute();

			}
		}, 2000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a recreated screen posts its own
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// back is ignored while the points are being added
	}

	class fullscreenrewared extends AsyncTask<String, String, String> {
		/**
		 * Set to 1 only when the reward request was sent, so onPostExecute reads json only in that
		 * case.
		 */
		int rewardRequests =0;
		JSONObject json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Toast.makeText(Test.this, "Adding Your 10 Points",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			SharedPreferences cashOnPreferences = getSharedPreferences("CashOn", MODE_PRIVATE);
			String Id = cashOnPreferences.getString("id", "Null");

			// Random ten-digit id: the floor of a value in [0, 9000000000) plus 1000000000 gives
			// 1000000000 to 9999999999, used both in the local record and as the request's data.
			long number = (long) Math.floor(Math.random() * 9000000000L)
					+ 1000000000L;
			String data = String.valueOf(number);
			SQLitehalper sqlh = new SQLitehalper(Test.this);
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			String monthfinal = null;
			// Time.month counts from 0, so March is 2 + 1 = 3, which is padded to "03".
			int month = today.month + 1;
			if (month <= 9) {
				monthfinal = "0" + month;
			} else {
				monthfinal = String.valueOf(month);
			}
			String clickcount = preferences.getString("fullscreencount", "1");
			// The record holds the kind, click count, day, two-digit month and year, each followed
			// by "##".
			sqlh.addOffer(data, "Video5" + "##" + clickcount + "##"
					+ today.monthDay + "##" + monthfinal + "##" + today.year
					+ "##");
			// The flag is cleared after sending, so a repeated run does not claim the same reward
			// again.
			if (preferences.getString("directclick", "0").equals("1")) {

				json = jParser.getJSONFromUrl(Utils.rewared + Id + "&price=" + "10"
						+ "&data=" + data);
				Editor editor2 = preferences.edit();
				editor2.putString("directclick", "0");
				editor2.commit();
				rewardRequests++;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(rewardRequests==1){
				// optString returns "" for a missing status, which shows the failure text.
				Toast.makeText(
						Test.this,
						json.optString("status").equals("true") ? "Congratulations..!! You Earned 10 Points"
								: "Oops!! Please try to earn points tomorrow.",
						Toast.LENGTH_LONG).show();
				rewardRequests =0;
			}

			// isleft is set whether or not points were claimed.
			Editor editor2 = preferences.edit();
			editor2.putString("isleft", "1");
			editor2.commit();
			Intent intent = new Intent(Test.this, MainActivity.class);
			// NEW_TASK with CLEAR_TASK drops the existing back stack, so pressing back in
			// MainActivity does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

		}
	}

}
