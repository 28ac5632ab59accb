/*
 * Shows and edits the signed-in user's profile, filling the form from the "CashOn" shared
 * preferences and sending changes to a profile endpoint. onCreateView wires the info buttons to
 * Custom_alertbox messages, an icon that locks or unlocks the fields, and a submit button that
 * validates input, asks for confirmation through Diloginprofile, then runs CreateUser with a query
 * URL built from the fields. CreateUser fetches JSON off the main thread into the shared json
 * field, and its onPostExecute writes the returned name, email and referral data back to
 * preferences and refreshes the referral views. The preference isreferraldone ("1" or "0") decides
 * throughout whether a referral code can still be entered.
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Diloginprofile;
import com.bravovik.util.Utils;
import com.bravovik.validation._Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

	
	/**
	 * Written by CreateUser.doInBackground and read by onPostExecute instead of passing the result
	 * through the task's return value.
	 */
	JSONObject json;
	String mobile_no;
	/**
	 * Receives the header drawer button click; when no listener was passed in, onCreateView fills
	 * it from the host activity.
	 */
	__headerListner _headerListner;
	
	
	/**
	 * Leaves _headerListner null, so onCreateView casts the host activity to __headerListner,
	 * which throws ClassCastException if the activity does not implement it.
	 */
	public	ProfileFragment(){}
	
	public	ProfileFragment(__headerListner _headerListner){
		this._headerListner=_headerListner;
	}
	View rootView;
	Button submit;

	String name;
	String email;
	String password;
	
	EditText et_fullname,et_email,et_password;
	ImageView edit_sign;
	
	SharedPreferences preferences;
	EditText referral,mobileno;
	Diloginprofile diloginprofile;
	TextView referral_name;
	/**
	 * str_info_referral is read when the info button is clicked, so the reassignment in
	 * onPostExecute changes the message shown afterwards.
	 */
	String str_info_referral,str_info_name,str_info_email;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 	Log.e("onCreateView", "onCreateView");
		 	rootView = inflater.inflate(R.layout.fragment_myprofile, container, false);
		 
		 	
		    
		    preferences=getActivity().getSharedPreferences("CashOn", Activity.MODE_PRIVATE);
			ImageButton headerDrawer=(ImageButton)rootView.findViewById(R.id.btn_header_drawer);
			referral_name=(TextView)rootView.findViewById(R.id.referral_name);
			if (_headerListner == null)
				_headerListner = (__headerListner) getActivity();
			headerDrawer.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					_headerListner.onHeaderCall();
				}
			});
			// Three cases: referral done and dismissed hides the referrer line; done and not
			// dismissed shows "<Referral_name> has referred this application to you."; not done
			// shows a prompt to enter a code.
			if(preferences.getString("isreferraldone", "0").equals("1"))
			{
				if(preferences.getString("isreferraldismiss", "0").equals("1"))
				{
					str_info_referral="Before refering this application to your friends, You have ignored to submit invitation code. "
					+ "So you are not allowed to submit it now. If you want to submit it anyhow, Please contact us at : contact@mail.example";
					rootView.findViewById(R.id.namelayout).setVisibility(View.GONE);
				}
				else
				{
					str_info_referral="Your friend have referred this application to you."
							+ " This is your friend's referal code so that he/she comes to know you are earning from this application. You are not alowed to change it.";
					rootView.findViewById(R.id.namelayout).setVisibility(View.VISIBLE);
					referral_name.setText(preferences.getString("Referral_name", " ")+" has referred this application to you.");
				}
				
			}
			else
			{
				str_info_referral="If your friend have referred this application to you, Please enter his/her invitation code below. "
						+ "If you dont know it right now, You can add it later. ";
			referral_name.setText("");	rootView.findViewById(R.id.namelayout).setVisibility(View.GONE);
			
			}
			
			Button info_name=(Button)rootView.findViewById(R.id.btn_info_name);
			info_name.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					customalertbox("This is your profile name. When you reffer this application to your friends, Your friends will see this name.", getActivity());
				}
			});
			
			Button info_email=(Button)rootView.findViewById(R.id.btn_info_email);
			info_email.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					customalertbox("We will contact you via your email OR mobile number if required while recharge OR any other updates.", getActivity());
				}
			});
			
			Button info_referral=(Button)rootView.findViewById(R.id.btn_info_referall);
			info_referral.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					customalertbox(str_info_referral,getActivity());
				}
			});
			
			Button info_mobile=(Button)rootView.findViewById(R.id.btn_info_mobile);
			info_mobile.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					customalertbox("We will contact you via mobile number OR your email if required while recharge OR any other updates.",getActivity());
				}
			});
			
			submit=(Button)rootView.findViewById(R.id.submit);
			edit_sign=(ImageView)rootView.findViewById(R.id.tv_edit_sign);
			

			et_fullname=(EditText)rootView.findViewById(R.id.fullname);
			et_email=(EditText)rootView.findViewById(R.id.email);
			et_password=(EditText)rootView.findViewById(R.id.password);
			mobileno=(EditText)rootView.findViewById(R.id.mobileno);
			referral=(EditText)rootView.findViewById(R.id.Referrel);
			

			
			// The form opens in edit mode with the app_complite icon and an enabled submit; the
			// password field stays disabled in every state.
			edit_sign.setImageResource(R.drawable.app_complite);
			et_fullname.setEnabled(true);
			et_password.setEnabled(false);
			submit.setEnabled(true);
			submit.setBackgroundResource(R.drawable.submitbtn_shap_enable);
				
			
			// Shows "User" when the key "Passwored" has no stored value.
			et_password.setText(preferences.getString("Passwored", "User"));
			
			
			// "User" here, and "0" for mobileno and email_profile below, mean nothing stored, so
			// the field is left empty.
			if(!preferences.getString("FullName", "User").equals("User"))
			{
				et_fullname.setText(preferences.getString("FullName", "User"));
			}
			// Once a referral is recorded, the saved code is shown and the field cannot be edited.
			if(preferences.getString("isreferraldone", "0").equals("1"))
			{
				referral.setEnabled(false);
				referral.setText(preferences.getString("rearral_done",""));
			}
			if(!preferences.getString("mobileno", "0").equals("0"))
				mobileno.setText(preferences.getString("mobileno", "0"));
			
			
			if(!preferences.getString("email_profile", "0").equals("0"))
				et_email.setText(preferences.getString("email_profile", "0"));
			
			
			
			TextView loginid=(TextView)rootView.findViewById(R.id.loginid);
			loginid.setText("Your Registration Id : "+"\n"+preferences.getString("UserName", "User"));
			// The submit button's enabled state doubles as the edit-mode flag: enabled means
			// locking every field, disabled means unlocking them. The referral field is unlocked
			// only while isreferraldone is "0".
			edit_sign.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (submit.isEnabled()) {
						et_fullname.setEnabled(false);
						referral.setEnabled(false);
						et_email.setEnabled(false);
						et_password.setEnabled(false);
						mobileno.setEnabled(false);
						submit.setEnabled(false);
						edit_sign.setImageResource(R.drawable.app_edit);
						submit.setBackgroundResource(R.drawable.submitbtn_shap_disable);
					} else {
						et_fullname.setEnabled(true);
						if(preferences.getString("isreferraldone", "0").equals("0"))
							referral.setEnabled(true);
						mobileno.setEnabled(true);
						et_email.setEnabled(true);
						et_password.setEnabled(false);
						submit.setEnabled(true);
						submit.setBackgroundResource(R.drawable.submitbtn_shap_enable);
					}
				}
			});
			
			
			
			submit.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					_Validation validator=new _Validation();
					password = et_password.getText().toString();
					
					// Stops only when all four inputs are blank; spaces are stripped from name,
					// mobile and referral before the check but not from email, so a name of "  "
					// counts as blank.
					if(et_email.getText().toString().equals("") && et_fullname.getText().toString().replace(" ", "").equals("") && mobileno.getText().toString().replace(" ", "").equals("")&& referral.getText().toString().replace(" ", "").equals(""))
					{
						customalertbox("Please enter your details.", getActivity());
					}
					
					else if(!et_email.getText().toString().equals("") && !validator.isValidEmail(et_email.getText().toString())){
						et_email.setError("Invalid Email");
						
					}
					else{
						diloginprofile = new Diloginprofile(getActivity(),"Are you sure you want to change your detail.",new OnClickListener() {

							public void onClick(View v) {
								diloginprofile.cancel();
								// Three request variants: invitation_code is sent only when the
								// field has text and no referral is recorded yet; otherwise the
								// same URL is sent without it.
								if(referral.getText().toString().equals("")){
									 System.out.println("============ no invitationcode");
									 // Utils.profile is followed directly by the encoded UserName
									 // and then further & parameters; each value is Uri.encode'd,
									 // and spaces are removed from email and mobile but kept in
									 // the name.
									 new CreateUser().execute(Utils.profile+Uri.encode(preferences.getString("UserName", "User"))+"&password=12345"+"&name="+Uri.encode(et_fullname.getText().toString())+"&other_email="+Uri.encode(et_email.getText().toString().replace(" ", ""))+"&contact_no="+Uri.encode(mobileno.getText().toString().replace(" ","")));
					          }
						   else if(preferences.getString("isreferraldone", "0").equals("0"))
						     {
							new CreateUser().execute(Utils.profile+Uri.encode(preferences.getString("UserName", "User"))+"&password=12345"+"&name="+Uri.encode(et_fullname.getText().toString())+"&invitation_code="+Uri.encode(referral.getText().toString().replace(" ",""))+"&other_email="+Uri.encode(et_email.getText().toString().replace(" ", ""))+"&contact_no="+Uri.encode(mobileno.getText().toString().replace(" ","")));
							System.out.println("============ invitationcode with api");
							Editor  editor = preferences.edit();
							// The typed code is saved under rearral_done right after the task
							// starts, before any response, so onPostExecute can show it once the
							// server reports a referrer.
							editor.putString("rearral_done", referral.getText().toString().replace(" ",""));
							editor.commit();
						     }
						    else
							{
								System.out.println("============ invitationcode without api");
								new CreateUser().execute(Utils.profile+Uri.encode(preferences.getString("UserName", "User"))+"&password=12345"+"&name="+Uri.encode(et_fullname.getText().toString())+"&other_email="+Uri.encode(et_email.getText().toString().replace(" ", ""))+"&contact_no="+Uri.encode(mobileno.getText().toString().replace(" ","")));
								
							}
							
							}
						});

				
				// Both window settings must be applied before show(); the transparent background
				// lets the dialog layout's own shape show.
				diloginprofile.requestWindowFeature(Window.FEATURE_NO_TITLE);
				diloginprofile.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				diloginprofile.show();
				
		    }
		
}		
		
			});
			return rootView;


				
}

	/**
	 * Opens a title-less Custom_alertbox with a transparent window background showing msg; cx must
	 * be a live activity, since getActivity() returns null after detach.
	 */
	public void customalertbox(String msg,Activity cx)
	{
		Custom_alertbox alertBox=new Custom_alertbox(cx, msg);
		alertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertBox.show();
	}

	/**
	 * Runs one profile request: shows a blocking progress dialog, fetches the URL given as the
	 * first parameter, then applies the response to preferences and views.
	 */
	class CreateUser extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the form is blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();
			System.out.println("============" + params[0]);
			// Only params[0] is used; the task returns null, and the parsed object reaches
			// onPostExecute through the json field.
			json = jParser.getJSONFromUrl(params[0]);
			System.out.println("========== json" + json.toString());
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {
				
			// status is compared as the string "true"; any other value leaves preferences and
			// views unchanged and shows no message.
			if(json.getString("status").equals("true")){
				
				// Uses the dismissed dialog's context, which is still the activity it was created
				// with.
				Toast.makeText(pDialog.getContext(), json.getString("msg"),Toast.LENGTH_LONG).show();
				
			JSONObject  data=	json.getJSONObject("data");
				
				Editor  editor = preferences.edit();
				String email_str = data.getString("email");

				System.out.println("======="+email_str);
				String finel_email="";
				if(email_str.startsWith("cfm_"))
				{
					finel_email = email_str;
				}
				else
				{
					finel_email = email_str;
				}
				System.out.println("========="+finel_email);
				// The returned email replaces UserName, so the next request and the next
				// registration id display use it.
				editor.putString("UserName",finel_email);
				// Mobile and email are stored from the form fields, not from the response.
				editor.putString("mobileno", mobileno.getText().toString().replace(" ",""));
				editor.putString("email_profile", et_email.getText().toString().replace(" ", ""));
				editor.putString("FullName", data.getString("name"));
				// The literal string "null" means the server reported no referrer; any other name
				// marks the referral done. Nothing here sets isreferraldone back to "0".
				if(!data.getString("referral_user_name").equals("null"))
				{
				editor.putString("isreferraldone","1");
				editor.putString("Referral_name",data.getString("referral_user_name"));
				}
				editor.commit();
				
				// Reads the just-committed preferences, so a referral recorded by this response
				// locks the field and shows the code saved under rearral_done at submit.
				if(preferences.getString("isreferraldone", "0").equals("1"))
				{
					 referral.setEnabled(false);
                     referral.setText(preferences.getString("rearral_done", ""));
                     
                     
                   
				}
				else 
				{referral.setText("");}
				
				// Repeats the referral text and visibility logic of onCreateView, except that the
				// dismissed case is not handled here.
				if(preferences.getString("isreferraldone", "0").equals("1"))
				{
					str_info_referral="Your friend have referred this application to you."
							+ " This is your friend's referal code so that he/she comes to know you are earning from this application. You are not alowed to change it.";
					rootView.findViewById(R.id.namelayout).setVisibility(View.VISIBLE);
					referral_name.setText(preferences.getString("Referral_name", " ")+" has referred this application to you.");
				}
				else
				{
					str_info_referral="If your friend have referred this application to you, Please enter his/her referral code below. "
							+ "If you dont know it right now, You can add it later. ";
					referral_name.setText("");	rootView.findViewById(R.id.namelayout).setVisibility(View.GONE);
				
				}
			
			}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}

	}

}
