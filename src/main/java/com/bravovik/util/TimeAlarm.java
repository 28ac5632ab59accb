/*
 * A broadcast receiver that posts a fixed "Earn Money" notification which opens Home when tapped.
 * It reads the "max_id" extra from the incoming intent only to print it to the console.
 */
package com.bravovik.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravovik.Home;
import com.bravovik.R;

public class TimeAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, Home.class);

		System.out.println("================ service"+ intent.getExtras().getString("max_id"));
		
		// Request code 555 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts and
		// updates its extras instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 555,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification mNotification = new Notification(
				R.drawable.notification_icon, "Visit Our App",
				System.currentTimeMillis());

		mNotification.setLatestEventInfo(context, "Earn Money", "Day Changed.",
				contentIntent);

		// FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS
				| Notification.FLAG_NO_CLEAR;

		// Id 1 is fixed, so each broadcast replaces the earlier notification rather than adding
		// another one.
		mNotificationManager.notify(1, mNotification);
	}
}
