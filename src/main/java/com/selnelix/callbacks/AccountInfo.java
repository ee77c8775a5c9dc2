package com.selnelix.callbacks;

import com.selnelix.data.account.AccountManagerProxy;

/**
 * Account, session and profile state for the signed-in user: the tokens and ids that the identity
 * module stores. It also extends AccountManagerProxy, so implementers must satisfy that contract as
 * well.
 */
public interface AccountInfo extends AccountManagerProxy {

    boolean isSignedIn();

    boolean isReady();

    boolean saveOAuthToken(String token);

    boolean removeOAuthToken();

    String getOAuthToken();

    boolean saveOttToken(String token);

    boolean removeOttToken();

    String getOttToken();

    boolean saveAnalyticsTrackingId(String id);

    boolean removeAnalyticsTrackingId();

    String getAnalyticsTrackingId();

    void saveConvivaProfileId(String token);

    void removeConvivaProfileId();

    void saveVelnoDexId(String token);

    void removeVelnoDexId();

    void savePersonaId(String personaId);

    void removePersonaId();

    String getPersonaId();

    void saveProfileAlias(String profileAlias);

    void removeProfileAlias();

    String getProfileAlias();

    void saveUserEntitlement(String entitlementId);

    void removeUserEntitlement();

    String getUserEntitlement();

    boolean saveParentalPin(String pin);

    String getParentalPin();

    void removeParentalPin();

    boolean saveRating(String rating);

    String getRating();

    /**
     * Whether a grid's items play at once instead of opening their details (GridPresenter.openItem).
     * No account setting of this version turns that on, so only short-form items play at once.
     */
    default boolean shouldPlayDirectly() {
        return false;
    }
}
