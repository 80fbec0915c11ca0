package com.ellevan.insave.utils.safe;

/** Hidden-string holder: returns its first argument as it stands and decrypts nothing. */
public final class AesUtils {
    private AesUtils() {
    }

    public static String decrypt(String value, String key) {
        return value;
    }
}
