/*
 * Numeric defaults plus a singleton instance behind a private constructor.
 */
package com.ellevan.insave.utils;

import org.jetbrains.annotations.NotNull;

public final class Config {

    static public final int DEFAULT_REGULAR_PLAN_ACCOUNT_LIMIT = 5;


    static public final int DEFAULT_NUMBER_OF_ITEMS_PER_AD = 6;

    @NotNull
    static public final Config INSTANCE = new Config();

    private Config() {
    }
}
