package com.sky.sps.api;

import com.sky.sps.errors.SpsError;

/**
 * Told how a login or logout ended.
 */
public interface SpsAuthCallback {

    void onLoginSuccess(String ottToken);

    void onLoginFailure(SpsError error);

    void onLoginFailureWebTokenInvalid(SpsError error);

    void onLogout();
}
