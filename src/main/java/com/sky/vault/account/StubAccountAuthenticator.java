/*
 * Implements AbstractAccountAuthenticator with every callback returning null, so no account
 * operation, token request or feature check is served through it. Accounts can still be created
 * directly, as AccountStore does with addAccountExplicitly.
 */
package com.sky.vault.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class StubAccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Creates an authenticator for the specified {@code context}.
     *
     * @param context The {@link Context} for this authenticator.
     */
    public StubAccountAuthenticator(Context context) {
        // The context is only handed to the base class.
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // No auth tokens are issued here, and getAuthTokenLabel likewise has no label for any
        // token type.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Feature queries get null as well rather than a result bundle.
        return null;
    }
}
