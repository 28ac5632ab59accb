/*
 * Builds the invite screen: it shows the stored referral code, builds a share text and a store
 * link that both carry it, and wires one button per sharing target. A share button first marks the
 * referral as done in prefs through invitevalidation unless it already is. The non-Twitter,
 * non-Facebook buttons then check the target package with CheckAppInstall and fire an ACTION_SEND
 * intent limited to that package. Twitter runs through AsyncTasks: TwitterAuthenticateTask opens
 * the sign-in page, initControl reads the callback URI from the activity's intent,
 * TwitterGetAccessTokenTask stores the token, and TwitterUpdateStatusTask posts tweetText with a
 * downloaded image. The Facebook button goes through the fbHandlar Handler, which falls back to a
 * web sharer link.
 */
package com.bravovik.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.R;
import com.bravovik.media.sharing.ConstantValues;
import com.bravovik.media.sharing.OAuthActivity;
import com.bravovik.media.sharing.TwitterUtil;
import com.bravovik.util.Dilogininviteandearn;
import com.bravovik.validation._Validation;
import com.hintdesk.core.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class InviteToEarnFragment extends Fragment {

	String FILENAME = "AndroidSSO_data";
	/**
	 * Never assigned in this class, so it keeps Java's default false; CheckAppInstall returns it
	 * for any button id it does not list.
	 */
	private boolean mSearchCheck;
	/**
	 * Private prefs file loaded in onCreateView before any listener is set, because every click
	 * reads the "isreferraldone" flag from it; it also holds the referral code under "code".
	 */
	private SharedPreferences mPrefs;
	Dilogininviteandearn diloga;

	/**
	 * Shown by Updatesttus and dismissed by TwitterUpdateStatusTask.onPostExecute; each
	 * Updatesttus call replaces it.
	 */
	ProgressDialog dialog;
	_interfaceforinvite interface_inv;

	/**
	 * Share text built in onCreateView and read by the mail, chat, message and social send methods
	 * when a button is clicked.
	 */
	String msg;
	/**
	 * Bare store link with the referrer, the only text the Facebook share sends.
	 */
	String url_fb;
	private ImageButton imgGmail, imgHangout, imgGoogleplus, imgMessage,
			imgWhatsapp,btnFbLogin;
	private TextView txt_code;
	/**
	 * Either comes from the two-argument constructor or is taken from the host activity in
	 * onCreateView; that cast throws ClassCastException if the activity does not implement
	 * __headerListner.
	 */
	__headerListner _headerListner;
	

	/**
	 * The framework calls this no-argument constructor when it recreates the fragment. The
	 * two-argument constructor sets the header and invite listeners; onCreateView then takes the
	 * host activity as the header listener.
	 */
	public InviteToEarnFragment() {

	} 

	public InviteToEarnFragment(__headerListner headerListner,
			_interfaceforinvite interface_inv) {
		this._headerListner = headerListner;
		this.interface_inv = interface_inv;
	}

	// Twitter

	private boolean isUseStoredTokenKey = false;
	private ImageButton buttonLogin;
	/**
	 * Chooses how TwitterAuthenticateTask shows the sign-in URL: false hands it to whatever
	 * handles ACTION_VIEW, true passes it to OAuthActivity as an extra.
	 */
	private boolean isUseWebViewForAuthentication = false;

	/**
	 * Posted as the tweet body by TwitterUpdateStatusTask; Updatesttus checks that it is not blank
	 * before queuing the task.
	 */
	String tweetText = "Earn mobile rechargr by exploring new apps! "
			+ " https://play.google.com/store/apps/details?id=com.bravovik";
	/**
	 * Downloaded again on every tweet and written to a temp file that is attached as media.
	 */
	String img = "http://images.example/share.png";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "onCreateView");

		// detectAll with only penaltyLog means violations on this thread, such as disk or network
		// access, are logged rather than stopping the app; the policy stays on the thread after
		// the fragment is gone.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		View rootView = inflater.inflate(R.layout.fragment_invitetoearn,
				container, false);

		TextView txt = (TextView) rootView.findViewById(R.id.txt);
		txt.setText("Invite friends and your friends will get 300 Sign Up Bonus Points and you will get 200 Referral Bonus Points and 10% of your friends daily earning points."
				+ "\nYour friend must put below code in their profile screen. You have to inform your friends for same.");

		mPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		_Validation va = new _Validation();
		va.isNetworkAvailable(getActivity());
		// When offline, an alert is shown whose Ok button finishes the host activity; show() does
		// not block, so the rest of the setup below still runs.
		if (!va.isNetworkAvailable(getActivity())) {
			AlertDialog.Builder build = new AlertDialog.Builder(
					getActivity());
			build.setTitle("Alert");
			build.setMessage("No Internet Connection!");
			build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().finish();
				}
			});
			build.show();
		}
		// With no stored code, the default "Complete" is shown and is also built into msg and
		// url_fb.
		String ref_code = mPrefs.getString("code", "Complete").toString();

		txt_code = (TextView) rootView.findViewById(R.id.txtCode);
		txt_code.setText(ref_code);

		// The code sits in quote marks on the first line and the store link follows on the second.
		msg = getActivity().getString(R.string.app_name) + " referral code"
				+ " \" " + ref_code + " \"" + "\n"

				+ " https://play.google.com/store/apps/details?id=com.bravovik";

		// The referral code goes onto the store link as a referrer parameter. For code AB12 the
		// text ends with "...id=com.bravovik&referrer=AB12".
		msg = msg + "&referrer=" + ref_code;

		// Same link that ends msg, without the surrounding text; the code is added as is, while
		// the sharer fallback in fbHandlar encodes the whole link.
		url_fb="https://play.google.com/store/apps/details?id=com.bravovik&referrer="
				+ ref_code;

		imgGmail = (ImageButton) rootView.findViewById(R.id.sendGmail);

		imgHangout = (ImageButton) rootView.findViewById(R.id.sendHangout);

		imgMessage = (ImageButton) rootView.findViewById(R.id.sendMessage);

		imgGoogleplus = (ImageButton) rootView
				.findViewById(R.id.sendGoogleplus);

		imgWhatsapp = (ImageButton) rootView.findViewById(R.id.sendWhatsapp);

		
		btnFbLogin = (ImageButton) rootView
				.findViewById(R.id.sendFacebook);

		// Both branches post message 0 to fbHandlar; only the else branch first marks the referral
		// done. The share then runs later in handleMessage, on the looper of the thread that
		// created the fragment.
		btnFbLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPrefs.getString("isreferraldone", "0").equals("1")) {

					fbHandlar.sendEmptyMessage(0);

				} else {
					invitevalidation();

					fbHandlar.sendEmptyMessage(0);
				}
			}
		});

		buttonLogin = (ImageButton) rootView.findViewById(R.id.sendTwitter);
		buttonLogin.setOnClickListener(buttonLoginOnClickListener);

		
		// isUseStoredTokenKey is false, so only initControl runs here; because it runs on every
		// view creation, a return from sign-in whose callback URI is on the activity's intent
		// completes the login.
		initControl();
		if (isUseStoredTokenKey) {
			logIn();
		}

		
		
		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();
			}
		});


		// Both branches send the same share; they differ only in marking the referral done first,
		// and that flag is set even when the app then turns out to be missing.
		imgGmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mPrefs.getString("isreferraldone", "0").equals("1")) {
					if (CheckAppInstall(v.getId())) {
						// Each recipient array holds one empty address and the subject is empty,
						// so the user fills them in the mail app.
						String[] TO = { "" };
						String[] CC = { "" };
						String[] email = { "" };
						String subject = "";
						SendGmail(TO, CC, email, subject, msg);

					} else
						Toast.makeText(getActivity(), "Gmail App Not Install",
								Toast.LENGTH_LONG).show();
				} else {
					invitevalidation();

					if (CheckAppInstall(v.getId())) {
						String[] TO = { "" };
						String[] CC = { "" };
						String[] email = { "" };
						String subject = "";
						SendGmail(TO, CC, email, subject, msg);

					} else
						Toast.makeText(getActivity(), "Gmail App Not Install",
								Toast.LENGTH_LONG).show();
				}
			}
		});

		// Same flag-then-check pattern as the mail button; a NameNotFoundException from
		// sendHangout is only printed.
		imgHangout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPrefs.getString("isreferraldone", "0").equals("1")) {

					if (CheckAppInstall(v.getId())) {

						try {
							sendHangout();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

					} else
						Toast.makeText(getActivity(),
								"Hangout App Not Install", Toast.LENGTH_LONG)
								.show();
				} else {
					invitevalidation();

					if (CheckAppInstall(v.getId())) {

						try {
							sendHangout();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

					} else
						Toast.makeText(getActivity(),
								"Hangout App Not Install", Toast.LENGTH_LONG)
								.show();
				}
			}
		});

		// CheckAppInstall looks for one fixed package, so on a device with another messaging app
		// this button shows only the toast.
		imgMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPrefs.getString("isreferraldone", "0").equals("1")) {
					if (CheckAppInstall(v.getId())) {

						try {
							sendMessage();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					} else
						Toast.makeText(getActivity(), "Sms App Not Install",
								Toast.LENGTH_LONG).show();
				} else {
					invitevalidation();

					if (CheckAppInstall(v.getId())) {

						try {
							sendMessage();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					} else
						Toast.makeText(getActivity(), "Sms App Not Install",
								Toast.LENGTH_LONG).show();
				}
			}
		});

		// SendGoogleplus gets msg here, and it also sets msg itself, so the text is the same
		// either way.
		imgGoogleplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mPrefs.getString("isreferraldone", "0").equals("1")) {
					if (CheckAppInstall(v.getId())) {

						SendGoogleplus(msg);

					} else
						Toast.makeText(getActivity(),
								"Google Pluse App Not Install",
								Toast.LENGTH_LONG).show();
				} else {
					invitevalidation();

					if (CheckAppInstall(v.getId())) {

						SendGoogleplus(msg);

					} else
						Toast.makeText(getActivity(),
								"Google Pluse App Not Install",
								Toast.LENGTH_LONG).show();
				}
			}
		});

		// Installation is checked first; sendWhatsapp itself gives no feedback if the launch
		// fails.
		imgWhatsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPrefs.getString("isreferraldone", "0").equals("1")) {

					if (CheckAppInstall(v.getId())) {

						try {
							sendWhatsapp();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

					} else
						Toast.makeText(getActivity(),
								"Whatsapp App Not Install", Toast.LENGTH_LONG)
								.show();
				} else {
					invitevalidation();

					if (CheckAppInstall(v.getId())) {

						try {
							sendWhatsapp();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

					} else
						Toast.makeText(getActivity(),
								"Whatsapp App Not Install", Toast.LENGTH_LONG)
								.show();
				}
			}
		});

		return rootView;
	}

	/**
	 * Sends through the last activity matching ACTION_SEND whose package ends in ".gm" or whose
	 * class name contains "gmail"; with no match the intent stays implicit. The second EXTRA_EMAIL
	 * put replaces the first, so the receiver sees the email array, not TO.
	 */
	public void SendGmail(String[] TO, String[] CC, String[] email,
			String subject, String content) {

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);

		final PackageManager pm = getActivity().getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent,
				0);
		ResolveInfo best = null;
		// There is no break, so when several activities match, the last one in the list wins.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		getActivity().startActivity(emailIntent);
	}

	protected void sendHangout() throws PackageManager.NameNotFoundException {

		Log.i("Send Message Hangout", "");
		Intent shareIntent = null;
		try {

			// The intent is limited to one package and then wrapped in a chooser; an
			// ActivityNotFoundException from the launch shows a toast.
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.setPackage("com.google.android.talk");
			shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

			startActivity(Intent.createChooser(shareIntent, "Send mail..."));

			Log.i("Finished sending message in Hangout...", "");

		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * setType clears the data set by setData just before it, so the intent carries only the type,
	 * the package and the text.
	 */
	protected void sendMessage() throws PackageManager.NameNotFoundException {
		Log.i("Send Message in Message", "");
		Intent shareIntent = null;
		try {
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setData(Uri.parse("mailto:"));
			shareIntent.setType("text/plain");
			shareIntent.setPackage("com.asus.message");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

			startActivity(Intent.createChooser(shareIntent, "Send mail..."));

			Log.i("Finished sending Message...", "");
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The second EXTRA_TEXT put replaces content with the field msg, so the argument has no effect
	 * on what is shared.
	 */
	public void SendGoogleplus(String content) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");

		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		shareIntent.setPackage("com.google.android.apps.plus");
		shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

		startActivity(Intent.createChooser(shareIntent, "Send mail..."));

		Log.i("Finished sending Google Plus...", "");

	}

	/**
	 * Unlike sendHangout and sendMessage, a failed launch here is caught without a toast.
	 */
	protected void sendWhatsapp() throws PackageManager.NameNotFoundException {
		Log.i("Send Whats app", "");
		Intent shareIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		try {
			shareIntent.setPackage("com.whatsapp");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(shareIntent, "Send mail..."));
			Log.i("Finished sending Wahts App...", "");

		} catch (android.content.ActivityNotFoundException ex) {

		}
	}

	/**
	 * Maps each share button id to its package and asks appInstalledOrNot; any unlisted id returns
	 * mSearchCheck.
	 */
	public boolean CheckAppInstall(int id) {
		boolean installed;

		switch (id) {
		case R.id.sendGmail:
			installed = appInstalledOrNot("com.google.android.gm");
			break;

		case R.id.sendHangout:
			installed = appInstalledOrNot("com.google.android.talk");
			break;
		case R.id.sendMessage:
			installed = appInstalledOrNot("com.asus.message");
			break;
		case R.id.sendGoogleplus:
			installed = appInstalledOrNot("com.google.android.apps.plus");
			break;

		case R.id.sendWhatsapp:
			installed = appInstalledOrNot("com.whatsapp");
			System.out.println("======" + installed);
			break;

		default:
			installed = mSearchCheck;
			break;
		}

		return installed;
	}

	/**
	 * The package counts as installed when getPackageInfo finds it; only NameNotFoundException
	 * maps to false, and any other exception reaches the caller.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getActivity().getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	// Twitter

	private void initControl() {

		// With the callback URI, the verifier from its query goes to TwitterGetAccessTokenTask and
		// a tweet is queued at once. Otherwise an empty verifier makes the task rebuild the token
		// from prefs. AsyncTask.execute runs tasks one at a time in order, so the status update
		// starts only after the token task ends.
		Uri uri = getActivity().getIntent().getData();
		if (uri != null
				&& uri.toString().startsWith(
						ConstantValues.TWITTER_CALLBACK_URL)) {
			String oauthVerifier = uri
					.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
			new TwitterGetAccessTokenTask().execute(oauthVerifier);
			Updatesttus();

		} else {
			new TwitterGetAccessTokenTask().execute("");
		}

	}

	private View.OnClickListener buttonLoginOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Login starts only when not already logged in, and the status update is queued only
			// when logged in: otherwise the sign-in's return to initControl queues it.
			if (mPrefs.getString("isreferraldone", "0").equals("1")) {
				logIn();
				if (isLoggedIn())
					Updatesttus();
			} else {

				invitevalidation();
				logIn();
				if (isLoggedIn())
					Updatesttus();
			}
		}
	};

	/**
	 * Reads the flag that TwitterGetAccessTokenTask writes to the default prefs, a different file
	 * from mPrefs.
	 */
	private boolean isLoggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false);
	}

	/**
	 * When already logged in this does nothing, so a click goes straight on to the status update.
	 */
	private void logIn() {
		if (!isLoggedIn()) {
			new TwitterAuthenticateTask().execute();
		}
	}

	/**
	 * Fetches a request token off the UI thread, then opens its sign-in URL on the UI thread; a
	 * null token makes the click do nothing more.
	 */
	class TwitterAuthenticateTask extends
			AsyncTask<String, String, RequestToken> {

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			if (requestToken != null) {
				if (!isUseWebViewForAuthentication) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(requestToken.getAuthenticationURL()));
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							OAuthActivity.class);
					intent.putExtra(
							ConstantValues.STRING_EXTRA_AUTHENCATION_URL,
							requestToken.getAuthenticationURL());
					startActivity(intent);
				}
			}
		}

		@Override
		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}

	}

	/**
	 * With a verifier, it trades the verifier and the request token for an access token and saves
	 * the token, the secret and the logged-in flag. With a blank verifier it rebuilds the token
	 * from prefs, using empty strings if none were saved, and sets it on TwitterUtil. It returns
	 * the user name, or null after a TwitterException, and onPostExecute ignores the result.
	 */
	class TwitterGetAccessTokenTask extends AsyncTask<String, String, String> {
		// the screen may be left while the task runs
		Context context = getActivity();

		@Override
		protected void onPostExecute(String userName) {

		}

		@Override
		protected String doInBackground(String... oauthVerifier) {
			Twitter twitter = TwitterUtil.getInstance().getTwitter();
			RequestToken requestToken = TwitterUtil.getInstance()
					.getRequestToken();

			// initControl passes "" when there is no callback, which sends control to the else
			// branch.
			if (!StringUtil.isNullOrWhitespace(oauthVerifier[0])) {
				try {

					AccessToken accessToken = twitter.getOAuthAccessToken(
							requestToken, oauthVerifier[0]);

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(
							ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN,
							accessToken.getToken());
					editor.putString(
							ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
							accessToken.getTokenSecret());
					editor.putBoolean(
							ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN,
							true);
					// commit writes the flag before the task finishes, so isLoggedIn returns true
					// on the next button click.
					editor.commit();

					return twitter.showUser(accessToken.getUserId()).getName();
				} catch (TwitterException e) {
					e.printStackTrace();
				}

			} else {
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(context);
				String token = settings.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String secret = settings
						.getString(
								ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
								"");
				AccessToken accessToken = new AccessToken(token, secret);

				try {
					TwitterUtil.getInstance().setAccessToken(accessToken);
					return TwitterUtil.getInstance().getTwitter()
							.showUser(accessToken.getUserId()).getName();
				} catch (TwitterException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	/**
	 * Queues a tweet of tweetText when it is not blank, and otherwise asks the user to enter a
	 * status.
	 */
	public void Updatesttus() {
		// tweetText is a fixed non-blank field, so this branch is always the one taken.
		if (!StringUtil.isNullOrWhitespace(tweetText))
			new TwitterUpdateStatusTask().execute(tweetText);
		else
			Toast.makeText(getActivity(), "Please enter a status",
					Toast.LENGTH_SHORT).show();

		// The dialog is shown after the task has been queued; the task's result, which reaches the
		// UI thread only after this method returns, dismisses it.
		dialog = ProgressDialog.show(getActivity(), "", "Loading...");

	}

	/**
	 * Returns true only after both the image download and the upload complete; any exception is
	 * printed and gives false.
	 */
	class TwitterUpdateStatusTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPostExecute(Boolean sent) {
			dialog.dismiss();
			dialog.cancel();

			// A false result means an exception was printed in doInBackground, whether from the
			// download or the upload.
			Toast.makeText(getActivity(), sent ? "Tweet successfully" : "Tweet failed",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Boolean doInBackground(String... values) {

			try {

				Twitter twitter = TwitterUtil.getInstance().getTwitter();
				// A new connection is opened for every tweet; a bad or unreachable URL ends the
				// task with false.
				InputStream in = new URL(img).openStream();

				// The file name is the same on every call, so each tweet overwrites the previous
				// image; deleteOnExit removes it only when the VM exits.
				String tDir = System.getProperty("java.io.tmpdir");
				String fname = tDir + File.separator + "tmp" + ".jpg";
				// create a file object
				File f = new File(fname);
				// set up so we will delete the file on exit
				f.deleteOnExit();
				// the share picture goes into that file
				FileOutputStream out = new FileOutputStream(f);
				// read may return fewer bytes than the buffer holds, so only n bytes are written
				// each pass; a 10000-byte image read in full chunks goes out as 4096, 4096 and
				// 1808.
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				// The tweet carries tweetText together with the file at fname attached as media.
				uploadPic(f, tweetText, twitter);
				return true;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * Logs a TwitterException and throws it again, so the task's catch turns it into a false
	 * result; other exceptions pass up unlogged.
	 */
	public void uploadPic(File file, String message, Twitter twitter)
			throws Exception {
		try {
			StatusUpdate status = new StatusUpdate(message);
			status.setMedia(file);
			twitter.updateStatus(status);
		} catch (TwitterException e) {
			Log.d("TAG", "Pic Upload error" + e.getErrorMessage());
			throw e;
		}
	}

	/**
	 * Sets both flags in mPrefs; commit writes them before returning, so every later click takes
	 * the branch that skips this call.
	 */
	private void invitevalidation() {
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putString("isreferraldone", "1");
		editor.putString("isreferraldismiss", "1");
		editor.commit();
	}
	
	/**
	 * Reacts to any message, whatever its what value, by sharing url_fb; it first looks for an
	 * ACTION_SEND handler in the Facebook app's package.
	 */
	Handler fbHandlar = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, url_fb);
			boolean facebookAppFound = false;
			List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(sharingIntent, 0);
			for (ResolveInfo info : matches) {
			    // startsWith also matches any package whose name extends that prefix, and the
			    // first match in the list is used.
			    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
			        sharingIntent.setPackage(info.activityInfo.packageName);
			        facebookAppFound = true;
			        break;
			    }
			}
			// As fallback, launch sharer.php in a browser
			if (!facebookAppFound) {
				// Uri.encode escapes the reserved characters of the link; for code AB12 the tail
				// "details?id=com.bravovik&referrer=AB12" becomes
				// "details%3Fid%3Dcom.bravovik%26referrer%3DAB12".
				String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url_fb);
			    sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
			    Toast.makeText(getActivity(), "Facebook app isn't found", Toast.LENGTH_LONG).show();
			}

			// The toast is shown before the launch, and the launch uses either the package-limited
			// send intent or the browser view of the sharer link.
			getActivity().startActivity(sharingIntent);
		}
	};
}
