package com.bravovik.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

// Keeps the inviting friend's code that the store hands over at install (the invite link ends
// "&referrer=<code>"), under the name Home and HomeLogin read before registering.
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null && !referrer.equals("")) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"CashOn", Context.MODE_PRIVATE).edit();
			editor.putString("rearral_done", referrer);
			editor.commit();
		}
	}
}
