/*
 * Three stand-alone checks with no shared state. An email must be non-null, non-empty and match
 * the platform's email pattern. A password needs five or more characters, so "1234" fails and
 * "12345" passes. The network counts only when an active connection reports itself connected.
 */
package com.bravovik.validation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

public class _Validation {

	public boolean isValidEmail(String email) {
		return email != null && email.length() > 0
				&& Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public boolean isValidPassword(String password) {
		return password != null && password.length() >= 5;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
