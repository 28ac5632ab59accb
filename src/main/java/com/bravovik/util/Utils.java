/*
 * Holds the web-service endpoint URLs as static strings. Every entry except adapi ends in an open
 * query parameter, so the caller's value is appended directly to the string. The fields are not
 * final, so an assignment anywhere changes the URL for every later reader.
 */
package com.bravovik.util;

public class Utils {

	public static String Forgotpasswored = "http://rewards-backend.example/public/web-service/forgot_password?email=ema_";
	/**
	 * Register_api and profile call the same registration endpoint and differ only in the text
	 * after "email=".
	 */
	public static String Register_api = "http://rewards-backend.example/public/web-service/registration?email=ema_";
	public static String profile = "http://rewards-backend.example/public/web-service/registration?email=";
	public static String Balancecheck = "http://rewards-backend.example/public/web-service/get_balance?user_id=";
	public static String offers = "http://rewards-backend.example/public/web-service/get_offer_by_country?country_code=";
	public static String DirectOffers = "http://rewards-backend.example/public/web-service/get_incentiv_offer_by_country?country_code=";
	public static String CreaditHistory = "http://rewards-backend.example/public/web-service/get_my_all_offer?user_id=";
	public static String ContactUs = "http://rewards-backend.example/public/web-service/save_contact?massage=";
	public static String redeem = "http://rewards-backend.example/public/web-service/save_redeem?user_id=";
	public static String RedeemHistory = "http://rewards-backend.example/public/web-service/get_my_redeem_history?user_id=";
	/**
	 * adapi is the only entry with no trailing query parameter, and it points at a different host
	 * from the rest.
	 */
	public static String adapi = "http://push-host.example/partner_api/google_adapi/googleid.php";
	public static String rewared = "http://rewards-backend.example/public/web-service/install_count?user_id=";
	public static String fivestarrewared = "http://rewards-backend.example/public/web-service/do_rating?user_id=";
}
