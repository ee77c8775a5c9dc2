package com.selnelix.callbacks;

import com.selnelix.data.account.AccountManagerProxy;

/**
 * Account, session and profile state for the signed-in user. It also extends AccountManagerProxy,
 * so implementers must satisfy that contract as well.
 */
public interface AccountInfo extends AccountManagerProxy {

    boolean isSignedIn();

    boolean isAccountLinked(String service);

    boolean isSubscribed();

    boolean isEntitledTo(String entitlement);

    boolean isKidsProfile();

    boolean isActiveProfile(String profile);

    String getProfileId();

    boolean hasProfile(String profile);

    boolean isParentalLockEnabled();

    boolean isRegistered(String date);

    String getUserId();

    void setUserId(String userId);

    void setAccountType(String accountType);

    boolean isVerified();

    String getEmail();

    void setEmail(String email);

    String getDisplayName();

    void setDisplayName(String displayName);

    void clearSession();

    void setSessionToken(String sessionToken);

    void logout();

    String getCountryCode();

    void refresh();

    String getPlanName();

    void onSignedIn();

    void onSignedOut();

    String getRegion();

    void reset();
}
