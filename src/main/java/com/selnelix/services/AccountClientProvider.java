/*
 * Lazily builds one AppAccountManagerAdapter from the SPS manager and config. Both getters return
 * that same object, one typed as AccountInfo and the other as AccountManagerProxy. Both getters
 * lock the provider, so concurrent first calls create only one adapter.
 */
package com.selnelix.services;

import com.sky.skyid.KeyValueStore;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.account.AccountManagerProxy;
import com.sky.skyid.AppAccountManagerAdapter;

public class AccountClientProvider {

    private final PlayerServiceLocator serviceLocator;
    private volatile AccountInfo accountClient;
    private KeyValueStore config;

    public AccountClientProvider(PlayerServiceLocator serviceLocator, KeyValueStore config) {
        this.serviceLocator = serviceLocator;
        this.config = config;
    }

    public synchronized AccountInfo getClient() {
        return createClient();
    }

    public synchronized AccountManagerProxy getDataClient() {
        return createClient();
    }

    private AppAccountManagerAdapter createClient() {
        if (accountClient == null) {
            accountClient = new AppAccountManagerAdapter(serviceLocator.getSpsManager(), config);
        }
        return (AppAccountManagerAdapter) accountClient;
    }
}
