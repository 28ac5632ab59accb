/*
 * Loads an interstitial ad for the unit id in the "key" extra and shows it as soon as it loads.
 * When the ad opens, click state is written to the "Click" preferences. When it closes, the app
 * goes to MainActivity in a fresh task if iswatch is "0", or to Test otherwise, and this activity
 * finishes.
 */
package com.bravovik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Fullscreen_ad_act extends Activity {
	SharedPreferences preferences;
	InterstitialAd mInterstitialAd;
	String iswatch;
	int btn_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_ad);
		preferences = getSharedPreferences("Click", MODE_PRIVATE);

		Bundle b = getIntent().getExtras();
		// The iswatch extra is required, because both ad callbacks call equals on it.
		iswatch = b.getString("iswatch");
		btn_tag = b.getInt("btn_tag");

		mInterstitialAd = new InterstitialAd(Fullscreen_ad_act.this);
		mInterstitialAd.setAdUnitId(b.getString("key"));
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				mInterstitialAd.show();
			}

			@Override
			public void onAdOpened() {
				Editor editor = preferences.edit();
				// Only when iswatch is "0" is the current time_server value copied to a per-button
				// key, and the button tag saved as fullscreencount. For example, btn_tag 3 writes
				// time_server_flag3 and fullscreencount "3".
				if (iswatch.equals("0")) {
					editor.putInt("time_server_flag" + btn_tag,
							preferences.getInt("time_server", 0));
					editor.putString("isclickexist", "1");
					editor.putString("fullscreencount", String.valueOf(btn_tag));
				}
				editor.putString("directclick", "1");
				editor.commit();
			}

			@Override
			public void onAdClosed() {
				if (iswatch.equals("0")) {
					Intent intent = new Intent(Fullscreen_ad_act.this,
							MainActivity.class);
					// NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back
					// cannot return to the ad screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else {
					startActivity(new Intent(Fullscreen_ad_act.this, Test.class));
				}
				finish();
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
