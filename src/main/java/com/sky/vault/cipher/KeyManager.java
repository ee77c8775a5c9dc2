/*
 * Fetches the RSA public and private key strings from native storage through the vault JNI
 * library, which loads once when the class is first initialized. Each getter calls into native
 * code again rather than caching.
 */
package com.sky.vault.cipher;

import android.content.Context;
import android.util.Log;

import com.sky.vault.VaultLog;

import java.util.Locale;

public class KeyManager {

    private Context context;

    static {
        loadNativeLibrary();
    }

    KeyManager(Context context) {
        this.context = context;
    }

    /**
     * Load the native library.
     */
    private static void loadNativeLibrary() {
        try {
            System.loadLibrary("vault");

        } catch (UnsatisfiedLinkError e) {
            logLoadFailure(e);
        }
    }

    /**
     * Rethrow an error loading the native library on Android runtimes, log it otherwise.
     *
     * @param e the error
     */
    private static void logLoadFailure(UnsatisfiedLinkError e) {
        String vmName = System.getProperty("java.vm.name");
        // On Dalvik or ART the load error is rethrown, so the class fails to initialize; on other
        // runtimes it is only logged, and later native calls throw UnsatisfiedLinkError.
        if ("Dalvik".equalsIgnoreCase(vmName) || vmName.toUpperCase(Locale.getDefault()).startsWith("ART")) {
            throw e;
        }

        Log.e("HMAC", "The current runtime is unknown to the library:" + vmName, e);
    }


    private static native String getPublicKeyFromStorage(Context context);

    private static native String getPrivateKeyFromStorage(Context context);

    String getPublicKey() {
        VaultLog.log("getPublicKey() is called");
        return getPublicKeyFromStorage(context);
    }

    public String getPrivateKey() {
        VaultLog.log("getPublicKey() is called");
        return getPrivateKeyFromStorage(context);
    }
}
