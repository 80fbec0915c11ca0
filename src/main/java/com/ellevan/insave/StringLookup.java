package com.ellevan.insave;

/**
 * Holder of the app's hidden strings. The strings stay hidden: every form returns its first
 * argument as it stands and decodes nothing.
 */
public final class StringLookup {
    private StringLookup() {
    }

    public static String lookup(String value, String key) {
        return value;
    }

    public static String decode(String value, String key) {
        return value;
    }

    public static String decrypt(String value, String key) {
        return value;
    }

    public static String unsafeDecode(String value, String key) {
        return value;
    }

    public static String get(String value, String key) {
        return value;
    }
}
