/*
 * Turns text into maps: JSON objects are parsed with the shared Gson instance, and delimited
 * key-value strings are split on separators taken from StringLookup.
 */
package com.ellevan.insave.utils.sign;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ellevan.insave.StringLookup;

import java.util.HashMap;

public class QueryUtils {
    public static HashMap<String, Object> jsonToMap(String str) {
        return GsonUtils.getGson().fromJson(str, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    public static HashMap<String, String> toMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>(8);
        for (String part : str.split(StringLookup.get("", ""))) {
            // Parts without the pair separator are skipped. Only the first separator splits a
            // part, so later ones stay in the value, and a repeated key keeps its last value.
            if (part.indexOf(StringLookup.get("", "")) < 0) continue;
            hashMap.put(part.substring(0, part.indexOf(StringLookup.get("", ""))), part.substring(part.indexOf(StringLookup.get("", "")) + 1));
        }
        return hashMap;
    }
}
