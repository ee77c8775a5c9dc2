package com.selnelix.domain.account.repository

import io.reactivex.Single

/**
 * Source of login state, checked before every watchlist add or remove.
 */
interface AccountRepository {
    /**
     * Returns a [Single] with true if user is logged in, or false otherwise
     */
    fun isLoggedIn(): Single<Boolean>
}
