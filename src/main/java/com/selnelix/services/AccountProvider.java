package com.selnelix.services;

import com.selnelix.IdentityConfig;
import com.selnelix.NowTVApp;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.account.AccountManagerProxy;
import com.sky.skyid.AppAccountManagerAdapter;

/**
 * The signed-in account that the app hands out (NowTVApp.accountProvider(), and as the app's
 * id provider NowTVApp.getIdProvider()): one account over the SPS session, its token kept in the
 * identity store.
 */
public class AccountProvider implements SkyIdProvider {

    private final AccountInfo accountInfo;

    public AccountProvider(PlayerServiceLocator appComponent, IdentityConfig identityConfig) {
        this.accountInfo = new AppAccountManagerAdapter(appComponent.getSpsManager(), identityConfig);
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public AccountInfo getClient() {
        return accountInfo;
    }

    @Override
    public AccountInfo getSession() {
        return accountInfo;
    }

    @Override
    public AccountInfo getConfiguration() {
        return accountInfo;
    }

    @Override
    public AccountInfo getDownloadPreferences() {
        return accountInfo;
    }

    @Override
    public AccountInfo getParentalPinManager() {
        return accountInfo;
    }

    @Override
    public AccountInfo getAccountManager() {
        return accountInfo;
    }

    @Override
    public AccountInfo getUserSession() {
        return accountInfo;
    }

    /**
     * The reduced-quality streaming choice that the app state keeps ("reduced_quality_streaming").
     */
    @Override
    public boolean isReducedQualityEnabled() {
        return NowTVApp.getInstance().getAppStateManager().isAdPlaying();
    }

    @Override
    public KidsConfig getKidsConfig() {
        return new KidsConfig(NowTVApp.getInstance());
    }

    public AccountInfo getAccountInfoProvider() {
        return accountInfo;
    }

    public AccountManagerProxy getAccountManagerProxy() {
        return accountInfo;
    }
}
