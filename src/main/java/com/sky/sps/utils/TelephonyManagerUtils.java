package com.sky.sps.utils;

import android.telephony.TelephonyManager;

public class TelephonyManagerUtils {

    private final TelephonyManager telephonyManager;

    public TelephonyManagerUtils(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * The country of the mobile network, else of the SIM; null when neither is known.
     */
    public String getCountryIso() {
        if (telephonyManager == null) {
            return null;
        }
        String country = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = telephonyManager.getSimCountryIso();
        }
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(java.util.Locale.ROOT);
    }
}
