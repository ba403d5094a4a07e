/*
 * Keeps the app's persisted state in one private SharedPreferences file through static getters and
 * setters. String values read as an empty string when absent. The JSON-backed getters (user info,
 * current city, city list) return null for an empty value and otherwise parse with Gson into their
 * bean types. The setters take JSON that the caller has already built. Writes go through apply(),
 * so they are queued rather than written before the call returns.
 */
package com.zentanix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentanix.AppContext;
import com.zentanix.entitys.CityBean;
import com.zentanix.entitys.CityResponse;
import com.zentanix.entitys.DataBean;

/**
 * The phone's stored state: login flag and user info, the location fix, the located city, the
 * current city, the city list and the users' avatar paths.
 */
public class SharePrefrenUtil {
    private static final String IS_LOGIN = "is_login";
    private static final String USER_INFO = "user_info";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String LOCATION = "location";
    private static final String CURRENT_CITY = "current_city";
    private static final String CITY_LIST = "city_list";
    /**
     * Prefix for per-user avatar keys; the path for user id 42 is stored under pic_42.
     */
    private static final String PIC = "pic_";

    /**
     * Fetched again from the application context on every call; no instance is kept here.
     */
    private static SharedPreferences sp() {
        return AppContext.context().getSharedPreferences("zentanix", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return sp().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a write sees the new value.
        sp().edit().putString(key, value).apply();
    }

    private static <T> T fromJson(String key, Class<T> type) {
        String json = getString(key);
        // A missing or empty value gives null without calling Gson, so every JSON getter here can
        // return null and callers must check.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }

    public static boolean isLogin() {
        return sp().getBoolean(IS_LOGIN, false);
    }

    public static void setIsLogin(boolean login) {
        sp().edit().putBoolean(IS_LOGIN, login).apply();
    }

    /**
     * The logged-in user, or null when none is stored.
     */
    public static DataBean getInfo() {
        return fromJson(USER_INFO, DataBean.class);
    }

    public static void setUserinfo(String json) {
        putString(USER_INFO, json);
    }

    public static String getLat() {
        return getString(LAT);
    }

    public static void setLat(String lat) {
        putString(LAT, lat);
    }

    public static String getLon() {
        return getString(LON);
    }

    public static void setLon(String lon) {
        putString(LON, lon);
    }

    /**
     * The name of the city the last location fix was in.
     */
    public static String getLocation() {
        return getString(LOCATION);
    }

    public static void setLocation(String city) {
        putString(LOCATION, city);
    }

    public static CityBean getCurrentCity() {
        return fromJson(CURRENT_CITY, CityBean.class);
    }

    public static void setCurrentCity(String json) {
        putString(CURRENT_CITY, json);
    }

    public static String getCityName() {
        CityBean city = getCurrentCity();
        // Falls back to an empty name when no current city is stored; getCityId below falls back
        // to 0 in the same case.
        return city == null ? "" : city.getName();
    }

    public static int getCityId() {
        CityBean city = getCurrentCity();
        return city == null ? 0 : city.getId();
    }

    public static CityResponse getCityList() {
        return fromJson(CITY_LIST, CityResponse.class);
    }

    public static void setCityList(String json) {
        putString(CITY_LIST, json);
    }

    /**
     * The avatar path stored for a user id.
     */
    public static String getpic(String userId) {
        // Absent ids give an empty string, because the key pic_ plus the id has no entry.
        return getString(PIC + userId);
    }

    public static void setPic(String userId, String path) {
        putString(PIC + userId, path);
    }
}
