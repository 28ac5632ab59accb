/*
 * Runs the app's main screen: a navigation drawer that swaps fragments in one container, shows the
 * user's own points and friends' points, and runs background network calls. onCreate reads the
 * "CashOn" and "Click" preference files, may start push registration, builds fourteen drawer items
 * and shows a first fragment. Drawer clicks go to displayView, which reuses a fragment by its
 * "frag_<position>" tag or creates a new one; the click listener may also load a full-screen ad.
 * The creadit task fetches balances into preferences, and sum derives the friends' total from
 * them. Registration chains registerInBackground, storeRegistrationId and regester_server, all
 * sharing the preferences field.
 */
package com.bravovik;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.database.SQLitehalper;
import com.bravovik.fragment.ContactusFragment;
import com.bravovik.fragment.CreditsHistoryFragment;
import com.bravovik.fragment.FaqFragment;
import com.bravovik.fragment.Friendslist_frgmant;
import com.bravovik.fragment.InviteToEarnFragment;
import com.bravovik.fragment.Moreoffer;
import com.bravovik.fragment.New_topoffer;
import com.bravovik.fragment.Notification_fragment;
import com.bravovik.fragment.ProcedureFragment;
import com.bravovik.fragment.ProfileFragment;
import com.bravovik.fragment.RateOurFragment;
import com.bravovik.fragment.Redeem;
import com.bravovik.fragment.RedeemFragment;
import com.bravovik.fragment.SettingFragment;
import com.bravovik.fragment.__NavDrawerItem;
import com.bravovik.fragment.__NavDrawerListAdapter;
import com.bravovik.fragment.__headerListner;
import com.bravovik.fragment._interfaceforinvite;
import com.bravovik.model.Friends_help;
import com.bravovik.util.Diloginexit;
import com.bravovik.util.Dilogininviteandearn;
import com.bravovik.util.ShareExternalServer;
import com.bravovik.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the callback target for fragments: onHeaderCall toggles the drawer, changescreen
 * jumps to drawer position 9, and onTickClicked forwards to the fragment tagged "frag_13".
 */
public class MainActivity extends FragmentActivity implements __headerListner,
		_interfaceforinvite {

	private ImageButton imgGmail;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private __NavDrawerListAdapter adapter;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Point labels, written in onCreate and again by creadit.onPostExecute after each refresh.
	 */
	TextView creadit_tex, credit_friends;
	/**
	 * preferences ("CashOn") holds the user id, balance, frnd_balance, gcm_id and the rating
	 * flags; prefrenceid ("Click") holds watsappmobile, isleft, isDilogshown and the values looked
	 * up through fullScreenAdKeys.
	 */
	SharedPreferences preferences, prefrenceid;
	ProgressDialog mProgressDialog;
	/**
	 * Rebuilt from scratch on every creadit run, so entries never pile up across refreshes.
	 */
	ArrayList<Friends_help> arraylist1;
	/**
	 * CheckAppInstall returns this for unmatched view ids; it is never assigned here, so that
	 * result is false.
	 */
	private boolean mSearchCheck;
	GoogleCloudMessaging gcm;
	/**
	 * These are preference keys, not ad unit ids; getRandom picks one and its value in prefrenceid
	 * becomes the ad unit id.
	 */
	String[] fullScreenAdKeys = { "fullscreenid1", "fullscreenid2", "fullscreenid3",
			"fullscreenid4" };

	String regId;
	public static final String REG_ID = "regId";
	private static final String APP_VERSION = "appVersion";
	/**
	 * Set to null in its own onPostExecute once the upload finishes.
	 */
	AsyncTask<Void, Void, String> shareRegidTask;
	static final String TAG = "Register Activity";
	Context context;
	InterstitialAd interstitial;
	public static HashMap<String, Boolean> customBackStack = new HashMap<String, Boolean>();
	Dilogininviteandearn fivestar;
	Button refresh_btn;
	long aMillisPressed;
	/**
	 * Body text for the mail started from imgGmail.
	 */
	String msg = "Your Query";
	SharedPreferences sharedpreferences;
	RelativeLayout rlayout;
	LinearLayout lin_creadits;
	/**
	 * Last position passed to displayView; onBackPressed restores a saved fragment only while this
	 * is 0.
	 */
	private int currentTab = 0;
	/**
	 * Opened in onCreate and closed in onDestroy, so it lives for the activity's lifetime.
	 */
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_main);
		preferences = getApplicationContext().getSharedPreferences("CashOn",
				MODE_PRIVATE);
		prefrenceid = getApplicationContext().getSharedPreferences("Click",
				MODE_PRIVATE);
		// The default "0" stands for "no registration stored yet"; gcmreg repeats the same check
		// before registering.
		if (preferences.getString("gcm_id", "0").equals("0")) {
			gcmreg();
		}
		context = this;

		refresh_btn = (Button) findViewById(R.id.refreshbutton);
		imgGmail = (ImageButton) findViewById(R.id.sendGmail);
		sharedpreferences = getSharedPreferences("parichay_kiran", MODE_PRIVATE);
		TextView watssappmo = (TextView) findViewById(R.id.textViewwatssapp);
		// Shows "123" when no number has been stored under watsappmobile.
		watssappmo.setText(prefrenceid.getString("watsappmobile", "123"));
		
		// SQLitehalper.onCreate is invoked directly on this handle instead of through a helper's
		// getWritableDatabase.
		db = openOrCreateDatabase("Caseonapps.db", SQLiteDatabase.OPEN_READWRITE, null);
		SQLitehalper sqlh = new SQLitehalper(this);
		sqlh.onCreate(db);
		creadit_tex = (TextView) findViewById(R.id.sss);
		credit_friends = (TextView) findViewById(R.id.sss2);
		aMillisPressed = System.currentTimeMillis();
		rlayout = (RelativeLayout) findViewById(R.id.drawerPane);
		lin_creadits = (LinearLayout) findViewById(R.id.lin_credits);

		lin_creadits.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, Redeem.class);
				startActivity(intent);
			}
		});

		refresh_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new creadit().execute();
			}
		});

		imgGmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheckAppInstall maps the sendGmail view id to the mail app's package and looks
				// it up in the package manager.
				boolean isInstalled = CheckAppInstall(v.getId());
				if (isInstalled) {
					// SendGmail sets its own recipient and subject, so of these arguments only
					// content reaches the intent.
					final String[] TO = { "" };
					final String[] CC = { "" };
					final String[] email = { "" };
					final String subject = "";
					final String content = msg;
					SendGmail(TO, CC, email, subject, content);
				} else {
					Toast.makeText(MainActivity.this, "Gmail app not install",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// The balance may be stored as a decimal string, for example "150.0", which is parsed and
		// truncated to 150; the literal text "null" is shown as 0.
		String bal = preferences.getString("balance", "0");
		String friend_bal = preferences.getString("frnd_balance", "0");

		if (bal.equals("null")) {

			creadit_tex.setText("0 Points(Yours)");
			credit_friends.setText(friend_bal + " Points(Friends)");
		} else {

			int balance = (int) Double.parseDouble(bal);
			creadit_tex.setText(balance + " Points(Yours)");
			credit_friends.setText(friend_bal + " Points(Friends)");
		}

		// Both resource arrays need at least fourteen entries for indices 0 to 13; getResourceId
		// yields -1 where an icon is missing.
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_icons);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<__NavDrawerItem>();

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[0], navMenuIcons
				.getResourceId(0, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[1], navMenuIcons
				.getResourceId(1, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[2], navMenuIcons
				.getResourceId(2, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[3], navMenuIcons
				.getResourceId(3, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[4], navMenuIcons
				.getResourceId(4, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[5], navMenuIcons
				.getResourceId(5, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[6], navMenuIcons
				.getResourceId(6, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[7], navMenuIcons
				.getResourceId(7, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[8], navMenuIcons
				.getResourceId(8, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[9], navMenuIcons
				.getResourceId(9, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[10], navMenuIcons
				.getResourceId(10, -1)));
		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[11], navMenuIcons
				.getResourceId(11, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[12], navMenuIcons
				.getResourceId(12, -1)));

		navDrawerItems.add(new __NavDrawerItem(navMenuTitles[13], navMenuIcons
				.getResourceId(13, -1)));

		// Recycled only after the last getResourceId call, since a TypedArray must not be read
		// after recycle.
		navMenuIcons.recycle();
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new __NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);
		// Only on a fresh start; after recreation the fragment manager restores the fragment that
		// was showing.
		if (savedInstanceState == null) {

			// isleft is a one-shot flag: it is reset to "0" before position 1 is shown, so the
			// next launch opens position 0.
			String isleft = prefrenceid.getString("isleft", "0");

			if (isleft.equals("1")) {
				SharedPreferences.Editor editor2 = prefrenceid.edit();
				editor2.putString("isleft", "0");
				editor2.commit();
				displayView(1);
			} else {
				displayView(0);
			}
		}

		// Clearing isStack on every create keeps onBackPressed from restoring a tag left over from
		// an earlier session.
		Editor editor1 = sharedpreferences.edit();
		editor1.putString("isStack", "");
		editor1.commit();
		String isshown = prefrenceid.getString("isDilogshown", "0");

		// displayView has already closed the drawer, so this toggle opens it while isDilogshown is
		// still "0".
		if (isshown.equals("0")) {
			onHeaderCall();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with openOrCreateDatabase in onCreate.
		db.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("================ 5star "
				+ preferences.getString("5stardilog", "0"));
		// While 5stardilog is "1", the rating dialog appears on every resume until one of its two
		// buttons sets it back to "0".
		if (preferences.getString("5stardilog", "0").equals("1")) {
			System.out.println("================ 5star");
			this.fivestar = new Dilogininviteandearn(this,
					"Rate this application 5 Star and get 200 points.",
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							// The market: scheme opens the store app; if nothing handles it,
							// ActivityNotFoundException falls back to the web address.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ "com.bravovik")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ "com.bravovik")));
							}

							// Accepting sets 5stardone, which triggers the award task, and
							// is5stardone, which stops drawer position 11 from requesting the
							// award again.
							Editor edit = preferences.edit();
							edit.putString("5stardone", "1");
							edit.putString("is5stardone", "1");
							edit.putString("5stardilog", "0");
							edit.commit();
							fivestar.cancel();
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View view) {
							Editor edit = preferences.edit();
							edit.putString("5stardilog", "0");
							edit.commit();
							fivestar.cancel();
						}
					});
			this.fivestar.requestWindowFeature(Window.FEATURE_NO_TITLE);

			this.fivestar.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			this.fivestar.show();
		}
		// A flag set by the accept button or by position 11 takes effect on the next resume, for
		// example on return from the store.
		if (preferences.getString("5stardone", "0").equals("1")) {
			new fivestar().execute();
		}
	}

	/**
	 * Requests a 200-point award from the server for the stored user id and reports success with a
	 * toast.
	 */
	class fivestar extends AsyncTask<String, String, String> {

		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(MainActivity.this, "Adding Your 200 Points",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(String... args) {

			JSONParser jParser = new JSONParser();
			String Id = preferences.getString("id", "Null");
			// The query is built by plain concatenation, and the data value is already
			// percent-encoded; the id falls back to "Null" when no id is stored.
			json = jParser.getJSONFromUrl(Utils.fivestarrewared + Id
					+ "&price=" + "200" + "&data=" + "Bonus%20for%205%20Star");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The success toast appears only when status is "true".
			try {
				if (json.getString("status").equals("true")) {
					Toast.makeText(MainActivity.this,
							"Congratulations..!! You Earned 200 Points",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 5stardone is reset regardless of the server reply, so one award request is sent each
			// time the flag is set.
			Editor edit = preferences.edit();
			edit.putString("5stardone", "0");
			edit.commit();

		}

	}

	/**
	 * Refreshes both balances behind a non-cancelable progress dialog, then redraws the two
	 * labels.
	 */
	class creadit extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(MainActivity.this);
			mProgressDialog.setTitle(getString(R.string.app_name));
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			// Re-reads the same "CashOn" file that onCreate opened; the id appended to the URL
			// falls back to "0".
			preferences = getSharedPreferences("CashOn", MODE_PRIVATE);
			arraylist1 = new ArrayList<Friends_help>();

			try {

				JSONParser jParser = new JSONParser();
				JSONObject creadit = jParser.getJSONFromUrl(Utils.Balancecheck
						+ preferences.getString("id", "0"));

				if (creadit.getString("status").equals("true")) {
					JSONObject creadit_data = creadit.getJSONObject("data");

					JSONObject user_bal = creadit_data
							.getJSONObject("user_balance");

					String balance;
					// A JSON null price is stored as "0", so later parsing sees a number.
					if (user_bal.getString("price").equals("null")) {
						balance = "0";
					} else {

						balance = user_bal.getString("price");
					}

					Editor editor = preferences.edit();
					editor.putString("balance", balance);
					editor.commit();

					// Each referral entry becomes a Friends_help holding name, email and price;
					// sum then turns the prices into frnd_balance.
					JSONArray creadit_data_friend = creadit_data
							.getJSONArray("user_referral_balance");
					System.out.println("=====" + creadit_data_friend.length()
							+ "====" + creadit_data_friend.toString());

					for (int i = 0; i < creadit_data_friend.length(); i++) {
						JSONObject dataobject = creadit_data_friend
								.getJSONObject(i);

						String name = dataobject.getString("display_name");
						String email = dataobject.getString("email");
						String bal = dataobject.getString("price");

						Friends_help re_help = new Friends_help();
						re_help.setName(name);
						re_help.setBalance(bal);
						re_help.setEmail(email);

						arraylist1.add(re_help);
					}

					sum(arraylist1);
				}
			} catch (JSONException e) {
				// Only a JSONException yields a message; returning null means no toast is shown in
				// onPostExecute.
				return "Check your internet connection.";
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result != null) {
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
			}
			// The labels are redrawn from preferences, so when status is not "true" they show the
			// previously stored values.
			String bal = preferences.getString("balance", "0");
			String friend_bal = preferences.getString("frnd_balance", "0");

			if (bal.equals("0")) {

				creadit_tex.setText("0 Points(Yours)");
				credit_friends.setText(friend_bal + " Points(Friends)");
			} else {

				// For example "250.5" is displayed as 250 Points(Yours).
				int balance = (int) Double.parseDouble(bal);
				creadit_tex.setText(balance + " Points(Yours)");
				credit_friends.setText(friend_bal + " Points(Friends)");
			}

		}
	}

	private ArrayList<__NavDrawerItem> navDrawerItems;

	@SuppressLint({ "NewApi", "InflateParams" })
	private void displayView(int position) {

		currentTab = position;

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.header,
				null);

		if (position == 0) {
			mCustomView.findViewById(R.id.btn_refresh)
					.setVisibility(View.VISIBLE);
		}
		FragmentManager fragmentManager;
		FragmentTransaction ft;
		Fragment fragment;

		// A fragment already held under "frag_<position>" is put back without a back-stack entry;
		// a new one is added under that tag and recorded in the back stack with the same name.
		Fragment frg = getFragmentManager().findFragmentByTag("frag_" + position);
		if(frg!= null){
			fragmentManager = getFragmentManager();
			ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container, frg);
			ft.commit();			
		}else{
			fragmentManager = getFragmentManager();
			ft = fragmentManager.beginTransaction();
			fragment = null;
			switch (position) {
			case 0 :
				fragment = new RateOurFragment(this);
				break;
			case 1 :
				fragment = new ProcedureFragment(this);
				break;
			case 2 :
				fragment = new New_topoffer(this);
				break;
			case 3 :
				fragment = new Moreoffer(this);
				break;
			case 4 :
				fragment = new Notification_fragment(this);
				break;
			case 5 :
				fragment = new InviteToEarnFragment(this, this);
				break;
			case 6 :
				fragment = new Friendslist_frgmant(this);
				break;
			case 7 :
				fragment = new CreditsHistoryFragment(this);
				break;
			case 8 :
				fragment = new RedeemFragment(this);
				break;
			case 9 :
				fragment = new ProfileFragment(this);
				break;
			case 10 :
				fragment = new ContactusFragment(this);
				break;
			case 11 :
				// Same store fallback as the rating dialog; no fragment is created for this
				// position.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.bravovik")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.bravovik")));
				}

				// is5stardone guards the award, so visiting the store through the drawer requests
				// the 200 points only the first time.
				String is5stardone = preferences.getString("is5stardone", "0");
				if (is5stardone.equals("0")) {
					Editor edit = preferences.edit();
					edit.putString("5stardone", "1");
					edit.putString("is5stardone", "1");
					edit.commit();
				}
				break;
			case 12 :
				fragment = new FaqFragment(this);
				break;
			case 13 :
				fragment = new SettingFragment(this);
				break;

			default :
				break;
			}
			// Position 11 and any unmatched position leave fragment null, so the container keeps
			// its content and the drawer selection stays where it was.
			if (fragment != null && position != 11) {
					ft.replace(R.id.frame_container, fragment, "frag_"+position).addToBackStack("frag_"+position).commit();

					mDrawerList.setItemChecked(position, true);
					mDrawerList.setSelection(position);
			}
		}		
		// Runs on every path, including reuse of an existing fragment and the store case.
		mDrawerLayout.closeDrawer(rlayout);
	}


	/**
	 * The default back action is never called here: either a saved fragment is restored or an exit
	 * dialog is shown.
	 */
	@Override
	public void onBackPressed() {


		String checkBackStack = sharedpreferences.getString("isStack", "");

		Log.e("===============================",
				"=====================================");
		Log.e("isStack", "==>" + checkBackStack);

		// isStack holds a fragment tag; it is restored only while the first tab is current, and is
		// re-added under "frag_0".
		if (checkBackStack.length() > 0 && currentTab == 0) {
			FragmentManager fragmentManager;
			FragmentTransaction ft;
			fragmentManager = getFragmentManager();
			ft = fragmentManager.beginTransaction();
			Fragment fragment = getFragmentManager().findFragmentByTag(checkBackStack);
			// If no fragment has that tag, nothing happens and isStack is kept, so every later
			// press repeats the same lookup.
			if(fragment!= null){
				ft.replace(R.id.frame_container, fragment, "frag_" +0).addToBackStack("frag_"+0).commit();
				Editor editor = sharedpreferences.edit();
				editor.putString("isStack", "");
				editor.commit();
			}
		} else {
			Diloginexit dilog_exit = new Diloginexit(this,
					"Do you really want to exit?");
			dilog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dilog_exit.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dilog_exit.show();
		}

	}

	/**
	 * After showing the chosen screen, positions 0, 1, 2, 5, 9, 10 and 11 show no ad; every other
	 * position builds a new interstitial ad on each click.
	 */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			displayView(position);

			if (position == 0 || position == 1 || position == 2
					|| position == 5 || position == 9 || position == 10
					|| position == 11) {

			} else {
				interstitial = new InterstitialAd(MainActivity.this);

				// For example, if getRandom returns "fullscreenid3", the value stored under that
				// key in prefrenceid is used, or "1" when nothing is stored.
				interstitial.setAdUnitId(prefrenceid.getString(
						getRandom(fullScreenAdKeys), "1"));
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdLoaded() {
						// The ad is shown as soon as it loads, with no check on whether the user
						// is still on this screen.
						interstitial.show();
					}

					@Override
					public void onAdClosed() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						Log.e("onAdFailedToLoad", "==> " + errorCode);
					}
				});

				interstitial.loadAd(new AdRequest.Builder().build());

			}

		}
	}

	@Override
	public void onHeaderCall() {

		if (mDrawerLayout.isDrawerOpen(rlayout)) {

			mDrawerLayout.closeDrawer(rlayout);
		} else {
			mDrawerLayout.openDrawer(rlayout);
		}

	}

	@Override
	public void onTickClicked() {
		Log.e("===>", "onTickClicked");
		// Acts only when a "frag_13" fragment exists; the cast relies on displayView creating a
		// SettingFragment for position 13.
		Fragment frg = getFragmentManager().findFragmentByTag("frag_13");
		if(frg != null){
			SettingFragment _settingFragment = (SettingFragment) frg;
			_settingFragment.onTickClickedfromHome();
		}

	}

	/**
	 * Picks a uniform index in [0, length); an empty array makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static String getRandom(String[] array) {
		int rnd = new Random().nextInt(array.length);
		return array[rnd];
	}

	@Override
	public void onbalance() {

	}

	/**
	 * Adds each friend's price truncated to int and divided by 10 with integer division; for
	 * example prices "95.5" and "40" give 9 + 4 = 13.
	 */
	private void sum(ArrayList<Friends_help> friends) {
		// An empty list writes nothing, so frnd_balance keeps its previous value.
		if (friends.size() != 0) {
			int answer = 0;
			for (int i = 0; i < friends.size(); i++) {
				// A "null" price adds nothing; the "0" written here is overwritten by the final
				// write after the loop.
				if (friends.get(i).getBalance().equals("null")) {
					Editor editor = preferences.edit();
					editor.putString("frnd_balance", "0");
					editor.commit();
				} else {
					answer = answer
							+ (int) Double.parseDouble(friends.get(i).getBalance()) / 10;
				}
			}
			Editor editor = preferences.edit();
			editor.putString("frnd_balance", String.valueOf(answer));
			editor.commit();
		}
	}

	/**
	 * Maps a share button's view id to a package name and checks that package is installed.
	 */
	public boolean CheckAppInstall(int id) {

		boolean installed = mSearchCheck;
		switch (id) {
		case R.id.sendWhatsapp:
			installed = appInstalledOrNot("com.whatsapp");
			break;
		case R.id.sendHangout:
			installed = appInstalledOrNot("com.google.android.talk");
			break;
		case R.id.sendMessage:
			installed = appInstalledOrNot("com.asus.message");
			break;
		case R.id.sendGmail:
			installed = appInstalledOrNot("com.google.android.gm");
			break;
		case R.id.sendGoogleplus:
			installed = appInstalledOrNot("com.google.android.apps.plus");
			break;
		default:
			break;
		}
		return installed;
	}

	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Sends a plain-text ACTION_SEND with a fixed recipient, the subject "Help" and content as the
	 * body.
	 */
	public void SendGmail(String[] TO, String[] CC, String[] email,
			String subject, String content) {

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "support@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Help");

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent,
				0);
		ResolveInfo best = null;
		// Prefer the Gmail app among the apps that can send the mail
		for (final ResolveInfo info : matches) {
			// The last match whose package ends in ".gm" or whose activity name contains "gmail"
			// wins; with none, the intent stays implicit and the system chooses a handler.
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail")) {
				best = info;
			}
		}
		if (best != null) {
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		}
		startActivity(emailIntent);
	}

	@Override
	public void changescreen() {
		displayView(9);
		mDrawerList.setSelection(9);
		mDrawerList.setItemChecked(9, true);

	}

	public void gcmreg() {
		// Repeats the check from onCreate so any other caller also skips registration when a
		// gcm_id is already stored.
		if (preferences.getString("gcm_id", "0").equals("0")) {
			registerGCM();
		}
	}

	public void registerGCM() {
		gcm = GoogleCloudMessaging.getInstance(this);
		// getRegistrationId reads a preference file named after this class, separate from
		// "CashOn"; an empty result starts background registration.
		regId = getRegistrationId(this);

		if (TextUtils.isEmpty(regId)) {
			registerInBackground();

			Log.d("RegisterActivity",
					"registerGCM - successfully registered with GCM server - regId: "
							+ regId);
		}

	}

	/**
	 * Returns "" when no id is stored or when the stored app version differs from the installed
	 * versionCode.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getSharedPreferences(
				MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		String registrationId = prefs.getString(REG_ID, "");

		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}

		// A stored registration ID is dropped when the app version has changed.
		int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private void registerInBackground() {
		// gcm.register blocks, so it runs on a background thread; on success the id is saved under
		// gcm_id.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = null;
				try {

					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regId = gcm.register("YOUR_GCM_SENDER_ID");
					Log.d("RegisterActivity", "registerInBackground - regId received");
					msg = "Device registered, registration ID=" + regId;
					storeRegistrationId(context, regId);
				} catch (IOException ex) {

					msg = "Error :" + ex.getMessage();
					Log.d("RegisterActivity", "Error: " + msg);
				}
				Log.d("RegisterActivity", "AsyncTask completed");
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {

				// Runs whether or not registration succeeded, uploading whatever gcm_id is stored,
				// "0" when none.
				regester_server();

			}
		}.execute(null, null, null);

	}

	private void storeRegistrationId(Context context, String regId) {
		Editor editor = preferences.edit();
		editor.putString("gcm_id", regId);
		editor.commit();
	}

	/**
	 * Returns the installed versionCode; a missing own package is turned into an unchecked
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {

			Log.d("RegisterActivity",
					"I never expected this! Going down, going down!" + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uploads the stored gcm_id and user id (defaults "0" and "xx") through ShareExternalServer
	 * off the main thread.
	 */
	private void regester_server() {
		final ShareExternalServer appUtil = new ShareExternalServer();
		shareRegidTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return appUtil.shareRegIdWithAppServer(context,
						preferences.getString("gcm_id", "0"),
						preferences.getString("id", "xx"));
			}

			@Override
			protected void onPostExecute(String result) {
				shareRegidTask = null;

			}

		};
		shareRegidTask.execute(null, null, null);

	}

}
