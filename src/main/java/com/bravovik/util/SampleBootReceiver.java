/*
 * Acts only on the boot-completed action and ignores any other. It schedules a wake-up alarm
 * repeating at a daily interval, first due 24 hours after the boot is handled, which broadcasts to
 * TimeAlarm with a max_id extra.
 */
package com.bravovik.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

// Re-arms the daily TimeAlarm reminder after the device boots (Home enables this receiver).
public class SampleBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Example: handled at 08:00, the first alarm is due around 08:00 the next day; inexact
			// repeating lets the system shift it.
			calendar.add(Calendar.HOUR, 24);

			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			Intent alarm = new Intent(context, TimeAlarm.class);
			alarm.putExtra("max_id", "555");

			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each boot,
			// so the alarm is replaced rather than doubled.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					alarm, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}
}
