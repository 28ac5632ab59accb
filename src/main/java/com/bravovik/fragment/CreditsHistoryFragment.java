/*
 * Shows the user's credit history as a list, fetched from a URL made of Utils.CreaditHistory plus
 * the "id" stored in the "CashOn" preferences. loadMyOffers sends the request, and its callbacks
 * share state with the fragment: onParsingData appends entries to myList, and onFinishCallService
 * shows them or retries. Entries whose "data" does not contain "Bonus" are kept only when they
 * match a key in the local SQLitehalper offers. Empty results are retried, using
 * getOfferRequestCounter, until three attempts have been made. The refresh button clears myList
 * and reloads once loadFinished is set, and tapping a row opens a details dialog.
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravovik.API.BaseService;
import com.bravovik.API.CommonService;
import com.bravovik.API.CommonUtils;
import com.bravovik.API.Const;
import com.bravovik.R;
import com.bravovik.adapter.CreditsAdapter;
import com.bravovik.adapter.listClickInterface;
import com.bravovik.database.Databasehelp;
import com.bravovik.database.SQLitehalper;
import com.bravovik.model.MyApps;
import com.bravovik.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditsHistoryFragment extends _BaseFragment implements listClickInterface {
    /**
     * Set to true only after a non-empty list has been shown, so onCreateView fetches on this
     * instance's first view and reuses myList when the view is created again.
     */
    private boolean isAlreadyLoaded = false;
    String _myLocation = "US";
    ListView listview;
    TextView txt_listview_title;
    SharedPreferences preferences;
    ProgressBar bar;
    Button btnDownload;
   static boolean loadFinished = false;

    public CreditsHistoryFragment() {
    }

    public CreditsHistoryFragment(__headerListner _headerListner) {

        // The drawer button in onCreateView calls this listener; after a recreation through the
        // no-argument constructor, onCreateView sets it to the host activity.
        this._headerListner = _headerListner;
    }
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate","onCreate");



    }

    SharedPreferences settings;
    final Activity activity = getActivity();




    public static final String PREFS_NAME = "MyPrefsFile1";
    SharedPreferences  prefs;




    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Log.e("onCreateView", "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_credits_history, container, false);


        txt_listview_title = (TextView) rootView.findViewById(R.id.txt_listview_title);
        txt_listview_title.setVisibility(View.GONE);

        listview = (ListView) rootView.findViewById(R.id.listview);
        // The "id" key read from these preferences in loadMyOffers becomes the suffix of the
        // history URL.
        preferences = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        ImageButton _headerDrawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);

        bar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        // The cast throws ClassCastException if the host activity does not implement
        // __headerListner.
        if (_headerListner == null)
            _headerListner = (__headerListner) getActivity();
        _headerDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _headerListner.onHeaderCall();
            }
        });



        ImageButton imageButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
        imageButton.setVisibility(View.VISIBLE);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // loadFinished is static and becomes true once a load finishes or fails, so refresh does
                // nothing until the first load in the process ends. It is shared by all
                // instances.
                if (loadFinished)
                {
                    listview.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    listview.clearFocus();
                    // This request goes to Const.GlobalUrl on a new BaseService with no callback
                    // set here, so its result is not used by this fragment; the history itself
                    // comes from loadMyOffers.
                    BaseService baseService = new BaseService();

                    baseService.callService(Const.GlobalUrl);

                    // onParsingData only appends to myList, so without this clear every refresh
                    // would add the same entries again.
                    myList.clear();

                    loadMyOffers();

                }

            }
        });

        if (!isAlreadyLoaded) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    loadMyOffers();
                }
            });

        } else {
            // isAlreadyLoaded becomes true only alongside a non-empty list, so an empty list here
            // means a later refresh cleared it without repopulating it.
            if (myList.size() > 0) {
                txt_listview_title.setText("We have " + myList.size() + " offers for you.");
                CreditsAdapter adapter = new CreditsAdapter(getActivity(), myList, this);
                listview.setAdapter(adapter);
            } else {
                // At 3 the retry limit has been reached, so the message is shown and the counter
                // is reset instead of starting another request.
                if (getOfferRequestCounter == 3) {
                    txt_listview_title.setText("There is no offers available in your country...");
                    getOfferRequestCounter = 0;
                } else {
                    loadMyOffers();
                }
            }
        }
        return rootView;
    }
    /**
     * Filled by onParsingData and then reversed in place by onFinishCallService; the adapter is
     * given this same list object.
     */
    ArrayList<MyApps> myList = new ArrayList<MyApps>();
    String dataReponse;
    boolean databaseDeleted=false;
    private int getOfferRequestCounter = 0;
    int check = 1;
    String checkBoxResult = "";

    /**
     * Each call counts one attempt; an empty result triggers another call until the third attempt,
     * which then shows a message and resets the counter to 0. A connection error resets it too.
     */
    private void loadMyOffers() {
        getOfferRequestCounter++;
        databaseDeleted = false;
        // The id is appended with no separator; with no stored id the string "0" is used, e.g.
        // Utils.CreaditHistory followed by "0".
        CommonService commonService = new CommonService(Utils.CreaditHistory+preferences.getString("id", "0"));
        commonService.setOnFinishCallService(new BaseService.OnFinishCallService() {

            @Override
            public void onParsingData(BaseService baseSer) {
                InputStream is = baseSer.getContent();
                // The whole body is read into one string; an empty body skips parsing, which
                // leaves myList empty and counts as an empty attempt.
                dataReponse = CommonUtils.convertStreamToString(is);
                Log.e("--------API responce--------", dataReponse);
                MyApps appItem;
                JSONArray arrayMain;

                try {

                    if (!dataReponse.isEmpty()) {
                        JSONObject jMain = new JSONObject(dataReponse);
                        // A missing "message" key throws JSONException, which is caught below; any
                        // value other than "successfully" adds nothing to myList.
                        if(jMain.getString("message").equals("successfully"))
                        {
                            arrayMain = jMain.getJSONArray("data");

                            SQLitehalper sqlh=new SQLitehalper(listview.getContext());
                            ArrayList<Databasehelp> datalist = new ArrayList<Databasehelp>();

                            datalist=sqlh.getAllOffers();

                            // With no local rows, only entries whose "data" contains "Bonus" are
                            // listed, because other entries are resolved through the local rows.
                            // databaseDeleted records that the server had history that the device could
                            // not match.
                            if(datalist.size()==0) {


                                if (arrayMain.length() > 0) {

                                    databaseDeleted = true;
                                    for (int i = 0; i < arrayMain.length(); i++) {

                                        JSONObject jItem = arrayMain.getJSONObject(i);

                                        System.out.println("==========="+jItem.getString("data")+"  "+jItem.getString("data").contains("Bonus"));

                                        if(jItem.getString("data").contains("Bonus"))
                                        {

                                            appItem = new MyApps();
                                            // A non-numeric "price" throws NumberFormatException,
                                            // which the JSONException handler below does not
                                            // catch.
                                            appItem.set_payout(Float.parseFloat(jItem.getString("price")));

                                            appItem.set_data(jItem.getString("data"));

                                            myList.add(appItem);
                                        }
                                    }
                                    return;
                                }

                            }else {


                                for (int i = 0; i < arrayMain.length(); i++) {

                                    JSONObject jItem = arrayMain.getJSONObject(i);

                                    if(!jItem.getString("data").contains("Bonus"))
                                    {

                                        // Matching uses exact string equality against each local
                                        // key, and the break keeps only the first match; a
                                        // non-Bonus entry with no matching key is dropped.
                                        for(int j=0;j<datalist.size();j++)
                                        {

                                            if(jItem.getString("data").equals(datalist.get(j).getKey()))
                                            {
                                                appItem = new MyApps();
                                                appItem.set_payout(Float.parseFloat(jItem.getString("price")));

                                                // The shown text comes from the local row rather
                                                // than the server, with "##0000" appended; e.g.
                                                // server data "abc" matching a local key "abc" whose
                                                // data is "X" gives "X##0000".
                                                appItem.set_data(datalist.get(j).getData()+"##0000");

                                                myList.add(appItem);
                                                break;
                                            }
                                        }
                                    }else {

                                        // Bonus entries are kept exactly as the server returned
                                        // them, whether or not a local row exists.
                                        appItem = new MyApps();
                                        appItem.set_payout(Float.parseFloat(jItem.getString("price")));

                                        appItem.set_data(jItem.getString("data"));

                                        myList.add(appItem);
                                    }

                                }

                            }
                        }
                    }
                } catch (JSONException e) {

                    // Entries added before the failing item stay in myList, so a partly parsed
                    // response can still be shown as a non-empty list.
                    e.printStackTrace();

                }
            }



            @Override
            public void onFinishCallService(BaseService baseSer) {
                listview.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
                txt_listview_title.setVisibility(View.GONE);
                loadFinished=true;
                if (myList.size() > 0) {
                    // The list is reversed in place, so server order [A, B, C] is shown as [C, B,
                    // A].
                    Collections.reverse(myList);

                    CreditsAdapter adapter = new CreditsAdapter(listview.getContext(), myList, CreditsHistoryFragment.this);
                    listview.setAdapter(adapter);
                    // Resetting the counter after a success gives a later empty result a full
                    // three attempts again.
                    getOfferRequestCounter = 0;
                    isAlreadyLoaded = true;
                } else {
                    // Trace: the first call raises the counter to 1; two empty results trigger two
                    // more calls, bringing it to 3; a third empty result then shows the message,
                    // so at most three requests are made.
                    if (getOfferRequestCounter == 3) {
                        txt_listview_title.setVisibility(View.VISIBLE);
                        // databaseDeleted is true only if the server returned entries while the local
                        // table was empty, so this message tells that case apart from having no
                        // history at all.
                        if(databaseDeleted) {
                            txt_listview_title.setText("Sorry you deleted database.");
                        }else {
                            txt_listview_title.setText("You don't have any earning history");
                        }

                        getOfferRequestCounter = 0;
                    } else {

                        // Each retry hides the list and shows the progress bar again before
                        // sending its request.
                        loadMyOffers();
                    }
                }

            }

            @Override
            public void onErrorConnecting(BaseService baseSer, String error) {
                listview.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
                loadFinished = true;
                // The counter is reset here so that the next refresh starts with a full set of
                // attempts.
                getOfferRequestCounter = 0;
                checkInternetconnection(error);
            }
        });
        listview.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        // The request is handed to callService, which is inherited from _BaseFragment.
        callService(commonService);
    }

    String _clickedData = "";

    @Override
    public void myclick(final MyApps _myApp) {
        // The tapped item's data is stored in _clickedData before the dialog is built.
        _clickedData = _myApp.get_data();

        final Dialog dialog = new Dialog(getActivity());
        // requestWindowFeature must be called before setContentView, or Android throws an
        // exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.top_offers_details);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }
    __headerListner _headerListner;
    private void checkInternetconnection(String error) {

        Log.e("====onErrorConnecting====","============="+error);

        // Only errors whose text contains UnknownHostException produce the alert; all other errors
        // are only logged.
        if (error.contains("java.net.UnknownHostException")) {

            AlertDialog.Builder build = new AlertDialog.Builder(
                    getActivity());
            build.setTitle("Alert");
            build.setMessage("No Internet Connection!");
            // The empty handler leaves only the default behaviour of this button, which dismisses
            // the alert.
            build.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            build.show();
        }
    }
}
