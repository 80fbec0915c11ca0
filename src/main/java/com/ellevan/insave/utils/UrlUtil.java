/*
 * Classifies URL strings by prefix: one check tests seven looked-up prefixes for supported links,
 * and another tests two prefixes for network URLs.
 */
package com.ellevan.insave.utils;

import android.text.TextUtils;

import com.ellevan.insave.StringLookup;

public class UrlUtil {
    public static boolean isSupport(String url) {
        // url must not be null, since startsWith is called on it directly; the first matching
        // prefix ends the check.
        return  url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""))
                || url.startsWith(StringLookup.decrypt("", ""));
    }

    public static boolean isNetUrl(String url){
        // Null or empty input returns false before any prefix is tested.
        return !TextUtils.isEmpty(url) && (url.startsWith(StringLookup.decrypt("", "")) || url.startsWith(StringLookup.decrypt("", "")));
    }
}
