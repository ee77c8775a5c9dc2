/*
 * Per-vendor contract whose two Completables apply an opt-out or opt-in choice.
 */
package com.selnelix.domain.thirdparty.repo

import io.reactivex.Completable

interface ThirdPartyVendorDisablerRepo {

    fun optOut(): Completable

    fun optIn(): Completable
}
