/*
 * Declares a source that loads asset details as a Single, given the endpoint, sign-in state and
 * content type.
 */
package com.selnelix.domain.assetdetails.repository

import io.reactivex.Single

interface AssetDetailsRepository<R> {
    fun getAssetDetails(endPoint: String, isSignedIn: Boolean, contentType: String): Single<R>
}
