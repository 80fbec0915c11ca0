/*
 * Reads and writes a few app settings in one private SharedPreferences file: a query hash string,
 * a raw ad-config JSON string, and two boolean flags. The file name and keys all come from
 * StringLookup.lookup. Every method resolves the file name again and gets the preferences from the
 * application instance, so that instance must exist before any call. getAdConfig parses the stored
 * JSON with fastjson and falls back to a built-in JSON text when the stored one is empty,
 * incomplete, disabled or fails to parse.
 */
package com.ellevan.insave.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ellevan.insave.InSaverApp;
import com.ellevan.insave.StringLookup;
import com.ellevan.insave.model.AdConfigModel;

public class AppSharePreference {

    /**
     * Key names are resolved once, when the class is first loaded.
     */
    private static final String KEY_QUERY_HASH = StringLookup.lookup("","");
    private static final String KEY_AD_CONFIG = StringLookup.lookup("","");
    private static final String HAS_SHOW_HOW_TO_DOWNLOAD = StringLookup.lookup("","");

    public static void saveQueryHash(String queryHash){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_QUERY_HASH,queryHash);
        // apply() updates the in-memory copy at once and writes to disk in the background, so
        // getQueryHash called right afterwards in the same process already sees the new value.
        editor.apply();
    }

    public static String getQueryHash(){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing was ever saved.
        return sharedPreferences.getString(KEY_QUERY_HASH,"");
    }

    public static void saveAdConfig(String result){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_AD_CONFIG,result);
        editor.apply();
    }

    public static AdConfigModel getAdConfig(){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(KEY_AD_CONFIG,"");
        AdConfigModel adConfig = null;
        try{
            // An empty stored value is swapped for the built-in text before parsing, so on first
            // launch the default is parsed directly.
            adConfig = JSON.parseObject(TextUtils.isEmpty(json) ? StringLookup.lookup("","") : json,
                    AdConfigModel.class);
            // Accepted only when every level from data down to identity is present, splash_id is
            // non-empty and enable is non-zero; for example, enable 0 with a valid splash_id still
            // falls through to the default.
            if (adConfig != null && adConfig.data != null && adConfig.data.ad != null &&
                    adConfig.data.ad.identity != null && !TextUtils.isEmpty(adConfig.data.ad.identity.splash_id) && adConfig.data.ad.enable != 0){
                return adConfig;
            }
            // Stored config unusable: fall back to the built-in default
            adConfig = JSON.parseObject(StringLookup.lookup("",""), AdConfigModel.class);
        }catch (Exception e){
            e.printStackTrace();
            // This parse sits outside any try, so if the built-in text fails to parse here the
            // exception reaches the caller.
            adConfig = JSON.parseObject(StringLookup.lookup("",""), AdConfigModel.class);
        }
        return adConfig;
    }

    public static boolean getShowHowToDownload()
    {
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Stays false until saveShowHowToDownload runs; no method here sets it back to false.
        return sharedPreferences.getBoolean(HAS_SHOW_HOW_TO_DOWNLOAD, false);
    }

    public static void saveShowHowToDownload()
    {
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HAS_SHOW_HOW_TO_DOWNLOAD, true);
        editor.apply();
    }

    private static final String HAS_CLICK_PRAISE = StringLookup.lookup("","");

    public static void savePraise(boolean clicked){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HAS_CLICK_PRAISE, clicked);
        // commit() writes synchronously and returns a success flag, which is ignored here; the
        // other savers use apply().
        editor.commit();
    }

    public static boolean getPraise(){
        String fileName = StringLookup.lookup("","");
        SharedPreferences sharedPreferences = InSaverApp.Companion.getInstance().getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(HAS_CLICK_PRAISE,false);
    }
}
