package com.galratec.feature.profiles.ui.legacy.account

/**
 * Provides info about user's account.
 */
interface AccountInfoProvider {
    /**
     * User name.
     */
    val name: String

    /**
     * User email address.
     */
    val email: String

    /**
     * User phone number.
     */
    val phoneNumber: String

    /**
     * User account id.
     */
    val accountId: String
}
