/*
 * Stores string key-value pairs as user data on Android accounts of one type, using one account
 * for the app's own values and another for shared values. Each read or write first finds the named
 * account among accounts of that type, creating it if absent, then calls setUserData or
 * getUserData. A SecurityException from AccountManager becomes a RuntimeException that reports a
 * signing-key mismatch.
 */
package com.sky.vault.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.sky.vault.VaultLog;

public class AccountStore {

    private AccountManager accountManager;
    private String accountType;
    private String accountName;
    private String sharedAccountName;

    public AccountStore(Context context, String accountType, String accountName, String sharedAccountName) {
        this.accountManager = AccountManager.get(context);
        this.accountType = accountType;
        this.sharedAccountName = sharedAccountName;
        this.accountName = accountName;
    }

    private Account getOrCreateAccount(String accountName) {
        VaultLog.log(String.format("getOrCreateAccount is called for account [ %s ]", accountName));
        // Lookup runs on every call, so an account removed in between is recreated on the next
        // access.
        Account account = findAccount(accountName);
        if (account == null) {
            VaultLog.log(String.format("account [ %s ] is not ready and will be created", accountName));
            account = new Account(accountName, accountType);
            // Creates the account with a fixed password and no initial user data.
            accountManager.addAccountExplicitly(account, "SAV(E)", null);
        } else {
            VaultLog.log(String.format("account [ %s ] is ready", accountName));
        }
        return account;
    }

    public void writeValue(String key, String value) {
        try {
            Account account = getOrCreateAccount(accountName);
            accountManager.setUserData(account, key, value);
        } catch (SecurityException e) {
            throwSignatureMismatch();
        }
    }

    public String readValue(String key) {
        try {
            Account account = getOrCreateAccount(accountName);

            // Gives null when the key was never written.
            return accountManager.getUserData(account, key);
        } catch (SecurityException e) {
            throwSignatureMismatch();
        }
        // throwSignatureMismatch always throws, so this return is never reached; it only satisfies
        // the compiler.
        return null;
    }

    public void writeSharedValue(String key, String value) {
        try {
            Account account = getOrCreateAccount(sharedAccountName);
            accountManager.setUserData(account, key, value);
        } catch (SecurityException e) {
            throwSignatureMismatch();
        }

    }

    public String readSharedValue(String key) {
        try {
            Account account = getOrCreateAccount(sharedAccountName);
            return accountManager.getUserData(account, key);
        } catch (SecurityException e) {
            throwSignatureMismatch();
        }
        return null;
    }

    private Account findAccount(String accountName) {
        Account[] accounts = accountManager.getAccountsByType(accountType);
        for (Account account : accounts) {
            // Names are compared exactly, and the first match wins.
            if (account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }

    private void throwSignatureMismatch() {
        // The message always names the own account, even when the failure came from the shared
        // account.
        throw new RuntimeException("Account " + accountName + " was created by app signed with different key");
    }
}
