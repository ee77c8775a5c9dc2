package com.sky.sps.utils;

/**
 * The country sent with each request: the one the app set, else the telephony country.
 */
public class SpsLocationUtils {

    private final TelephonyManagerUtils telephonyManagerUtils;
    private final String countryCode;

    public SpsLocationUtils(TelephonyManagerUtils telephonyManagerUtils, String countryCode) {
        this.telephonyManagerUtils = telephonyManagerUtils;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        if (TextUtils.isNotEmpty(countryCode)) {
            return countryCode;
        }
        return telephonyManagerUtils.getCountryIso();
    }
}
