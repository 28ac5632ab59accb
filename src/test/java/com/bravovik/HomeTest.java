package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	@Test
	public void newUserIsRegisteredAndReachesTheMainScreen() {
		MainActivity main = signUp("9876543210");
		assertEquals("9876543210", app().getSharedPreferences("CashOn", 0).getString("mobileno", ""));
		assertEquals("0 Points(Yours)", ((TextView) main.findViewById(R.id.sss)).getText().toString());
	}
}
