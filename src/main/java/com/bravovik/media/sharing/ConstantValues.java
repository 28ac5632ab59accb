/*
 * Holds the strings for Twitter OAuth sign-in. These are the consumer credentials, the callback
 * address and its verifier parameter, the preference keys for the stored login flag and token
 * pair, and the extra key for passing the authentication URL.
 */
package com.bravovik.media.sharing;

public class ConstantValues {

	// The app's Twitter keys go here (no real key in the sources)
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public static final String TWITTER_CALLBACK_URL = "oauth://com.bravovik.twitter";
	/**
	 * Name of the query parameter that carries the OAuth verifier on the callback address.
	 */
	public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	/**
	 * Preference keys under which the login flag and the token pair are stored.
	 */
	public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "TWITTER_IS_LOGGED_IN";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN = "TWITTER_OAUTH_TOKEN";
	public static final String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "TWITTER_OAUTH_TOKEN_SECRET";

	public static final String STRING_EXTRA_AUTHENCATION_URL = "AuthencationUrl";
}
