/*
 * Reports signed-in status as a Single that is true only when the proxy returns a non-null,
 * non-empty access token.
 */
package com.selnelix.data.account

import io.reactivex.Single

class AccountSignedInChecker(private val accountManagerProxy: AccountManagerProxy) : com.selnelix.domain.account.repository.AccountRepository {

    /**
     * The token is read when isLoggedIn is called, not when the Single is subscribed.
     */
    override fun isLoggedIn(): Single<Boolean> = Single.just(isUserSignedIn())

    private fun isUserSignedIn(): Boolean {
        return accountManagerProxy.getAccessToken()?.isNotEmpty() ?: false
    }
}
