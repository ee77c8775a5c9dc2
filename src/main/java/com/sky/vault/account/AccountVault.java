package com.sky.vault.account;

import com.sky.vault.cipher.HybridCryptoBackend;

/**
 * Stores values encrypted in the account store. Keys are kept in their string form; values are
 * encrypted with the backend and decrypted when read.
 */
public class AccountVault {

    private final AccountStore accountStore;
    private final HybridCryptoBackend cipher;

    public AccountVault(AccountStore accountStore, HybridCryptoBackend cipher) {
        this.accountStore = accountStore;
        this.cipher = cipher;
    }

    public void writeValue(Object key, String value) {
        accountStore.writeValue(String.valueOf(key), encrypt(value));
    }

    public String readValue(Object key) {
        return decrypt(accountStore.readValue(String.valueOf(key)));
    }

    public void writeSharedValue(Object key, String value) {
        accountStore.writeSharedValue(String.valueOf(key), encrypt(value));
    }

    public String readSharedValue(Object key) {
        return decrypt(accountStore.readSharedValue(String.valueOf(key)));
    }

    private String encrypt(String value) {
        return value == null ? null : cipher.encodeBase64(value);
    }

    private String decrypt(String value) {
        return value == null ? null : cipher.decodeFromBase64(value);
    }
}
