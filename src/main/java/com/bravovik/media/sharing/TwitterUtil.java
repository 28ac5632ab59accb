/*
 * Keeps one shared twitter4j setup built from the app's consumer key and secret: a factory, the
 * current client, and a cached request token. getRequestToken starts a sign-in, and setAccessToken
 * swaps the client for one authorized with the given token.
 */
package com.bravovik.media.sharing;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public final class TwitterUtil {

	/**
	 * Built eagerly when the class loads, so every caller shares one factory, client and token.
	 */
	private static TwitterUtil instance = new TwitterUtil();

	private TwitterFactory twitterFactory;
	private Twitter twitter;
	private RequestToken requestToken = null;

	private TwitterUtil() {
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(ConstantValues.TWITTER_CONSUMER_KEY);
		configurationBuilder.setOAuthConsumerSecret(ConstantValues.TWITTER_CONSUMER_SECRET);
		twitterFactory = new TwitterFactory(configurationBuilder.build());
		twitter = twitterFactory.getInstance();
	}

	public static TwitterUtil getInstance() {
		return instance;
	}

	public Twitter getTwitter() {
		return twitter;
	}

	// Null when Twitter can't be reached. A fresh instance is asked, since one holding an access
	// token refuses to hand out request tokens.
	public RequestToken getRequestToken() {
		// Once a token is obtained it is kept for the life of the process. After a failure the
		// field stays null, so the next call asks again.
		if (requestToken == null) {
			try {
				requestToken = twitterFactory.getInstance().getOAuthRequestToken(
						ConstantValues.TWITTER_CALLBACK_URL);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return requestToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		// Only the field is replaced; a Twitter object fetched earlier through getTwitter stays
		// the unauthorized one.
		twitter = twitterFactory.getInstance(accessToken);
	}
}
