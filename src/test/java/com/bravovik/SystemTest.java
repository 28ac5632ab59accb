package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bravovik.util.SampleBootReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The daily reminder and the push registration of the first start. */
public class SystemTest extends AppTestBase {

	@Test
	public void firstStartArmsTheDailyReminderAndRegistersForPush() {
		signUp("9876543210");
		assertEquals(86400000L, alarm().getIntervalMs());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app(), SampleBootReceiver.class)));
		SharedPreferences prefs = app().getSharedPreferences("CashOn", 0);
		waitFor(() -> !prefs.getString("gcm_id", "0").equals("0")
				&& prefs.getString("gcm_id", "0").equals(service.pushId(userId())));
	}

	@Test
	public void bootArmsTheReminderWhichNotifies() throws Exception {
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> true);
		ScheduledAlarm alarm = alarm();
		assertEquals(86400000L, alarm.getIntervalMs());
		alarm.operation.send();
		waitFor(() -> true);
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Earn Money", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Day Changed.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	private static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
	}

	private static ScheduledAlarm alarm() {
		return shadowOf(alarms()).getNextScheduledAlarm();
	}
}
