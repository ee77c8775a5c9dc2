/*
 * Holds one process-wide vault that stores string values in Android accounts and exposes RSA-based
 * encoding. getOrCreateApi builds the instance once, and getInstance then returns it or throws if
 * it was never built. The constructor wires one HybridCryptoBackend into both the file
 * EncryptionProvider and the AccountVault, which reads and writes through an AccountStore. Value
 * methods forward to AccountVault, while the encode and decode methods forward to the backend's
 * RSA routines.
 */
package com.sky.vault;

import android.content.Context;
import android.text.TextUtils;

import com.sky.sps.vault.VaultApi;
import com.sky.sps.vault.cipher.FileEncryptionProvider;
import com.sky.vault.account.AccountStore;
import com.sky.vault.account.AccountVault;
import com.sky.vault.cipher.EncryptionProvider;
import com.sky.vault.cipher.HybridCryptoBackend;

public final class VaultManager implements VaultApi {

    /**
     * Set only in getOrCreateApi and never reset within this class.
     */
    private static VaultManager instance;

    private final AccountVault accountVault;
    private final AccountStore accountStore;

    private final HybridCryptoBackend cipher;
    private EncryptionProvider encryptionProvider;

    @Override
    public FileEncryptionProvider getFileEncryptionProvider() {
        return getEncryptionProvider();
    }

    private VaultManager(Context context, String accountName) {

        // The backend is built first because both the encryption provider and the account vault
        // take it; building it loads the RSA key pair through KeyManager.
        cipher = new HybridCryptoBackend(context);
        encryptionProvider = new EncryptionProvider(cipher);

        // Account type and shared account name come from app resources, while the own account name
        // is the caller's value.
        String accountType = context.getString(AppResources.Strings.account_type);
        String sharedAccountName = context.getString(AppResources.Strings.shared_account_name);
        accountStore = new AccountStore(context, accountType, accountName, sharedAccountName);
        accountVault = new AccountVault(accountStore, cipher);
    }

    public static VaultManager getInstance() {
        VaultManager api = instance;
        // Reached when getOrCreateApi has not yet completed successfully.
        if (api == null) {
            throw new VaultInitException("Vault Library was not initialized properly. Did you " +
                "call getOrCreateApi(String name, Context context)?");
        }
        return api;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Returns the vault, creating it on the first call.
     *
     * @param accountName the name of the account that holds this app's own values
     * @param context     context used to read the account resources and to access the accounts
     */
    public static VaultApi getOrCreateApi(String accountName, Context context) {
        VaultLog.log("getOrCreateApi() called with: accountName = " + accountName + ", context = " + context);
        // Once an instance exists, later calls ignore both arguments and return the first
        // instance, even with another account name.
        if (!isInitialized()) {
            VaultLog.log("initialising with:  accountName = " + accountName + " and context = " + context);
            // Checks run only on creation; a null context or a null or empty name throws before
            // anything is built.
            if (context == null) {
                throw new IllegalStateException("context is not set");
            }
            if (TextUtils.isEmpty(accountName)) {
                throw new IllegalStateException("accountName is not set");
            }
            instance = new VaultManager(context, accountName);
        }
        return VaultManager.getInstance();
    }

    @Override
    public void writeValue(Object key, String value) {
        VaultLog.log("+writeValue() called with: key = [" + key + "], value = [" + value+"]");
        accountVault.writeValue(key, value);
    }

    @Override
    public String readValue(Object key) {
        VaultLog.log("+readValue() called with: key = [" + key + "]");
        return accountVault.readValue(key);
    }

    @Override
    public void writeSharedValue(Object key, String value) {
        VaultLog.log("+writeSharedValue() called with: key = [" + key + "], value = [" + value+"]" );
        accountVault.writeSharedValue(key, value);
    }

    @Override
    public String readSharedValue(Object key) {
        VaultLog.log("+readSharedValue() called with: key = [" + key + "]");
        return accountVault.readSharedValue(key);
    }

    @Override
    public String decodeFromBase64(String value) {
        return cipher.decodeFromBase64(value);
    }


    @Override
    public String encodeBase64(String value) {
        return cipher.encodeBase64(value);
    }

    @Override
    public String decode(byte[] value) {
        // Unlike decodeFromBase64, these take and return raw block-format bytes with no Base64
        // step.
        return cipher.decode(value);
    }


    @Override
    public byte[] encode(String value) {
        return cipher.encode(value);
    }

    public EncryptionProvider getEncryptionProvider() {
        return encryptionProvider;
    }
}
