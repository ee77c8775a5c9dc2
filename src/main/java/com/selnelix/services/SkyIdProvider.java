package com.selnelix.services;

import com.selnelix.callbacks.AccountInfo;

/**
 * The signed-in account as the app's screens and player see it (NowTVApp.getIdProvider).
 */
public interface SkyIdProvider {

    AccountInfo getAccountInfo();

    AccountInfo getSession();

    AccountInfo getClient();

    AccountInfo getConfiguration();

    AccountInfo getDownloadPreferences();

    AccountInfo getParentalPinManager();

    AccountInfo getAccountManager();

    AccountInfo getUserSession();

    boolean isReducedQualityEnabled();

    KidsConfig getKidsConfig();
}
