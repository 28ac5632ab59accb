/*
 * Builds the offers screen: a player for a bundled audio track with a seek bar and mm:ss labels, a
 * video button, and one ad-offer button for each count stored under "nooffull" in the "Click"
 * preferences. onCreateView wires all of these, then a one-thread scheduler posts to a Handler
 * every 200 ms so mediaPlayerMonitor can redraw the position while playing. onDestroyView stops
 * that scheduler and releases the player. Point rewards run through the inner AsyncTask
 * fullscreenrewared, which checkforrewared starts when the "isclickexist" and "directclick" flags
 * are both "1". Playback state is tracked by hand in mediaPlayerState, which decides whether
 * seeking and preparing are allowed.
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.Fullscreen_ad_act;
import com.bravovik.R;
import com.bravovik.database.SQLitehalper;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.MyAlertDialogWIndow;
import com.bravovik.util.Utils;
import com.bravovik.videoplayer.Videoplayeractivity;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RateOurFragment extends Fragment {

	JSONObject json;
	SharedPreferences preferences;
	/**
	 * Loop counter for building the offer buttons; once onCreateView ends it holds the number of
	 * buttons made, so click handlers read the button id instead.
	 */
	int offerIndex;
	ProgressBar progress;
	Typeface face;
	Intent intent;
	__headerListner _headerListner;
	MediaPlayer mediaPlayer;
	SeekBar timeLine;
	TextView timePos;
	TextView timeDur;

	ImageView buttonPlay;
	/**
	 * Starts as null, not Idle; only playmusic, cmdStart and onDestroyView change it, so cmdSeekTo
	 * refuses seeking before the first play.
	 */
	MP_State mediaPlayerState;

	ImageView videowatch;

	InterstitialAd mInterstitialAd;
	ScrollView scroll;
	ScheduledExecutorService myScheduledExecutorService;

	enum MP_State {
		Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted, End, Error, Preparing
	}

	/**
	 * Used when the creator passes the drawer listener in directly.
	 */
	public RateOurFragment(__headerListner _headerListner) {
		System.out.println("============frag 2");
		this._headerListner = _headerListner;
	}

	/**
	 * No-arg form the framework needs to re-create the fragment; onCreateView then takes the
	 * listener from the host activity.
	 */
	public RateOurFragment() {
		System.out.println("============frag 1");

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rateour, container,
				false);
		// Cancels notification id 1 each time the view is built.
		this.clearNotification(getActivity());
		buttonPlay = (ImageView) rootView.findViewById(R.id.play);
		buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				playmusic();
			}

		});

		timeLine = (SeekBar) rootView.findViewById(R.id.seekBar1);
		timePos = (TextView) rootView.findViewById(R.id.timepos);
		timeDur = (TextView) rootView.findViewById(R.id.timeduretion);
		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);

		// Fallback for the no-arg constructor: the host activity must implement __headerListner,
		// or this cast throws ClassCastException.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();
			}
		});

		preferences = getActivity().getSharedPreferences("Click",
				Context.MODE_PRIVATE);
		System.out.println("==========" + preferences.getInt("time_server", 0));
		// A pending click flag triggers the reward check once; checkforrewared resets the flag to
		// "0".
		if (preferences.getString("isclickexist", "0").equals("1")) {
			checkforrewared();
		}
		SharedPreferences preferencescheck = getActivity()
				.getSharedPreferences("CashOn", Context.MODE_PRIVATE);

		// Show the intro dialog once, only while the user is not yet checked in
		if (!preferencescheck.getString("Checked", "Unhecked").equals("Checked")
				&& preferences.getString("isDilogshown", "0").equals("0")) {
			detail_dilog();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("isDilogshown", "1");
			editor.commit();
		}

		scroll = (ScrollView) rootView.findViewById(R.id.scrollView1);
		videowatch = (ImageView) rootView.findViewById(R.id.videobtn);
		videowatch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						Videoplayeractivity.class);
				getActivity().startActivity(intent);

			}
		});
		// A new player for each view; onDestroyView releases it and sets the field to null.
		mediaPlayer = MediaPlayer.create(getActivity(), R.raw.krishna);

		// Created on the main thread, so messages sent from the scheduler thread are handled where
		// views may be touched.
		Handler monitorHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				mediaPlayerMonitor();
			}
		};

		myScheduledExecutorService = Executors
				.newScheduledThreadPool(1);

		// Refresh the playback position on the UI thread every 200 ms
		myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				monitorHandler.sendMessage(monitorHandler.obtainMessage());
			}
		}, 200, 200, TimeUnit.MILLISECONDS);

		timeLine.setOnSeekBarChangeListener(timeLineChangeListener);

		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"shruti.ttf");

		TextView header = (TextView) rootView
				.findViewById(R.id.txt_header_dtitle);

		header.setTypeface(face);

		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.linear_layout_tags);
		layout.setOrientation(LinearLayout.VERTICAL);

		// One offer button per configured full-screen ad
		for (offerIndex = 0; offerIndex < preferences.getInt("nooffull", 0); offerIndex++) {
			// Each template view is inflated without a parent and added to the vertical layout at
			// the end of the iteration.
			final View child = inflater
					.inflate(R.layout.button_templet, null);

			Button btnTag = (Button) child.findViewWithTag("btn");
			// Ids start at 1, so with "nooffull" = 3 the buttons get ids 1, 2 and 3, and the
			// second reads "Click Offer  2 (50 Points)".
			btnTag.setId(offerIndex + 1);

			btnTag.setTextColor(Color.parseColor("#FFFFFF"));
			btnTag.setText("Click Offer" + "  " + btnTag.getId() + " (50 Points)");
			btnTag.setTypeface(face);
			// Final copy the click listener can capture; the listener reads this button's id at
			// click time, while offerIndex will by then equal the button count.
			final Button btnTag2 = btnTag;

			btnTag.setOnClickListener(

			new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {

					System.out.println("======" + btnTag2.getId());
					// Preference keys are built from the id: button 2 reads "fullscreenid2" and
					// "time_server_flag2".
					String fullscreenid = "fullscreenid" + btnTag2.getId();
					System.out.println("==========="
							+ preferences.getInt("time_server", 0));
					System.out.println("==========="
							+ preferences.getInt("time_server_flag"
									+ btnTag2.getId(), 0));
					// The offer opens only while the stored server time is strictly greater than
					// this button's flag; equal values, including both missing as 0, fall through
					// to the once-a-day message.
					if (preferences.getInt("time_server", 0) > preferences.getInt(
							"time_server_flag" + btnTag2.getId(), 0)) {
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("flagtest", "1");
						editor.commit();
						Intent test = new Intent(getActivity(),
								Fullscreen_ad_act.class);
						Bundle b = new Bundle();
						// Passes the stored ad key (default "0"), the button number and iswatch
						// "0" to the ad activity.
						b.putString("key",
								preferences.getString(fullscreenid, "0"));
						b.putInt("btn_tag", btnTag2.getId());
						b.putString("iswatch", "0");
						test.putExtras(b);
						startActivity(test);
					} else {
						progress.setVisibility(View.GONE);
						scroll.setVisibility(View.VISIBLE);
						customalertbox("Only one click per day.",
								getActivity());

					}

				}
			});
			layout.addView(child);

		}

		// Auto-plays only the first time this screen is ever built; the "audio_check" flag is kept
		// in the "CashOn" preferences, so it survives restarts.
		if (preferencescheck.getString("audio_check", "0").equals("0")) {
			playmusic();
			SharedPreferences.Editor audiopref = preferencescheck.edit();
			audiopref.putString("audio_check", "1");
			audiopref.commit();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pausing first leaves mediaPlayerState and the button icon at Paused.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayerState = MP_State.Paused;
			buttonPlay.setImageResource(R.drawable.play);

		}
		// the view's player and position monitor end with it; onCreateView makes new ones
		myScheduledExecutorService.shutdown();
		mediaPlayer.release();
		// Nulling the field makes any monitor message still queued after shutdown skip its update,
		// because mediaPlayerMonitor checks for null.
		mediaPlayer = null;
		System.out.println("===================== destroy");

	}

	/**
	 * Only drags by the user seek; the monitor's own setProgress calls arrive with fromUser false,
	 * so they do not feed back into seekTo.
	 */
	SeekBar.OnSeekBarChangeListener timeLineChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			if (fromUser) {
				cmdSeekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
		}
	};

	/**
	 * Progress is in milliseconds because the monitor sets the seek bar max to the track duration;
	 * any other state, including the initial null, only shows a toast.
	 */
	private void cmdSeekTo(int msec) {
		if (mediaPlayerState == MP_State.Prepared
				|| mediaPlayerState == MP_State.Started
				|| mediaPlayerState == MP_State.Paused
				|| mediaPlayerState == MP_State.PlaybackCompleted) {
			mediaPlayer.seekTo(msec);
		} else {
			Toast.makeText(getActivity(), "Invalid State@cmdSeekTo() - skip",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the intro dialog with no title and a transparent window background, so only its own
	 * layout is visible.
	 */
	public void detail_dilog() {
		MyAlertDialogWIndow mya = new MyAlertDialogWIndow(getActivity());
		mya.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mya.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mya.show();
	}

	// Custom alert box

	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}


	////////////// checkforrewared_function////////////////////

	public void checkforrewared() {
		// A reward request is sent only when "directclick" is "1"; "isclickexist" is cleared
		// either way, so the check runs once per click flag.
		if (preferences.getString("directclick", "0").equals("1")) {

			new fullscreenrewared().execute();
		}
		SharedPreferences.Editor editor2 = preferences.edit();

		editor2.putString("isclickexist", "0");

		editor2.commit();
	}

	class fullscreenrewared extends AsyncTask<String, String, String> {

		/**
		 * Counts requests sent by doInBackground; onPostExecute reports a result only when it is
		 * 1, then resets it.
		 */
		int rewardRequests = 0;
		// the screen may be left while the task runs
		Activity activity = getActivity();

		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the "rewared_all" amount from the "Click" preferences before the request
			// starts.
			Toast.makeText(
					getActivity(),
					"Adding your "
							+ preferences.getString("rewared_all", "0")
							+ " Points", Toast.LENGTH_LONG).show();
		}

		@Override
		protected String doInBackground(String... params) {

			JSONParser jParser = new JSONParser();
			String Id;
			// The user id comes from the "CashOn" preferences, with "Null" as the default when
			// none is stored.
			SharedPreferences cashOnPreferences = activity.getSharedPreferences(
					"CashOn", Context.MODE_PRIVATE);
			Id = cashOnPreferences.getString("id", "Null");

			// Random 10-digit token: Math.random() * 9000000000 lies in [0, 9000000000), so after
			// floor and adding 1000000000 the value is between 1000000000 and 9999999999.
			long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;

			String data = String.valueOf(number);
			// The token is stored locally with a text describing the offer before the server call.
			SQLitehalper sqlh = new SQLitehalper(activity);

			Time today = new Time(Time.getCurrentTimezone());

			today.setToNow();

			// Time.month is zero-based, so March gives 2 + 1 = 3, padded to "03"; months 10 to 12
			// already have two digits.
			int month = today.month + 1;
			String monthfinal;
			if (month <= 9) {
				monthfinal = "0" + month;
			} else {
				monthfinal = String.valueOf(month);
			}
			String clickcount = preferences.getString("fullscreencount", "1");

			System.out.println("===============" + "Video5" + "##" + clickcount
					+ "##" + today.monthDay + "##" + monthfinal + "##" + today.year + "##");
			// Record text format is "Video5##<count>##<day>##<MM>##<year>##"; for example, count
			// "1" on the 7th of March gives "Video5##1##7##03##", then the year and "##".
			sqlh.addOffer(data, "Video5" + "##" + clickcount + "##"
					+ today.monthDay + "##" + monthfinal + "##" + today.year + "##");
			// Checked again here, and cleared after the call, so a later checkforrewared does not
			// send the same request again.
			if (preferences.getString("directclick", "0").equals("1")) {
				System.out.println("============" + Utils.rewared + Id + "&price="
						+ preferences.getString("rewared_all", "0")
						+ "&data=" + data + "&user_unit=" + clickcount);
				// The request URL joins Utils.rewared, the user id, the price and the token; the
				// user_unit part appears only in the log line above.
				json = jParser.getJSONFromUrl(
						Utils.rewared + Id + "&price="
								+ preferences.getString("rewared_all", "0")
								+ "&data=" + data);
				SharedPreferences.Editor editor2 = preferences.edit();
				editor2.putString("directclick", "0");
				editor2.commit();
				rewardRequests++;
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (rewardRequests == 1) {
				try {
					// A "status" of "true" reports the points as earned; any other value gives the
					// try-tomorrow message, and a missing key lands in the catch.
					if (json.getString("status").equals("true")) {
						Toast.makeText(
								activity,
								"Congratulations..!! You earned "
										+ preferences.getString("rewared_all",
												"0") + " Points",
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
				rewardRequests = 0;
			}
		}
	}

	////////////////// notification//////////////

	public void clearNotification(Context mContext) {
		NotificationManager nMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification with id 1.
		nMgr.cancel(1);
	}

	// ////////////////////////////////////////////////audio

	private void playmusic() {


		AudioManager m_amAudioManager = (AudioManager) getActivity().getSystemService(
				Context.AUDIO_SERVICE);
		// Sets the music stream to volume index 100 with flags 0, so no volume UI is shown.
		m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				100, 0);
		// Acts as a toggle: while playing it pauses and shows the play icon; otherwise it prepares
		// if needed, starts, and shows the "push" image.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayerState = MP_State.Paused;
			buttonPlay.setImageResource(R.drawable.play);

		} else {
			cmdPrepare();
			cmdStart();
			buttonPlay.setImageResource(R.drawable.push);
		}
	}

	private void cmdPrepare() {
		// Prepares only from Initialized or Stopped; MediaPlayer.create already returns a prepared
		// player and the state starts null, so the first play goes straight to start.
		if (mediaPlayerState == MP_State.Initialized
				|| mediaPlayerState == MP_State.Stopped) {
			try {
				mediaPlayer.prepare();
				mediaPlayerState = MP_State.Prepared;
			} catch (IllegalStateException e) {
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		}
	}

	private void cmdStart() {
		mediaPlayer.start();
		mediaPlayerState = MP_State.Started;
		if (mediaPlayerState == MP_State.Prepared
				|| mediaPlayerState == MP_State.Started
				|| mediaPlayerState == MP_State.Paused
				|| mediaPlayerState == MP_State.PlaybackCompleted) {

		} else {
			Toast.makeText(getActivity(), "Invalid State@cmdStart() - skip",
					Toast.LENGTH_LONG).show();
		}
		showMediaPlayerState();
	}

	private void mediaPlayerMonitor() {

		// Null after onDestroyView; the bar and labels change only while playing, so a paused
		// track keeps its last position on screen.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {

			timeLine.setVisibility(View.VISIBLE);
			int mediaDuration = mediaPlayer.getDuration();
			int mediaPosition = mediaPlayer.getCurrentPosition();
			timeLine.setMax(mediaDuration);
			timeLine.setProgress(mediaPosition);
			// Splits whole seconds into minutes and seconds: 125000 ms is 125 s, so min = 2 and
			// sec = 5, shown as "02:05".
			int min = (mediaPosition / 1000) / 60;
			int sec = (mediaPosition / 1000) % 60;
			int mindur = (mediaDuration / 1000) / 60;
			int secdur = (mediaDuration / 1000) % 60;

			// show "mm:ss" format

			NumberFormat f = new DecimalFormat("00");
			timePos.setText(f.format(min) + ":" + f.format(sec));
			timeDur.setText(f.format(mindur) + ":" + f.format(secdur));

		}
	}

	private void showMediaPlayerState() {

	}
}
