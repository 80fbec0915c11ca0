/*
 * Builds request signatures from parameter maps. Entries are walked in sorted key order, and blank
 * or excluded ones are dropped. The rest are joined with separators from StringLookup, and the
 * sign key is appended. If signType equals a looked-up name, the string goes to a keyed Mac using
 * that same sign key; otherwise it is hashed with EncryptUtils MD5 and upper-cased.
 */
package com.ellevan.insave.utils.sign;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.ellevan.insave.StringLookup;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /**
     * Filled lazily by getExcludedKeys and shared by every signing call.
     */
    private static List<String> excludedKeys = new ArrayList();

    /**
     * Writes two upper-case hex digits per byte, padding with a leading zero. For example, 0x0A
     * gives "0A", and -1 gives "FF" because masking with 255 makes it 255.
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder(bArray.length);
        for (byte b : bArray) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Both the key and the message are UTF-8 encoded. Any failure, such as an unknown algorithm,
     * is logged and returns null, so the keyed path of createSign can return null.
     */
    public static String createHmacSha256Sign(String message, String key) {
        try {
            Mac instance = Mac.getInstance(StringLookup.get("", ""));
            instance.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), StringLookup.get("", "")));
            return bytesToHexString(instance.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e(StringLookup.get("", ""), e.getMessage());
            return null;
        }
    }

    public static String createSign(HashMap<String, String> params, String signType, String signKey) {
        // Iterating a sorted copy fixes the key order, so the same parameters produce the same
        // string whatever order the input map holds them in.
        SortedMap<String, String> treeMap = new TreeMap<>(params);
        StringBuilder sb = new StringBuilder();
        for (String key : treeMap.keySet()) {
            String value = params.get(key);
            boolean include = false;
            // Null or empty values and excluded keys add nothing, so adding a blank parameter
            // leaves the signature unchanged.
            if (!TextUtils.isEmpty(value) && !getExcludedKeys().contains(key)) {
                include = true;
            }
            if (include) {
                sb.append(key);
                sb.append(StringLookup.get("", ""));
                sb.append(value);
                sb.append(StringLookup.get("", ""));
            }
        }
        // The sign key is appended after all the pairs and is also the Mac key on the keyed path.
        sb.append(StringLookup.get("", ""));
        sb.append(signKey);
        if (StringLookup.get("", "").equals(signType)) {
            return createHmacSha256Sign(sb.toString(), signKey);
        }
        return EncryptUtils.encryptMD5ToString(sb.toString()).toUpperCase();
    }

    /**
     * Works like createSign but takes Object values. Only null values are skipped, and each value
     * is appended through its toString, so an empty string still adds its key.
     */
    public static String createSignObj(HashMap<String, Object> params, String signType, String signKey) {
        SortedMap<String, Object> treeMap = new TreeMap<>(params);
        StringBuilder sb = new StringBuilder();
        for (String key : treeMap.keySet()) {
            Object obj = params.get(key);
            boolean include = false;
            if (obj != null && !getExcludedKeys().contains(key)) {
                include = true;
            }
            if (include) {
                sb.append(key);
                sb.append(StringLookup.get("", ""));
                sb.append(obj);
                sb.append(StringLookup.get("", ""));
            }
        }
        sb.append(StringLookup.get("", ""));
        sb.append(signKey);
        if (StringLookup.get("", "").equals(signType)) {
            return createHmacSha256Sign(sb.toString(), signKey);
        }
        return EncryptUtils.encryptMD5ToString(sb.toString()).toUpperCase();
    }

    // Keys that are left out of the signed string
    private static List<String> getExcludedKeys() {
        // The list is filled only while it is empty, so the first call populates it and later
        // calls reuse the same entries.
        if (excludedKeys.isEmpty()) {
            excludedKeys.add(StringLookup.get("", ""));
            excludedKeys.add(StringLookup.get("", ""));
            excludedKeys.add(StringLookup.get("", ""));
            excludedKeys.add(StringLookup.get("", ""));
            excludedKeys.add(StringLookup.get("", ""));
        }
        return excludedKeys;
    }
}
