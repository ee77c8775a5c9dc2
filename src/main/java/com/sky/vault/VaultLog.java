/*
 * Both logging methods have empty bodies, so every call to them does nothing.
 */
package com.sky.vault;

public final class VaultLog {

    private static final String TAG = VaultLog.class.getSimpleName();


    public static void log(String message) {
    }

    public static void logError(Throwable t) {
    }

    private VaultLog() { }
}
