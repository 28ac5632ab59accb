package com.bravovik;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: launches the manifest's launcher, Home, as a device would, and prints what
 * the screen shows. With -Dmobile=N it types that number, submits it and prints the screen that opens.
 * The web service is the one that http.proxyHost/http.proxyPort point at.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppTestBase.device(System.getProperty("device", "a1b2c3d4e5f60718"));
		Activity screen = AppTestBase.launch(Home.class, null);
		show(screen);
		String mobile = System.getProperty("mobile");
		if (mobile != null) {
			((EditText) screen.findViewById(R.id.Mobilenoin)).setText(mobile);
			screen.findViewById(R.id.buttonsubmit).performClick();
			Intent next = AppTestBase.nextStarted(screen);
			show(AppTestBase.launch(MainActivity.class, next));
		}
	}

	private static void show(Activity screen) {
		System.out.println("===== " + screen.getClass().getSimpleName() + " =====\n"
				+ AppTestBase.text(screen.getWindow().getDecorView()) + AppTestBase.dialogText());
	}
}
