package com.selnelix.domain.account.usecase

import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.convert.ValueSource
import io.reactivex.Single

/**
 * Exposes login state both as a ValueSource and through a direct isLoggedIn call.
 */
class IsLoggedInUseCase(private val accountRepository: AccountRepository) : ValueSource<Single<Boolean>> {

    /**
     * Returns a [Single] with true if a user is logged in, or false otherwise
     */
    override fun get(): Single<Boolean> = isLoggedIn()

    fun isLoggedIn() = accountRepository.isLoggedIn()
}
