package com.zentanix.util;

/**
 * Values shared across screens: the cloud-storage upload sign and short-term keys fetched at start,
 * and whether the start screen got a location fix.
 */
public class Constants {
    public static String SIGN_KEY;
    public static String SIGN_APP_ID;
    public static String SIGN_BUCKET;
    public static String SecretId;
    public static String SecretKey;
    public static boolean isStartLocation;
}
