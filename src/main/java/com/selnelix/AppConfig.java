/*
 * Holds a fixed enabled flag, always true, and country code.
 */
package com.selnelix;

public class AppConfig {

    public static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static String getCountryCode() {
        return "DE";
    }

}
