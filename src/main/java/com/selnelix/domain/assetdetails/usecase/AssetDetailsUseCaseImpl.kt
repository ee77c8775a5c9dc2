/*
 * Loads programme details, passing the account's current login state into the repository call.
 */
package com.selnelix.domain.assetdetails.usecase

import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.assetdetails.repository.AssetDetailsRepository
import com.selnelix.domain.convert.ContentType

import io.reactivex.Single

class AssetDetailsUseCaseImpl(val assetDetailsRepo: AssetDetailsRepository<Programme>,
                              private val accountRepository: AccountRepository) : AssetDetailsUseCase {

    /**
     * The login check runs first, and the details request starts only after it emits. If the login
     * check errors, the details request never runs.
     */
    override fun execute(params: AssetDetailsUseCase.Params): Single<Programme> {
        return accountRepository.isLoggedIn()
                .flatMap {
                    // The content type is fixed to the programme asset type, whatever the
                    // endpoint.
                    assetDetailsRepo.getAssetDetails(params.endpoint, it, ContentType.TYPE_ASSET_PROGRAMME.value)
                }
    }
}
