/*
 * Salt and IV bytes come from one SecureRandom and are stored as Base64 text under fixed keys in a
 * private preferences file whose name includes the passphrase. Each generate call replaces the
 * value kept under its key, so a later get returns the newest bytes. Before any generate call, get
 * returns null.
 */
package com.sky.vault.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sky.sps.vault.encryption.SaltAndIvStore;

import java.security.SecureRandom;

/**
 * Keeps the salt and IV of one passphrase in the app's private preferences, so data encrypted
 * with them can be decrypted after a restart.
 */
public class PassphraseSaltStore implements SaltAndIvStore {

    private static final String KEY_SALT = "salt";
    private static final String KEY_IV = "iv";

    private final SharedPreferences preferences;
    private final int saltLength;
    private final int ivLength;
    private final SecureRandom random = new SecureRandom();

    public PassphraseSaltStore(Context context, String passphrase, int saltBits, int ivLength) {
        this.preferences = context.getSharedPreferences("vault_salt_" + passphrase, Context.MODE_PRIVATE);
        // The salt length arrives in bits and becomes bytes by integer division, so 128 gives 16
        // bytes. The IV length is already in bytes and is kept as given.
        this.saltLength = saltBits / 8;
        this.ivLength = ivLength;
    }

    @Override
    public byte[] generateNewSalt() {
        return generate(KEY_SALT, saltLength);
    }

    @Override
    public byte[] getCurrentSalt() {
        return read(KEY_SALT);
    }

    @Override
    public byte[] generateNewIv() {
        return generate(KEY_IV, ivLength);
    }

    @Override
    public byte[] getCurrentIv() {
        return read(KEY_IV);
    }

    private byte[] generate(String key, int length) {
        byte[] value = new byte[length];
        random.nextBytes(value);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a get right after this sees the new value.
        preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return value;
    }

    private byte[] read(String key) {
        String value = preferences.getString(key, null);
        // NO_WRAP is used on both sides, so the stored text stays on one line and decodes back to
        // the same bytes.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }
}
