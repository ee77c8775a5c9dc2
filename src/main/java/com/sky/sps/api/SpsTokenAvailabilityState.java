package com.sky.sps.api;

/**
 * NO_TOKENS: no web token, so no login is possible. NO_OTT_TOKEN: a login is needed.
 * OTT_TOKEN_REQUEST_PENDING: a login runs. OK: the OTT token is there.
 */
public enum SpsTokenAvailabilityState {
    NO_TOKENS,
    NO_OTT_TOKEN,
    OTT_TOKEN_REQUEST_PENDING,
    OK
}
