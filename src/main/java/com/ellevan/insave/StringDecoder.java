package com.ellevan.insave;

/** Hidden-string holder: returns its first argument as it stands and decodes nothing. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String value, String key) {
        return value;
    }
}
