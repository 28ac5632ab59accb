/*
 * Lets the user redeem reward points as a recharge. On view creation a Balance_qury task loads the
 * point balance and the redeem history from the server, stores balance, total and already-redeemed
 * rupees in the "CashOn" preferences, and shows the net redeemable amount. Two spinners choose the
 * recharge mode and provider. Submit validates the form and starts a Redeem task, which checks the
 * amount against those stored preference values before calling the server. Both tasks share
 * mProgressDialog, and Redeem relies on the values Balance_qury has written.
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravovik.API.JSONParser;
import com.bravovik.R;
import com.bravovik.model.Redeem_help;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTab1 extends Fragment{

	EditText e_number,e_amount,e_state;
	Button Submit;
	ProgressDialog mProgressDialog;
	SharedPreferences preferences;
	/**
	 * Set in Redeem.doInBackground and read in its onPostExecute to decide whether a server reply
	 * exists to inspect.
	 */
	boolean enoughBalance;

	TextView instrct;
	Spinner spinner,sp;
	private String[] select_device,mobile;
	/**
	 * Selected indexes of the mode spinner (pos) and the provider spinner (pos1); Redeem reads
	 * both items back from the spinners.
	 */
	int pos,pos1;
	ArrayAdapter<String> dataAdapter;
	ArrayAdapter<String> selectAdapter;
	/**
	 * Redeem history rows from the last Balance_qury run; their amounts are summed into
	 * "redeem_money".
	 */
	ArrayList<Redeem_help> arraylist;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragmenttab1,container,false);

		e_number = (EditText) view.findViewById(R.id.e_number);
		e_amount = (EditText) view.findViewById(R.id.e_amount);
		e_state	= (EditText) view.findViewById(R.id.e_state);
		Submit = (Button) view.findViewById(R.id.button);
		preferences = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);

		// Keeps the soft keyboard hidden when the tab opens, until a field is tapped.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		instrct= (TextView) view.findViewById(R.id.instr1);

		spinner = (Spinner) view.findViewById(R.id.spin_mobile);
		sp = (Spinner) view.findViewById(R.id.spin_select);
		select_device = getResources().getStringArray(R.array.data_card_recharge);
		mobile = getResources().getStringArray(R.array.choose_your_provider);
		TextView instrction2 = (TextView) view.findViewById(R.id.frg1textView4);

		instrction2.setText("Please Choose Your Recharge Mode.");

		// Started before the spinners are set up so the balance text and preference totals are
		// refreshed while the form is built.
		new Balance_qury().execute();
		dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.redeem_spinner, select_device);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		// Placeholder adapter only; the mode listener replaces it with a mode-specific list on
		// every selection.
		selectAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, mobile);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each branch swaps the provider list and the number hint to match the mode: 0
				// mobile, 1 DTH, 2 data card.
				pos=position;
				
				if(position==0)
				{
					e_number.setHint("Please enter customer number.");
					mobile = getResources().getStringArray(R.array.choose_your_provider);
					selectAdapter = new ArrayAdapter<String>(getActivity(),R.layout.redeem_spinner, mobile);
					selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp.setAdapter(selectAdapter);
					// The listener stays attached to sp when later modes swap its adapter, so pos1
					// keeps tracking provider selections in all modes once this branch has run.
					sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							pos1=position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});	
				}
				else if(position==1)
				{
					e_number.setHint("Please Enter Customer ID");
					mobile = getResources().getStringArray(R.array.choose_your_dth);
					selectAdapter = new ArrayAdapter<String>(getActivity(),R.layout.redeem_spinner, mobile);
					selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp.setAdapter(selectAdapter);
				}
				else if(position==2)
				{
					e_number.setHint("Please Enter Customer Number");
					mobile = getResources().getStringArray(R.array.choose_your_datacard);
					selectAdapter = new ArrayAdapter<String>(getActivity(),R.layout.redeem_spinner, mobile);
					selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp.setAdapter(selectAdapter);	
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("======="+sp.getItemAtPosition(pos1)+"====="+pos1);
				// Checks run in order and stop at the first failure. Index 0 of the provider list
				// is rejected as a choice. The 1–9 digit pattern is checked before parseInt, so
				// parsing cannot overflow an int. The stored limit (default 45) is a floor in
				// rupees, e.g. "40" with the default limit is refused.
				if(pos1==0){customalertbox("Please choose your provider", getActivity());}
				else if(e_amount.getText().toString().equals("")){customalertbox("Please enter balance", getActivity());}
				else if(e_number.getText().toString().equals("")){customalertbox("Please enter customer number OR customer ID", getActivity());}
				else if(e_state.getText().toString().equals("")){customalertbox("Please enter your state.", getActivity());}
				else if(!e_amount.getText().toString().matches("\\d{1,9}")){customalertbox("Please enter a valid amount.", getActivity());}
				else if(Integer.parseInt(e_amount.getText().toString())<preferences.getInt("rewaredlimit", 45)){customalertbox("You can't redeem less than Rs."+preferences.getInt("rewaredlimit", 45)+".", getActivity());}
				else{new Redeem().execute();}
			}
		});
		return view;
	}



	/**
	 * Sends the redeem request in the background if the stored net balance covers the amount, then
	 * reports the outcome.
	 */
	private class Redeem extends AsyncTask<Void, Void, Void>{ 
		JSONObject sent;
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Connecting With Server..");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override 
		protected Void doInBackground(Void... params) {

			// Falls back to the literal "Null" when no id is stored, and that value is put into
			// the request URL.
			String Id = preferences.getString("id", "Null");
			String type = (String)spinner.getItemAtPosition(pos);

			String operator = (String)sp.getItemAtPosition(pos1);
			// Spaces are stripped from each part, and the parts are joined with "%23", the
			// URL-encoded '#'. Example: number "98 76", mode "Mobile Recharge", provider "Air X",
			// state "New Delhi" gives "9876%23MobileRecharge%23AirX%23NewDelhi".
			String data=Uri.encode(e_number.getText().toString().replace(" ",""))+"%23"+type.replaceAll(" ","")+"%23"+operator.replaceAll(" ","")+"%23"+Uri.encode(e_state.getText().toString().replace(" ",""));
			JSONParser jParser = new JSONParser();
			// Net rupees are total_bal/100 minus redeem_money, using integer division. Example:
			// 2550 points and 10 redeemed gives 25-10=15, so 15 is sent and 16 is refused without
			// contacting the server.
			if(Integer.parseInt(preferences.getString("total_bal", "00"))/100-Integer.parseInt(preferences.getString("redeem_money", "00"))>=Integer.parseInt(e_amount.getText().toString()))
			{
				sent = jParser.getJSONFromUrl(Utils.redeem+Id+"&amount="+e_amount.getText().toString()+"&data="+data.replace(" ","")+"&type=Balance");
				enoughBalance=true;
			}
			else
			{
				enoughBalance=false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			// enoughBalance is tested first because sent is only assigned when a request was made.
			if(!enoughBalance) {
				customalertbox("You don't have enough money..!!", getActivity());
			}
			else if(!sent.optString("status").equals("true"))
			{
				customalertbox(sent.optString("msg", "Check your internet connection."), getActivity());
			}
			else
			{
				customalertboxredeem("You must wait for 24 hours to be recharged successfully.", getActivity());
			}

			// Runs after every attempt, whatever the result. While "is5stardone" is still "0" or
			// missing, "5stardilog" is set to "1".
			if(preferences.getString("is5stardone","0").equals("0"))
			{
				SharedPreferences.Editor edit=preferences.edit();
				edit.putString("5stardilog","1");
				edit.commit();
				System.out.println("============5 is done");
			}

			System.out.println("================ 5star "+preferences.getString("5stardilog","0"));
			super.onPostExecute(result);
		}
	}




	/**
	 * The dialog is shown without a title and over a transparent window background, so only the
	 * dialog's own layout is visible.
	 */
	public void customalertbox(String msg,Activity context) {
		Custom_alertbox alertBox=new Custom_alertbox(context, msg);
		alertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		alertBox.show();
	}

	/**
	 * Same as customalertbox, but builds Custom_alertbox through its three-argument constructor
	 * with 1; it is used only after a successful redeem.
	 */
	public void customalertboxredeem(String msg,Activity context) {
		Custom_alertbox alertBox=new Custom_alertbox(context, msg,1);
		alertBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		alertBox.show();
	}



	/**
	 * Refreshes the point balance and redeem history from the server, then recomputes the stored
	 * totals and the instruction text.
	 */
	class Balance_qury extends AsyncTask<String,String,String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces whichever dialog the field held before; each task later dismisses or
			// cancels the dialog the field refers to at that point.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Connecting With Server..");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			
		}

		@Override
		protected String doInBackground(String... params) {
			JSONParser jParser = new JSONParser();

			JSONObject creadit1 = jParser.getJSONFromUrl(Utils.Balancecheck + preferences.getString("id", "0"));
			try {
				JSONObject creadit1_data = creadit1.getJSONObject("data");
				String bal = creadit1_data.getJSONObject("user_balance").getString("price");
				// A server "null" price is stored as "0" so that Double.parseDouble on "balance"
				// succeeds later.
				if(bal.equals("null")){
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("balance", "0");
					editor.commit();


				}
				else
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("balance", bal);
					editor.commit();
				}
			}
			catch(JSONException e1)
			{
			 e1.printStackTrace();
			}


			JSONObject creadit = jParser.getJSONFromUrl(Utils.RedeemHistory+preferences.getString("id","0"));
			try{
				// The list is recreated before parsing, so a JSON error part way through keeps
				// only the rows parsed so far.
				arraylist=new ArrayList<Redeem_help>();
				JSONArray creadit_data=creadit.getJSONArray("data");

				for(int i=0;i<creadit_data.length();i++)
				{
					JSONObject dataobject = creadit_data.getJSONObject(i);
					String amount=dataobject.getString("amount");
					String data=dataobject.getString("data");
					String type=dataobject.getString("type");
					Redeem_help re_help=new Redeem_help();
					re_help.setAmount(amount);
					re_help.setData(data);
					re_help.setType(type);
					arraylist.add(re_help);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.cancel();

			// Sums the history amounts in rupees, e.g. rows of 20 and 30 store "50". An empty
			// history resets the value to "0" so no stale total remains.
			if(arraylist.size()!=0){
			int redeemedTotal=0;
			for(int i=0;i<arraylist.size();i++)
			{
				redeemedTotal=redeemedTotal+Integer.parseInt(arraylist.get(i).getAmount());
			}
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("redeem_money", String.valueOf(redeemedTotal));
			editor.commit();
			}else{

				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("redeem_money", "0");
				editor.commit();


			}
			SharedPreferences.Editor editor=preferences.edit();
			// The balance may be decimal, so it is parsed as a double and truncated before the
			// friend balance is added. Example: "1234.7" plus "300" stores "1534".
			editor.putString("total_bal", String.valueOf((int) Double.parseDouble(preferences.getString("balance", "00"))+ Integer.parseInt(preferences.getString("frnd_balance", "00"))));
			editor.commit();

			// Uses the values just committed. Example: balance 1234, friend 300, total 1534 gives
			// 15 Rs; with 10 Rs redeemed the net shown is 5 Rs.
			instrct.setText("For each 100 Points = Rs. 1.00  \nyou have("+preferences.getString("balance", "00")+"+" + Integer.parseInt(preferences.getString("frnd_balance", "00")) +")="+preferences.getString("total_bal", "0")+" Points.\n"+preferences.getString("total_bal", "0")+"=" + Integer.parseInt(preferences.getString("total_bal", "00"))/100+" Rs.\nYour redeem amount ="+Integer.parseInt(preferences.getString("redeem_money", "00"))+" Rs.\nso net amount is "+(Integer.parseInt(preferences.getString("total_bal", "00"))/100-Integer.parseInt(preferences.getString("redeem_money", "00")))+" Rs.");

		}
	}


}
