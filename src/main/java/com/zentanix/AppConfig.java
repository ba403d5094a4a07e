package com.zentanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.wman.sheep.common.exception.BaseException;
import com.zentanix.entitys.CityBean;
import com.zentanix.util.SharePrefrenUtil;

/**
 * The app's settings: the API base URL, the city picked in this run (until one is picked, the
 * stored current city) and key/value settings kept on the phone.
 */
public class AppConfig {
    private static String apiBaseUrl = "http://127.0.0.1:8080";
    private static String mCityName;
    private static String mCityPinyin;
    private static final AppConfig appConfig = new AppConfig();

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static void setApiBaseUrl(String url) {
        apiBaseUrl = url;
    }

    public static void setSelectCityName(String name) {
        mCityName = name;
    }

    public static void setSelectCityPinyin(String pinyin) {
        mCityPinyin = pinyin;
    }

    public static String getSelectCityName() {
        if (mCityName != null) return mCityName;
        CityBean city = SharePrefrenUtil.getCurrentCity();
        return city == null ? "" : city.getName();
    }

    public static String getSelectCityPinyin() {
        if (mCityPinyin != null) return mCityPinyin;
        CityBean city = SharePrefrenUtil.getCurrentCity();
        return city == null ? "" : city.getPinyin();
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    private SharedPreferences prefs() {
        return AppContext.context().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Throws BaseException for a key that was never set.
     */
    public String get(String key) throws BaseException {
        if (!prefs().contains(key)) throw new BaseException("no setting " + key);
        return prefs().getString(key, null);
    }

    public void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
