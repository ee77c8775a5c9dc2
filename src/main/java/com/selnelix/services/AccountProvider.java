package com.selnelix.services;

import com.selnelix.IdentityConfig;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.account.AccountManagerProxy;
import com.sky.skyid.AppAccountManagerAdapter;

/**
 * The signed-in account that the app hands out (NowTVApp.accountProvider()): one account over the
 * SPS session, its token kept in the identity store.
 */
public class AccountProvider {

    private final AccountInfo accountInfo;

    public AccountProvider(PlayerServiceLocator appComponent, IdentityConfig identityConfig) {
        this.accountInfo = new AppAccountManagerAdapter(appComponent.getSpsManager(), identityConfig);
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public AccountInfo getClient() {
        return accountInfo;
    }

    public AccountInfo getAccountInfoProvider() {
        return accountInfo;
    }

    public AccountManagerProxy getAccountManagerProxy() {
        return accountInfo;
    }
}
