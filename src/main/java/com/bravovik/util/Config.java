package com.bravovik.util;

public interface Config {

    // Google project id
    public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    /**
     * Server url used to register the device
     */
    public static final String APP_SERVER_URL = "http://push-host.example/partner_api/gcm.php?shareRegId=1";

    // Message tag 
    public static final String MESSAGE_KEY = "m";

}
