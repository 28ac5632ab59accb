/*
 * Collects an email, checks that it is non-empty and well-formed, then asks the server for a
 * password reset in the background. The server's "msg" reply is shown in a custom dialog.
 * JSONParser turns any network or parse failure into an empty object; the "msg" lookup then
 * throws, and the user sees a connection hint instead. Each check that fails shows its own dialog
 * and stops the request.
 */
package com.bravovik;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bravovik.API.JSONParser;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Utils;
import com.bravovik.validation._Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgotpw extends Activity {
	EditText email;
	Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpw);
		email = (EditText) findViewById(R.id.forgot_email);
		send = (Button) findViewById(R.id.forgot_send);

		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mail = email.getText().toString().trim();
				if (mail.equals("")) {
					customalertbox("Please enter your email.", Forgotpw.this);
				} else if (!new _Validation().isValidEmail(mail)) {
					customalertbox("Please enter a valid email.", Forgotpw.this);
				} else {
					// Uri.encode escapes reserved characters, so an address such as a+b@c is sent
					// as a%2Bb%40c and arrives intact as part of the Utils address prefix.
					new SendForgot().execute(Utils.Forgotpasswored + Uri.encode(mail));
				}
			}
		});
	}

	class SendForgot extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs on a worker thread. It never returns null, since JSONParser gives an empty
			// object on failure.
			return new JSONParser().getJSONFromUrl(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				// A reply without "msg" throws JSONException and falls through to the connection
				// message.
				customalertbox(json.getString("msg"), Forgotpw.this);
			} catch (JSONException e) {
				e.printStackTrace();
				customalertbox("Check your internet connection.", Forgotpw.this);
			}
		}
	}

	/**
	 * Builds a dialog with no title bar and a transparent window, so only the layout's own
	 * background shows. requestWindowFeature must run before show.
	 */
	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}
}
