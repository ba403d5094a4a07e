package com.zentanix.util;

/**
 * Values shared across screens: the cloud-storage upload sign fetched at start, the cloud-storage
 * keys, and whether the start screen got a location fix.
 */
public class Constants {
    public static String SIGN_KEY;
    public static String SIGN_APP_ID;
    public static String SIGN_BUCKET;
    public static final String SecretId = "YOUR_SECRET_ID";
    public static final String SecretKey = "YOUR_SECRET_KEY";
    public static boolean isStartLocation;
}
