/*
 * Hashes strings, byte arrays and files with a MessageDigest whose algorithm name comes from
 * StringLookup, and returns the digest as hex through EncryptUtil.byte2Hex. The string overloads
 * all end in the byte-array overload. The file overload instead streams the file into the digest.
 * Empty input, a path that is not a regular file, or a failed digest gives an empty string rather
 * than an exception.
 */
package com.ellevan.insave.utils.sign;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ellevan.insave.StringLookup;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String encode(@NonNull String str) {
        return TextUtils.isEmpty(str) ? "" : encode(str, "");
    }

    /**
     * The salt is appended directly after the text before hashing, and the bytes use the platform
     * default charset; a null salt is appended as the text "null".
     */
    public static String encode(@NonNull String str, String slat) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return encode((str + slat).getBytes());
    }

    public static String encode(@NonNull byte[] bytes) {
        try {
            return EncryptUtil.byte2Hex(MessageDigest.getInstance(StringLookup.get("", "")).digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each round hashes the previous hex output, so 3 iterations give
     * encode(encode(encode(password))); zero or negative iterations return the password unchanged.
     */
    public static String encode(@NonNull String password, int iterations) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        for (int i = 0; i < iterations; i++) {
            password = encode(password);
        }
        return password;
    }

    /**
     * Reads in 1024-byte chunks and feeds each chunk into the digest, so the whole file is never
     * held in memory at once.
     */
    public static String encode(@NonNull File file) {
        if (!file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[1024];
        FileInputStream inputStream = null;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance(StringLookup.get("", ""));
            inputStream = new FileInputStream(file);
            while (true) {
                int len = inputStream.read(buffer, 0, 1024);
                if (len == -1) {
                    break;
                }
                md5.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on both the success and the failure path, so the stream is closed before any
            // result is returned.
            IOUtil.INSTANCE.close(inputStream);
        }
        return EncryptUtil.byte2Hex(md5.digest());
    }
}
