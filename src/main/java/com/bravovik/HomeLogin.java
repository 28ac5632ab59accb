/*
 * Serves as the entry screen for signing up or logging in. It skips straight to MainActivity when
 * the "CashOn" preferences already mark login as complete; otherwise the Register and Log-In
 * buttons both reveal the same email and password form. Submitting checks the input, the
 * connectivity and the stored email, then runs CreateUser against the registration endpoint. That
 * task fetches the account and its balance in the background and writes them into the shared
 * preferences that other screens read. back_press_count links the chooser buttons to
 * onBackPressed, so the first back press returns to the chooser.
 */
package com.bravovik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.model.Friends_help;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Diloginexit;
import com.bravovik.util.Utils;
import com.bravovik.validation._Validation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLogin extends Activity {
	Button login, btn_info;;
	EditText u_email, u_password;
	EditText reffrer;
	LinearLayout mainlayout, templayout;
	TextView forgotpassword, sign;

	/**
	 * Response of the register call; CreateUser writes it on the background thread and reads it
	 * afterwards in onPostExecute.
	 */
	JSONObject json;
	/**
	 * Balance response, fetched only when json reports status "true"; it stays null otherwise.
	 */
	JSONObject creadit;
	/**
	 * Referral state: "0" when no code is saved, else the saved code itself.
	 */
	String ref_is;

	ArrayList<Friends_help> arraylist1;
	SharedPreferences preferences;
	/**
	 * Text shown by the info button; onCreate replaces it when a referral code is already stored.
	 */
	String info = "If your friend have referred this application to you, Please enter his/her referral code below. If you dont know it right now, You can add it later. Just Sign up now without referral code.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same preferences file that CreateUser writes and that Test reads the user id from.
		preferences = getApplicationContext().getSharedPreferences("CashOn", MODE_PRIVATE);
		// A stored "Complete", written by a previous successful CreateUser, sends the user on to
		// MainActivity.
		if (preferences.getString("Login", "NotLogin").equals("Complete")) {
			Intent i = new Intent(HomeLogin.this, MainActivity.class);
			startActivity(i);
			finish();
		}
		setContentView(R.layout.login2);
		btn_info = (Button) findViewById(R.id.btn_info);
		mainlayout = (LinearLayout) findViewById(R.id.linearLayo);
		templayout = (LinearLayout) findViewById(R.id.liniear_temp);
		TextView regtext = (TextView) findViewById(R.id.login_text1);
		TextView logintext = (TextView) findViewById(R.id.login_text2);
		Button rege_btn = (Button) findViewById(R.id.login_button1);
		Button login_btn = (Button) findViewById(R.id.login_button2);

		regtext.setText("If You Use This Application Fiirst Time. Then You Must Register Your Email.");
		logintext.setText("If You Are already Registered. Then LogIn");
		rege_btn.setText("Register");
		login_btn.setText("Log-In");
		rege_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets the back counter so the next back press returns to the chooser rather
				// than opening the exit dialog.
				back_press_count = 0;
				templayout.setVisibility(View.GONE);
				btn_info.setVisibility(View.VISIBLE);
				mainlayout.setVisibility(View.VISIBLE);
				// Registration shows the referral field; Log-In hides it, and that visibility
				// later decides whether an invitation_code is sent.
				reffrer.setVisibility(View.VISIBLE);
				sign.setText("Register");
			}
		});
		login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				back_press_count = 0;
				btn_info.setVisibility(View.GONE);
				templayout.setVisibility(View.GONE);
				mainlayout.setVisibility(View.VISIBLE);
				reffrer.setVisibility(View.GONE);
				sign.setText("Log-In");
			}
		});

		// Permits network calls on the main thread under this thread's policy; the requests below
		// still run on CreateUser's background thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitNetwork().build();
		StrictMode.setThreadPolicy(policy);

		forgotpassword = (TextView) findViewById(R.id.forgotpasswored);
		sign = (TextView) findViewById(R.id.tv_sign);
		u_email = (EditText) findViewById(R.id.login_email);
		u_password = (EditText) findViewById(R.id.login_password);
		reffrer = (EditText) findViewById(R.id.reffer);

		// A stored "rearral_done" other than "0" is taken as an already known referral code: it is
		// shown, locked against edits, and explained through info.
		if (preferences.getString("rearral_done", "0").equals("0")) {
			reffrer.setEnabled(true);
			ref_is = "0";
		} else {
			reffrer.setText(preferences.getString("rearral_done", "0"));
			reffrer.setEnabled(false);
			info = "Your friend have referred this application to you. This is your friend's referal code so that he/she comes to know you are earning from this application. You are not alowed to change it.";
			ref_is = preferences.getString("rearral_done", "0");
		}

		btn_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				customalertbox(info, HomeLogin.this);
			}
		});

		login = (Button) findViewById(R.id.login_submit);
		forgotpassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeLogin.this, Forgotpw.class);
				startActivity(intent);
			}
		});
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty before connectivity and format are checked.
				if (!u_email.getText().toString().equals("")
						&& !u_password.getText().toString().equals("")) {

					ConnectivityManager cn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo nf = cn.getActiveNetworkInfo();
					_Validation val = new _Validation();
					// getActiveNetworkInfo returns null when no network is active, so the null
					// check has to come first.
					if (nf != null && nf.isConnected() == true) {

						String email = u_email.getText().toString();
						String pass = u_password.getText().toString();
						if (!(val.isValidEmail(email))) {
							u_email.setError("Invalid Email");
						}

						else if (!(val.isValidPassword(pass))) {
							u_password.setError("Invalid Password");
						} else if (preferences.getString("UserName", "123")
								.equals("123")) {

							// Reached when no email is saved yet (getString falls back to "123"),
							// so any valid email is sent; a non-empty referral code from the
							// visible field is appended as invitation_code.
							if (reffrer.getVisibility() == View.VISIBLE) {
								String edt_reffrer = reffrer.getText()
										.toString();
								if (edt_reffrer.equals("")) {
									// Register and Log-In both call Register_api; Uri.encode
									// escapes the email and password so characters such as & or +
									// cannot split the query.
									new CreateUser()
											.execute(Utils.Register_api
													+ Uri.encode(u_email.getText()
															.toString())
													+ "&password="
													+ Uri.encode(u_password.getText()
															.toString()));
								} else {
									new CreateUser()
											.execute(Utils.Register_api
													+ Uri.encode(u_email.getText()
															.toString())
													+ "&password="
													+ Uri.encode(u_password.getText()
															.toString())
													+ "&invitation_code="
													+ Uri.encode(edt_reffrer));
								}

							} else {
								// A hidden referral field means Log-In mode, so no code is sent.
								new CreateUser()
										.execute(Utils.Register_api
												+ Uri.encode(u_email.getText().toString())
												+ "&password="
												+ Uri.encode(u_password.getText()
														.toString()));
							}

						} else {

							// Once an email is saved, only that same email may be submitted again;
							// any other email gets the alert below.
							if (u_email
									.getText()
									.toString()
									.equals(preferences.getString("UserName",
											"123"))) {

								if (reffrer.getVisibility() == View.VISIBLE) {
									String edt_reffrer = reffrer.getText()
											.toString();
									if (edt_reffrer.equals("")) {
										new CreateUser()
												.execute(Utils.Register_api
														+ Uri.encode(u_email.getText()
																.toString())
														+ "&password="
														+ Uri.encode(u_password.getText()
																.toString()));
									} else {
										new CreateUser()
												.execute(Utils.Register_api
														+ Uri.encode(u_email.getText()
																.toString())
														+ "&password="
														+ Uri.encode(u_password.getText()
																.toString())
														+ "&invitation_code="
														+ Uri.encode(edt_reffrer));
									}

								} else {
									new CreateUser()
											.execute(Utils.Register_api
													+ Uri.encode(u_email.getText()
															.toString())
													+ "&password="
													+ Uri.encode(u_password.getText()
															.toString()));
								}

							} else {
								customalertbox(
										"Before You Register With "
												+ preferences.getString(
														"UserName", "123")
												+ " Email.Now You Want To Register With Diffrent Email. That Is Not Possible",
										HomeLogin.this);

							}
						}

					} else {

						// The dialog only informs the user; its button does nothing beyond closing
						// it.
						new AlertDialog.Builder(HomeLogin.this)
								.setTitle("Error !!")
								.setMessage("Network Not Available !!!")
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();

					}

				} else {
					customalertbox("Please Enter Email & Password",
							HomeLogin.this);
				}

			}
		});

	}

	/**
	 * Stays 0 while the form or chooser is in its starting state; the first back press hides the
	 * form, shows the chooser and sets it to 1, so the next press opens the exit dialog.
	 */
	int back_press_count = 0;

	@Override
	public void onBackPressed() {
		if (back_press_count == 0) {
			templayout.setVisibility(View.VISIBLE);
			mainlayout.setVisibility(View.GONE);
			back_press_count++;
		} else {
			Diloginexit dilog_exit = new Diloginexit(HomeLogin.this,
					"Do you really want to exit?");
			dilog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dilog_exit.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dilog_exit.show();
		}
	}

	/**
	 * Shows msg in a Custom_alertbox with no title bar and a transparent window background, so
	 * only the layout's own shape is visible.
	 */
	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}

	/**
	 * Adds up a tenth of each friend's balance and stores the total as "frnd_balance". The cast
	 * binds before the division, so "25.7" becomes 25, then 25 / 10 = 2 by integer division. A
	 * balance of "null" writes "0" at once, but the write after the loop replaces it; an empty
	 * list writes nothing.
	 */
	private void sum(ArrayList<Friends_help> friends) {

		if (friends.size() != 0) {
			int answer = 0;
			for (int i = 0; i < friends.size(); i++) {

				if (friends.get(i).getBalance().equals("null")) {
					System.out.println("====== if" + answer);
					Editor editor = preferences.edit();
					editor.putString("frnd_balance", "0");
					editor.commit();
				} else {

					answer = answer
							+ (int) Double.parseDouble(friends.get(i).getBalance()) / 10;
					System.out.println("====== else" + answer);
				}
			}

			Editor editor = preferences.edit();
			editor.putString("frnd_balance", String.valueOf(answer));
			editor.commit();
		}
	}

	// Registers or logs in the user, then loads the balance

	class CreateUser extends AsyncTask<String, String, String> {
		/**
		 * Blocks the screen from onPreExecute until onPostExecute dismisses it.
		 */
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HomeLogin.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			json = jParser.getJSONFromUrl(params[0]);
			try {
				// The balance request is made only when the first call reports success, using the
				// user id it returned.
				if (json.getString("status").equals("true")) {

					JSONObject userData = json.getJSONObject("data");
					creadit = jParser.getJSONFromUrl(Utils.Balancecheck
							+ userData.getString("id"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is carried in the json and creadit fields, not in the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				// && stops at a failed first status, so creadit, still null in that case, is not
				// read.
				if (json.getString("status").equals("true")
						&& creadit.getString("status").equals("true")) {
					String mainbal = creadit.getJSONObject("data")
							.getJSONObject("user_balance").getString("price");
					// The API's "null" price string is stored as "0", so readers of "balance" get
					// a number.
					if (mainbal.equals("null")) {
						Editor editor = preferences.edit();
						editor.putString("balance", "0");
						editor.commit();
					} else {
						Editor editor = preferences.edit();
						editor.putString("balance", mainbal);
						editor.commit();
					}

				}

				// Success saves the account (id, email, invitation code and the login flag checked
				// in onCreate), then replaces this screen with MainActivity.
				if (json.getString("status").equals("true")) {
					JSONObject userData = json.getJSONObject("data");
					Editor editor = preferences.edit();
					editor.putString("Register", "Complete");
					editor.putString("id", userData.getString("id"));
					editor.putString("UserName", u_email.getText().toString());
					// only the password's mask is kept: the profile shows it as dots
					editor.putString("Passwored", u_password.getText()
							.toString().replaceAll(".", "*"));
					editor.putString("code", userData.getString("invitation_code"));
					editor.putString("Login", "Complete");
					editor.putString("FullName", "");
					editor.commit();
					Intent i = new Intent(HomeLogin.this, MainActivity.class);
					startActivity(i);
					finish();
				} else {
					// Any status other than "true" lands here, for registration as well as for
					// login.
					customalertbox("Password Is Incorrect", HomeLogin.this);
				}

			} catch (JSONException e) {
				// A missing key or a malformed response is reported as a connection problem.
				e.printStackTrace();
				customalertbox("Check your internet connection.", HomeLogin.this);
			}

		}
	}

}
