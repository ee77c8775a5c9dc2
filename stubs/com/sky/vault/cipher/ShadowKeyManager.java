// Stands in for the vault's native key storage library (libvault), which can't be loaded here.
package com.sky.vault.cipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps one RSA key pair per app in its private preferences, made on first use: the public key as
 * Base64 X.509, the private key as Base64 PKCS#8, the forms KeyManager's callers load.
 */
@Implements(KeyManager.class)
public class ShadowKeyManager {

    private static final String PREFERENCES = "vault_key_storage";

    @Implementation
    protected static String getPublicKeyFromStorage(Context context) {
        return keys(context).getString("public", null);
    }

    @Implementation
    protected static String getPrivateKeyFromStorage(Context context) {
        return keys(context).getString("private", null);
    }

    private static synchronized SharedPreferences keys(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains("private")) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                // Blocks of up to 500 characters are encrypted without padding: a 4096-bit key.
                generator.initialize(4096);
                KeyPair pair = generator.generateKeyPair();
                preferences.edit()
                        .putString("public", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                        .putString("private", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .commit();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return preferences;
    }
}
