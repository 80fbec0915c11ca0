package com.ellevan.insave;

/** Hidden-string holder: returns its first argument as it stands and decodes nothing. */
public final class WMWWWMMWMM_2 {
    private WMWWWMMWMM_2() {
    }

    public static String WMMWVVMWMM(String value, String key) {
        return value;
    }
}
