/*
 * Static helpers over SharedPreferences plus fixed ad and analytics identifiers. Most values live
 * in the "Draw_art" file, including the "level_" completion flags written by AndroidLauncher and
 * read by DrawItemAdapter; only the font size uses a separate "disease_dic" file. Each setter
 * opens the file, writes one key and commits, and each getter returns a fixed default when the key
 * is absent.
 */
package com.fenrenor.drawart;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    public static final String SHARE_PREFERENCE_NAME = "Draw_art";
    public static final boolean isShowAd = true;
    /**
     * Banner and interstitial ad unit identifiers read by BaseActivity and AndroidLauncher;
     * ga_unit is the property App uses for its tracker.
     */
    public static final String banner_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String full_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static final String ga_unit = "UA-XXXXXXXXX-X";

    /**
     * Save value ispremium
     */
    public static void setIsPremium(Context mContext) {
        // Stored true here and false by setIsNotPremium; isPremium reads it with a default of
        // false.
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isPremium", true);
        // commit() writes synchronously on the calling thread; its boolean result is ignored
        // throughout this class.
        editor.commit();
    }

    public static void setIsNotPremium(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isPremium", false);
        editor.commit();
    }

    /**
     * Check value ispremium
     */
    public static boolean isPremium(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isPremium", false);
    }


    /**
     * Generic flag setter; keys such as "level_" plus an index and "show_rate_success" go through
     * here and getBoolean.
     */
    public static void setBoolean(Context mContext, String key, boolean value) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context mContext, String key) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Missing keys read as false, so a level never completed counts as not done.
        return sharedPref.getBoolean(key, false);
    }

    public static int checkFontsize(Context mContext) {
        // The font size defaults to 15 when never set.
        SharedPreferences preferences = mContext.getSharedPreferences("disease_dic", Context.MODE_PRIVATE);
        return preferences.getInt("fontsize", 15);
    }

    public static void setFontsize(Context mContext, int value) {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("disease_dic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("fontsize", value);
        editor.commit();
    }


    public static void setIsRated(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isRated", true);
        editor.commit();
    }

    /**
     * Read by App at startup to decide whether to set "show_rate_success".
     */
    public static boolean isRated(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isRated", false);
    }

    public static void setIsClickAds(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isClickedAds", true);
        editor.commit();
    }

    public static boolean isClickAds(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isClickedAds", false);
    }

    public static String getLocale(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns "en" until setLocale stores another value.
        return sharedPref.getString("locale", "en");
    }

    public static void setLocale(Context mContext, String locale) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("locale", locale);
        editor.commit();
    }

    public static void setFirstSetup(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("first_setup", true);
        editor.commit();
    }

    /**
     * Returns false until setFirstSetup has been called; nothing in this class sets it back.
     */
    public static boolean isFirstSetup(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("first_setup", false);
    }

}
