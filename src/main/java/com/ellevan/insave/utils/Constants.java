/*
 * String keys loaded from StringLookup and fixed integer status and action codes, grouped under a
 * nested AppStatus holder; both classes expose a singleton INSTANCE and block outside
 * construction.
 */
package com.ellevan.insave.utils;

import org.jetbrains.annotations.NotNull;

import com.ellevan.insave.StringLookup;

public final class Constants {

    @NotNull
    static public final String REGULAR_PLAN_ACCOUNT_LIMIT =  StringLookup.lookup("","") ;

    @NotNull
    static public final String PREVIEW_POSITION =  StringLookup.lookup("","") ;

    @NotNull
    static public final Constants INSTANCE = new Constants();

    private Constants() {
    }

    static public final class AppStatus {

        @NotNull
        static public final String KEY_HOME_ACTION =  StringLookup.lookup("","") ;

        /**
         * The status values are -1 and 1, and the action values are 11 and 12; callers compare
         * against these exact numbers.
         */
        static public final int STATUS_FORCE_KILLED = -1;

        static public final int STATUS_NORMAL = 1;

        static public final int ACTION_BACK_TO_HOME = 11;

        static public final int ACTION_RESTART_APP = 12;

        @NotNull
        static public final AppStatus INSTANCE = new AppStatus();


        private AppStatus() {
        }
    }
}
