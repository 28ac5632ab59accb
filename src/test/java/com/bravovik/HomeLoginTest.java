/*
 * Each test marks the user as logged out, opens HomeLogin, presses one of its two entry buttons
 * and fills the email and password form. The first button shows the referral field and registers a
 * new account. The second hides that field and logs in, refusing a wrong password, and leads on to
 * the forgot-password screen.
 */
package com.bravovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

/** HomeLogin, reached after logout, and Forgotpw. */
public class HomeLoginTest extends AppTestBase {

	@Test
	public void formErrorsAreTold() {
		HomeLogin login = open(R.id.login_button1);
		assertEquals(View.VISIBLE, login.findViewById(R.id.linearLayo).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.reffer).getVisibility());
		// Both fields empty give a single dialog, while a bad email or a three-character password
		// is marked on the field itself.
		submit(login, "", "");
		assertTrue(dialogText().contains("Please Enter Email & Password"));
		submit(login, "not-an-email", "secret1");
		assertEquals("Invalid Email", ((EditText) login.findViewById(R.id.login_email)).getError());
		submit(login, "user@example.com", "123");
		assertEquals("Invalid Password", ((EditText) login.findViewById(R.id.login_password)).getError());
	}

	@Test
	public void registerLogInWrongPasswordAndForgotPassword() {
		// typed as they are: a "+" address, a "#" in the password
		assertOpensMain(submit(open(R.id.login_button1), "user+bv@example.com", "secret#1"));
		// The stored Passwored value must not hold the typed password as is.
		assertFalse(app().getSharedPreferences("CashOn", 0).getString("Passwored", "").contains("secret"));
		HomeLogin login = open(R.id.login_button2);
		assertEquals(View.GONE, login.findViewById(R.id.reffer).getVisibility());
		submit(login, "user+bv@example.com", "secret#2");
		// The refusal comes back from a request, so the dialog is awaited.
		waitFor(() -> dialogText().contains("Password Is Incorrect"));
		assertOpensMain(submit(login, "user+bv@example.com", "secret#1"));

		login.findViewById(R.id.forgotpasswored).performClick();
		Forgotpw forgot = launch(Forgotpw.class, nextStarted(login));
		forgot.findViewById(R.id.forgot_send).performClick();
		assertTrue(dialogText().contains("Please enter your email."));
		((EditText) forgot.findViewById(R.id.forgot_email)).setText("user+bv@example.com");
		forgot.findViewById(R.id.forgot_send).performClick();
		waitFor(() -> dialogText().contains("Password reset details have been sent to user+bv@example.com."));
	}

	private static HomeLogin open(int button) {
		// "UnComplete" is the state that logging out leaves, so HomeLogin behaves as it does after
		// a log-out.
		app().getSharedPreferences("CashOn", 0).edit().putString("Login", "UnComplete").commit();
		HomeLogin login = launch(HomeLogin.class, null);
		login.findViewById(button).performClick();
		return login;
	}

	private static HomeLogin submit(HomeLogin login, String email, String password) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		return login;
	}

	private static void assertOpensMain(HomeLogin login) {
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
