package com.bravovik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovik.API.ConnectionDetector;
import com.bravovik.API.JSONParser;
import com.bravovik.model.Contect_help;
import com.bravovik.model.Friends_help;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.SampleBootReceiver;
import com.bravovik.util.TimeAlarm;
import com.bravovik.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity{
	ProgressBar progress;
	RelativeLayout layout;
	ImageView splash;
	TextView Help;
	SharedPreferences sharedPreferences;
	 SharedPreferences preferences;
	JSONObject json,jsonlogin,creadit;
	ArrayList<Contect_help> helparrey;
	ArrayList<Friends_help> arraylist1;
	ConnectionDetector cd;
	ResolveInfo defaultResolution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home);
		progress = (ProgressBar) findViewById(R.id.progressBarinhome);
		layout = (RelativeLayout) findViewById(R.id.relativeinhome);
		Help = (TextView) findViewById(R.id.textViewinsplash);
		
		splash = (ImageView) findViewById(R.id.splash);
		sharedPreferences = getSharedPreferences("CashOn", MODE_PRIVATE);
		preferences = getSharedPreferences("Click", MODE_PRIVATE);
		System.out.println("===============id======"+sharedPreferences.getString("id", "0"));
		
		
		// Look for the other-language editions of this app among the user-installed packages
		boolean paisaKamayeInstalled=false;
		boolean paisaKamavoInstalled=false;
		final List<PackageInfo> PackList = getPackageManager().getInstalledPackages(0);
		System.out.println("===== s " + PackList.size());
		for (int s = 0; s < PackList.size(); s++) {
		
		    PackageInfo PackInfo = PackList.get(s);
		    
		    if ((PackInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
		     
		        String AppName = PackInfo.applicationInfo.packageName;   
		        if(AppName.equals("com.hindi.paisekamaye")){
		        	paisaKamayeInstalled=true;
		        }
		        if(AppName.equals("com.paisakamavo")){
		        	paisaKamavoInstalled=true;
		        }
		      
		        
		    }
		}

		if(paisaKamayeInstalled==true && paisaKamavoInstalled==true){
			Intent blocked=new Intent(Home.this, Block_activity.class);
			Bundle b=new Bundle();
			 b.putString("msg", "You are allowed to use any one application at a time. If you want to continue with English application "+'"'+"Earn Money"+'"'+", you must uninstall following two apps.\n\n1)Paisa Kamavo\n2)Paisa Kamaye\n\nNote:All application have same functionality but in different languages.");
			blocked.putExtras(b);
			startActivity(blocked);		
		}else if(paisaKamayeInstalled==true){
			Intent blocked=new Intent(Home.this,Block_activity.class);
			 Bundle b1=new Bundle();
				 
				 b1.putString("msg", "You are allowed to use any one application at a time. If you want to continue with English application "+'"'+"Earn Money"+'"'+", you must uninstall following apps.\n\n1)Paisa Kamaye\n\nNote:Both application have same functionality but in different languages.");
				 blocked.putExtras(b1);
				
				startActivity(blocked);
		}else if(paisaKamavoInstalled==true){
			Intent blocked=new Intent(Home.this,Block_activity.class);
			 Bundle b1=new Bundle();
				 
				 b1.putString("msg", "You are allowed to use any one application at a time. If you want to continue with English application "+'"'+"Earn Money"+'"'+", you must uninstall following apps.\n\n1)Paisa Kamavo\n\nNote:Both application have same functionality but in different languages.");
				 blocked.putExtras(b1);
				
				startActivity(blocked);
		}else{
			Help.setText("Please enter your mobile number.");
			if (sharedPreferences.getString("Login", "NotLogin").equals("NotLogin")) {
				layout.setVisibility(View.VISIBLE);
				splash.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);
				final EditText mobileno = (EditText) findViewById(R.id.Mobilenoin);
				Button submit = (Button) findViewById(R.id.buttonsubmit);
			
				submit.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View arg0) {
						
							cd = new ConnectionDetector(getApplicationContext());
							Boolean isInternetPresent = cd.isConnectingToInternet();

							createScheduledNotification(1);
							if (isInternetPresent) {

								if (!mobileno.getText().toString().equals("")) {
									layout.setVisibility(View.GONE);
									splash.setVisibility(View.VISIBLE);
									progress.setVisibility(View.VISIBLE);
									View v = Home.this.getCurrentFocus();
									  if (v != null) {
									    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
									    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									  }
								helparrey = new ArrayList<Contect_help>();

								if (sharedPreferences.getString("rearral_done", "0").equals("0")) {
									String username=deviceKey();
									new CreateUserlogin().execute(Utils.Register_api+username+"&password=12345" + "&contact_no=" + Uri.encode(mobileno.getText().toString().trim()));
								} else {
									String username=deviceKey();
									new CreateUserlogin().execute(Utils.Register_api+username+"&password=12345" + "&invitation_code="
											+ sharedPreferences.getString("rearral_done","0") + "&contact_no=" + Uri.encode(mobileno.getText().toString().trim()));
								}

								} else {
									customalertbox1("Please enter mobile number.", Home.this);
								}

						} else {
							customalertbox("Check your internet connection.", Home.this);
						}					
					}
				});
			} else {
				layout.setVisibility(View.GONE);
				splash.setVisibility(View.VISIBLE);
				progress.setVisibility(View.VISIBLE);
				cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();

				createScheduledNotification(1);
				if (isInternetPresent) {

					if (sharedPreferences.getString("Login", "NotLogin").equals("Complete")) {
						new CreateUser().execute();
					} else {
						helparrey = new ArrayList<Contect_help>();
						
						if (sharedPreferences.getString("rearral_done", "0").equals("0")) {
							String username=deviceKey();
							new CreateUserlogin().execute(Utils.Register_api+username+"&password=12345");
						} else {
							String username=deviceKey();
							new CreateUserlogin().execute(Utils.Register_api+username+"&password=12345" + "&invitation_code="
									+ sharedPreferences.getString("rearral_done","0"));
						}

					}

				} else {
					customalertbox("Check your internet connection.", Home.this);
				}
			}
		
		}
	}
	
	public void internet() {
		// the background tasks call it too: the dialog is made on the UI thread
		runOnUiThread(new Runnable() {
			public void run() {
				customalertbox("Check your internet connection.", Home.this);
			}
		});
	}

	class CreateUser extends AsyncTask<String, String, String> {
		JSONObject jb;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();

			JSONObject creadit = jParser.getJSONFromUrl(Utils.Balancecheck+sharedPreferences.getString("id","0"));
			try {

				if (creadit.getString("status").equals("true")) {
					String balance;
					arraylist1 = new ArrayList<Friends_help>();
					jb = creadit.getJSONObject("data");
					JSONObject user_bal=jb.getJSONObject("user_balance");
						if(user_bal.getString("price").equals("null")){
							balance="0";
						}else{
							balance=user_bal.getString("price");
						}
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putInt("user_unit_count",jb.getInt("user_unit_count"));
						edit.putString("balance",balance);
						edit.commit();
						
						
					if(!jb.getString("user_referral_balance").equals("null")){
					JSONArray creadit_data = jb.getJSONArray("user_referral_balance");
					for (int i = 0; i < creadit_data.length(); i++) {
						JSONObject dataobject = creadit_data.getJSONObject(i);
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
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				json = jParser.getJSONFromUrl(Utils.adapi);

			} catch (Exception e) {
				e.printStackTrace();

				internet();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try{
				int version;
	            int web_ver;
	            PackageManager manager = Home.this.getPackageManager();
	            PackageInfo info = manager.getPackageInfo(
	                    Home.this.getPackageName(), 0);
	            version = info.versionCode;
	            if(jb.has("version_code")){
	            	web_ver=jb.getInt("version_code");
	            }else{
	            	web_ver=version;
	            }  
	            System.out.println("=======verson code = "+version+"=======api ="+web_ver);
            
			if(jb.getString("user_status").equals("0")){
				Intent blocked=new Intent(Home.this, Block_activity.class);
				Bundle b=new Bundle();
			b.putString("msg", jb.getString("user-activation_message"));
				blocked.putExtras(b);
				startActivity(blocked);
			}else if(web_ver!=version){
				Intent blocked=new Intent(Home.this, Block_activity.class);
				Bundle b=new Bundle();				
				b.putString("msg", "You are using older version of this application. You must update new version of application to continue.\n"
								+ " Please click below button to update application from play store.");
				blocked.putExtras(b);
				startActivity(blocked);
			}else{
			
			
			
				if (!json.toString().isEmpty()) {
					System.out.println("=========mobile"+json.getString("mobile_no"));

					JSONArray ja = json.getJSONArray("products");

					JSONObject timefull = ja.getJSONObject(0);

					JSONObject user_unit = ja.getJSONObject(2);
					SharedPreferences.Editor editor = Home.this.preferences.edit();
					editor.putString("isDilogshown", "0");
					editor.putString("watsappmobile", json.getString("mobile_no"));
					editor.putInt("time_server", Integer.parseInt(timefull.getString("time")));
					editor.putString("rewared_all", timefull.getString("rewared"));
					editor.putInt("user_unit", user_unit.getInt("rewared"));

					editor.commit();
					System.out.println("===========userunit=="+preferences.getInt("user_unit",0));
					System.out.println("===========userunit=="+sharedPreferences.getInt("user_unit_count",0));
					if(sharedPreferences.getInt("user_unit_count",0)>=preferences.getInt("user_unit",0)){
						System.out.println("===========userunit=="+"iftrue");
						cleredefaults(preferences.getInt("user_unit",0));
					}
					JSONObject rewaredlimite = ja.getJSONObject(1);
				
					SharedPreferences.Editor editor2 = Home.this.sharedPreferences.edit();
					editor2.putInt("rewaredlimit",
							Integer.parseInt(rewaredlimite.getString("time")));
					editor2.commit();

					int flag = 1;
					int flag_banner = 1;
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonfull = ja.getJSONObject(i);

						if (jsonfull.getString("type").equals("1")) {
							String fullscreenid = "fullscreenid" + flag;
							SharedPreferences.Editor editor7 = Home.this.preferences.edit();
							editor7.putString(fullscreenid,jsonfull.getString("data"));
							editor7.putInt("nooffull", flag);
							editor7.commit();
							flag++;
						}

					}

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonfull = ja.getJSONObject(i);

						if (jsonfull.getString("type").equals("0")) {
							String fullscreenid = "id" + flag_banner;
							SharedPreferences.Editor editor7 = Home.this.preferences.edit();
							editor7.putString(fullscreenid,jsonfull.getString("data"));
							editor7.putString("rewared" + flag_banner,jsonfull.getString("rewared"));
							editor7.putInt("noofbanner", flag_banner);
							editor7.commit();
							flag_banner++;
						}

					}

					
					Intent i = new Intent(Home.this, MainActivity.class);
					Home.this.startActivity(i);
					finish();
				}

			}

		}catch (Exception e) {
			e.printStackTrace();
			internet();
		}
		}

	}

	private String deviceKey(){
		String generatingreg_key=null;
		String	m_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		System.out.println("==========="+m_androidId);
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
		String	m_deviceId = TelephonyMgr.getDeviceId(); 
		System.out.println("==========="+m_deviceId);
		if(m_androidId!=null && m_androidId.length()!=0){
			generatingreg_key =m_androidId;
		}
		if(m_deviceId!=null && m_deviceId.length()!=0){
			generatingreg_key =generatingreg_key+ m_deviceId;
		}
		
		System.out.println("==========="+generatingreg_key);
		
		if(generatingreg_key==null || generatingreg_key.length()==0){
			char[] chars = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
		    StringBuilder sb = new StringBuilder();
		    Random random = new Random();
		    for (int i = 0; i < 15; i++) {
		        char c = chars[random.nextInt(chars.length)];
		        sb.append(c);
		    }
		    generatingreg_key=sb.toString();
		}
		return generatingreg_key;
	}
	
	class CreateUserlogin extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();

			jsonlogin = jParser.getJSONFromUrl(params[0]);

			try {

				if (jsonlogin.getString("status").equals("true")) {
					JSONObject c = jsonlogin.getJSONObject("data");
					creadit = jParser.getJSONFromUrl(Utils.Balancecheck
							+ c.getString("id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				internet();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				if (jsonlogin.getString("status").equals("true")
						&& creadit.getString("status").equals("true")) {
					String mainbal=creadit.getJSONObject("data").getJSONObject("user_balance").getString("price");
					if(mainbal.equals("null")){
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putString("balance", "0");
						edit.commit();
					}else{
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("balance",mainbal);
					edit.commit();
					}
				}
				if (jsonlogin.getString("status").equals("true")) {
					JSONObject c = jsonlogin.getJSONObject("data");
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("Register", "Complete");
					edit.putString("id", c.getString("id"));
					edit.putString("UserName", c.getString("email"));
					if(c.has("other_email")){
						if(!c.getString("other_email").equals("null")){
								edit.putString("email_profile",c.getString("other_email"));
						}
					}
					System.out.println("===========parent"+c.has("parent_invitationcode"));
					
					
					if (!c.getString("contact_no").equals("null")) {
						edit.putString("mobileno", c.getString("contact_no"));
					}
					if (!c.getString("name").equals("null")) {
						edit.putString("FullName", c.getString("name"));
					}
					
					if (!c.getString("referral_user_name").equals("null")) {
						edit.putString("isreferraldone", "1");
						edit.putString("Referral_name",c.getString("referral_user_name"));
						if(c.has("parent_invitationcode")){
							edit.putString("rearral_done",c.getString("parent_invitationcode"));
						}
					}
					edit.putString("code", c.getString("invitation_code"));
					edit.putString("Login", "Complete");
					edit.commit();
					new CreateUser().execute();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				internet();
			}
		}
	}


	@SuppressLint("InlinedApi")
	private class contectbackground extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
		
			 ContentResolver cr = Home.this.getContentResolver();
			 Cursor cur = cr
		               .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			 if (cur.getCount() > 0) {
				 while (cur.moveToNext()) {
			         Contect_help hel =new Contect_help();
			         String id =cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			         String name =cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			         if (Integer.parseInt(cur.getString(
			                    cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
			         hel.setName(name);
			          Cursor pCur = cr.query(
			                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
			                    null, 
			                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", 
			                    new String[]{id}, null);
			          // only the first phone number of the contact is kept
			          if (pCur.moveToNext()) {
			        	  String phone = pCur.getString(pCur.getColumnIndex(
			                         ContactsContract.CommonDataKinds.Phone.NUMBER));
			         hel.setNo(phone);
              
			          }
			          pCur.close();
			       }

			         helparrey.add(hel);
			        }
			       }
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("=========="+helparrey.size());
		}

	}
	
	public void customalertbox(String msg,Activity activity) {
		Custom_alertbox csa = new Custom_alertbox(activity, msg,1);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}

	private void sum(ArrayList<Friends_help> friends) {

		if (friends.size() != 0) {
			int answer = 0;
			for (int i = 0; i < friends.size(); i++) {
				if(friends.get(i).getBalance().equals("null")){
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("frnd_balance","0");
					edit.commit();
				}
				else{
				answer += (int) Double.parseDouble(friends.get(i).getBalance()) / 10;
				}
			}

			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("frnd_balance", String.valueOf(answer));
			edit.commit();
		}
	}

	private void createScheduledNotification(int days) {

        ComponentName receiver = new ComponentName(this,SampleBootReceiver.class);

        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,

                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,

                PackageManager.DONT_KILL_APP);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());  
        calendar.add(Calendar.HOUR, 24);

        // create a new alarm at that clock time
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
       
        Intent intent = new Intent(this, TimeAlarm.class);
        intent.putExtra("max_id","555");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      
        
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,pendingIntent);
    }

	public void customalertbox1(String msg,Activity activity) {
		Custom_alertbox csa = new Custom_alertbox(activity,msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}
	
	private void cleredefaults(int count) {

		int timeflag = preferences.getInt("time_server",0);
		SharedPreferences.Editor editor = preferences.edit();

		for (int i = 1; i <= count / 2; i++) {
			String s = "time_server_flag" + i;
			System.out.println("====================="+s);
			editor.putInt(s, timeflag);
		}
		for (int i = 1; i <= count / 2; i++) {

			String s = "time_server_baner" + i;
			System.out.println("====================="+s);
			editor.putInt(s, timeflag);
		}

		editor.commit();
	}
		
	}
