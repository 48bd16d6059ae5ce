/*
 * Keeps the signed-in user's login token, user id, mobile number, notification token, login flag
 * and several on/off switches in one private SharedPreferences file, behind a single shared
 * instance. Callers reach it only through getInstance, which rebuilds the instance when asked with
 * a different application context. Each setter writes through apply(), so later getters see the
 * new value at once while the disk write runs in the background. clearSharepreferences removes
 * every key, after which each getter returns its default again.
 */
package com.evdabex.localreporterpune.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the app settings, kept in SharedPreferences. Strings default to "",
 * the notification switches to on.
 */
public class UserSharePreferences {

    /**
     * Name of the preferences file; values stored under an earlier name are no longer read once
     * this changes.
     */
    private static final String PREF_NAME = "LocalReporterPunePref";
    /**
     * These key strings are what is written to disk; renaming one leaves its stored value
     * unreachable, and the getter falls back to its default.
     */
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MOBILE_NO = "mobile_no";
    private static final String KEY_NOTIFICATION_TOKEN = "notification_token";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_ALL_NOTIFICATION = "all_notification";
    private static final String KEY_NEWS_NOTIFICATION = "news_notification";
    private static final String KEY_PROMO_NOTIFICATION = "promo_notification";
    private static final String KEY_OTHER_NOTIFICATION = "other_notification";
    /**
     * A switch stored and read apart from KEY_ALL_NOTIFICATION; neither one changes the other.
     */
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_BUSINESS_SEARCH = "business_search";
    private static final String KEY_FOREGROUND = "foreground";

    /**
     * Shared across callers; only the synchronized getInstance reads or replaces it.
     */
    private static UserSharePreferences instance;
    /**
     * The application context this instance was built for, compared by identity in getInstance to
     * decide whether to rebuild.
     */
    private final Context context;
    private final SharedPreferences preferences;

    private UserSharePreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserSharePreferences getInstance(Context context) {
        // The application context keeps the static instance from holding on to an Activity; when
        // getApplicationContext() returns null, the given context is used as it is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (a new process or test run) gets its own preferences.
        if (instance == null || instance.context != appContext) {
            // Example: two calls from the same application reuse one instance; a call carrying a
            // different application object builds a new one bound to that application's
            // preferences.
            instance = new UserSharePreferences(appContext);
        }
        return instance;
    }

    /** Signs out: everything stored is removed, so isLogin() is false afterwards. */
    public void clearSharepreferences() {
        // clear() also drops the notification switches, so they read as on again, and every string
        // reads as "".
        preferences.edit().clear().apply();
    }

    public String getLoginToken() {
        // Returns "" rather than null when no token has been stored, and the same holds for the
        // other string getters.
        return preferences.getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginToken(String loginToken) {
        preferences.edit().putString(KEY_LOGIN_TOKEN, loginToken).apply();
    }

    public String getUSerId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getMobileNo() {
        return preferences.getString(KEY_MOBILE_NO, "");
    }

    public void setMobileNo(String mobileNo) {
        preferences.edit().putString(KEY_MOBILE_NO, mobileNo).apply();
    }

    public String getNotificationToken() {
        return preferences.getString(KEY_NOTIFICATION_TOKEN, "");
    }

    public void setNotificationToken(String notificationToken) {
        preferences.edit().putString(KEY_NOTIFICATION_TOKEN, notificationToken).apply();
    }

    public boolean isLogin() {
        // Defaults to false, so a fresh install or a cleared store counts as signed out.
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setLogin(boolean login) {
        preferences.edit().putBoolean(KEY_IS_LOGIN, login).apply();
    }

    public boolean isAllNotificationEnable() {
        // Defaults to true: until a value is stored, all notifications count as enabled.
        return preferences.getBoolean(KEY_ALL_NOTIFICATION, true);
    }

    public void setAllNotificationEnable(boolean enable) {
        preferences.edit().putBoolean(KEY_ALL_NOTIFICATION, enable).apply();
    }

    public boolean isNewsNotificationEnable() {
        return preferences.getBoolean(KEY_NEWS_NOTIFICATION, true);
    }

    public void setNewsNotificationEnable(boolean enable) {
        preferences.edit().putBoolean(KEY_NEWS_NOTIFICATION, enable).apply();
    }

    public boolean isPromoNotificationEnable() {
        // Reads true until a value is stored under this key; this class has no setter for it.
        return preferences.getBoolean(KEY_PROMO_NOTIFICATION, true);
    }

    public boolean isOtherNotificationEnable() {
        return preferences.getBoolean(KEY_OTHER_NOTIFICATION, true);
    }

    public boolean isNotificationEnable() {
        return preferences.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotificationEnable(boolean enable) {
        preferences.edit().putBoolean(KEY_NOTIFICATION, enable).apply();
    }

    public boolean isBusinessSearch() {
        // Defaults to false, unlike the notification switches.
        return preferences.getBoolean(KEY_BUSINESS_SEARCH, false);
    }

    public void setBusinessSearch(boolean businessSearch) {
        preferences.edit().putBoolean(KEY_BUSINESS_SEARCH, businessSearch).apply();
    }

    public void setForeground(boolean foreground) {
        preferences.edit().putBoolean(KEY_FOREGROUND, foreground).apply();
    }
}
