/*
 * Builds the disabler repo for a given vendor; the interactor calls it on every execute.
 */
package com.selnelix.domain.thirdparty.repo

import com.selnelix.domain.thirdparty.model.ThirdPartyVendor

interface ThirdPartyVendorDisablerRepoFactory {
    fun createRepo(thirdPartyVendor: ThirdPartyVendor): ThirdPartyVendorDisablerRepo
}
